// Stand-ins for Compose UI's drag-and-drop pieces as DragDropListener dispatches to them: the node tree, its traversal, the start and end visits.
package unnamed

/** DragAndDropManager, as a type. */
interface DragHandler

/** What a drag target does with the drag's events (DragAndDropTarget). */
interface DragTarget {
    fun onStarted()
    fun onEntered()
    fun onMoved(event: TaggedHolder)
    fun onExited()
    fun onDrop(): Boolean
    fun onEnded(event: TaggedHolder)
}

/** DragAndDropNode: its depth, its children, what it takes a drag with (startTarget, given the start event) and the target it took. */
open class DragRoot : cj0() {
    @JvmField var depth = 0L
    @JvmField val children = ArrayList<DragRoot>()
    @JvmField var startTarget: ((TaggedHolder) -> DragTarget?)? = null
    @JvmField var target: DragTarget? = null

    fun reset() { target?.onStarted() }
    fun onDragLocation(event: TaggedHolder) { target?.onMoved(event) }
    fun onDragDrop() = target?.onDrop() ?: false
    fun onDragEnter() { target?.onEntered() }
    fun onDragExit() { target?.onExited() }
}

/** TraverseDescendantsAction. */
enum class DragResult { ContinueTraversal, SkipSubtreeAndContinueTraversal, CancelTraversal }

interface DragVisit { fun evaluate(node: DragRoot): DragResult }

/** The start's visit: a node takes the drag when its start gives a target; accepted is set if any does. */
class DragSession(@JvmField val event: TaggedHolder, @JvmField val root: DragRoot, @JvmField val accepted: RouteState) : DragVisit {
    override fun evaluate(node: DragRoot): DragResult {
        node.target = node.startTarget?.invoke(event)
        if (node.target != null) accepted.value = true
        return DragResult.ContinueTraversal
    }
}

/** The end's visit (kind 11): each target is told the drag ended and dropped. */
class DragCleanup(@JvmField val kind: Int, @JvmField val event: TaggedHolder) : DragVisit {
    override fun evaluate(node: DragRoot): DragResult {
        node.target?.onEnded(event)
        node.target = null
        return DragResult.ContinueTraversal
    }
}

/** The ArraySet's iterator. */
class CappedListIterator(list: CappedList) : Iterator<Any?> by list.iterator()
