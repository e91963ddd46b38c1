// Stand-in for compose-ui's LayoutNode as the depth-sorted node set sees it, and SemanticsNode as a
// semantics copy reads it (the decompiled code names both TreeNode).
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
