// Stand-in for compose-ui's LayoutNode as the depth-sorted node set sees it.
package unnamed

interface TreeNode {
    val depth: Int

    fun isAttached(): Boolean
}
