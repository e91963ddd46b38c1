// Stand-ins for Compose UI's Modifier.Node and ModifierNodeElement under their decompiled names, with the nodes the elements create.
package unnamed

/** Modifier.Node, and its other decompiled names. */
open class ModifierNode
open class cj0 : ModifierNode()
open class UiNode : ModifierNode()
open class Node : ModifierNode()
open class HorizontalAlignNode : ModifierNode() {
    @JvmField var state: HorizontalBias? = null
}

/** ModifierNodeElement: f creates the node, g updates it (an element names its own node kind in an overload). */
abstract class hj0 {
    abstract fun f(): ModifierNode

    open fun g(node: ModifierNode) {
        when (node) {
            is HorizontalAlignNode -> g(node)
            is cj0 -> g(node)
        }
    }

    open fun g(node: HorizontalAlignNode) {}

    open fun g(node: cj0) {}
}

/** ModifierNodeElement as create/update over UiNode or Node. */
abstract class ModifierElement : hj0() {
    abstract fun create(): UiNode

    abstract fun update(node: UiNode)

    override fun f() = create()

    override fun g(node: ModifierNode) = update(node as UiNode)
}

abstract class NodeElement : hj0() {
    abstract fun create(): Node

    abstract fun update(node: Node)

    override fun f() = create()

    override fun g(node: ModifierNode) = update(node as Node)
}

/** LayoutIdModifier's node: the id a layout finds its child by. */
class LayoutIdNode : UiNode() {
    @JvmField var layoutId: Any? = null
}

/** The key of a single-key element. */
interface NodeKey

class KeyedNode(@JvmField var key: NodeKey) : Node()

/** LayoutWeightNode: the weight and whether the child fills it. */
class LayoutWeightNode : UiNode() {
    @JvmField var weight = 0f
    @JvmField var fill = false
}
