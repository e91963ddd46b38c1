// Stand-ins for kotlinx.collections.immutable as Compose vendors it: the persistent list's base, builder, larger vector and list iterator.
package unnamed

/** AbstractPersistentList: each change gives a new list; the base makes it through the builder. */
abstract class b0 : java.util.AbstractList<Any?>() {
    abstract fun a(): Int

    override val size: Int get() = a()

    open fun e(): at0 = at0(this, null, arrayOfNulls(0), 0)

    open fun d(c: Collection<*>): b0 = e().apply { addAll(c) }.c()

    open fun c(element: Any?): b0 = e().apply { add(element) }.c()

    open fun f(predicate: a0): b0 = e().apply { removeAll { predicate(it) as Boolean } }.c()

    open fun g(i: Int): b0 = e().apply { removeAt(i) }.c()

    open fun h(i: Int, obj: Any?): b0 = e().apply { set(i, obj) }.c()

    open fun b(i: Int, element: Any?): b0 = e().apply { add(i, element) }.c()
}

/** The removeAll predicate. */
interface a0 : Function1<Any?, Any?>

/** PersistentVectorBuilder: a mutable copy of the vector; c() builds the persistent list again. */
class at0(vector: b0, root: Array<Any?>?, tail: Array<Any?>, shift: Int) : ArrayList<Any?>(vector) {
    fun c(): b0 {
        val all = toTypedArray()
        return when {
            all.isEmpty() -> SmallPersistentVector.EMPTY
            all.size <= 32 -> SmallPersistentVector(all)
            else -> zs0(all.copyOf(32), all.copyOfRange(32, all.size), all.size, 0)
        }
    }
}

/** PersistentVector past 32 elements: a full first leaf (root, shift 0) and the rest in the tail. */
class zs0(private val root: Array<Any?>, private val tail: Array<Any?>, private val count: Int, shift: Int) : b0() {
    override fun a() = count

    override fun get(index: Int): Any? {
        if (index < 0 || index >= count) throw IndexOutOfBoundsException("index: $index, size: $count")
        return if (index < root.size) root[index] else tail[index - root.size]
    }
}

/** AbstractListIterator: a position between 0 and size. */
abstract class IndexedIterator(@JvmField var index: Int, @JvmField var size: Int) : ListIterator<Any?> {
    override fun hasNext() = index < size

    override fun hasPrevious() = index > 0

    override fun nextIndex() = index

    override fun previousIndex() = index - 1
}
