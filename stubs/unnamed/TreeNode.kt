// Stand-in for compose-ui's LayoutNode (depth-sorted node set) and SemanticsNode (semantics copy), both named TreeNode in the decompiled code.
package unnamed

abstract class TreeNode {
    abstract val depth: Int

    abstract fun isAttached(): Boolean

    @JvmField var id = 0
    @JvmField var properties: NodeProperties? = null
    @JvmField val childNodes = ArrayList<TreeNode>()

    companion object {
        @JvmStatic
        fun children(mask: Int, node: TreeNode): List<TreeNode> = node.childNodes
    }
}

/** SemanticsConfiguration. */
class NodeProperties
