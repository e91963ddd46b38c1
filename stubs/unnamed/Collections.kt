// Stand-ins for androidx.collection's primitive lists, int sets and int-keyed maps (the map in its open-addressing metadata layout).
package unnamed

/** MutableFloatList: only its capacity is used. */
class hk0(initialCapacity: Int) {
    @JvmField var content = FloatArray(initialCapacity)
    @JvmField var size = 0
}

/** MutableIntList: content a, size b; a(int) adds, b(int) ensures capacity. */
class ik0(initialCapacity: Int) {
    @JvmField var a = IntArray(initialCapacity)
    @JvmField var b = 0

    fun a(element: Int) {
        b(b + 1)
        a[b] = element
        b++
    }

    fun b(capacity: Int) {
        if (capacity > a.size) a = a.copyOf(maxOf(capacity, a.size * 3 / 2))
    }
}

/**
 * The open-addressing metadata s90 and cl0 share: one byte per slot, below 0x80 when full, 0x80 empty,
 * 0xFF the sentinel after the last slot, eight to a long.
 */
private fun slotMetadata(capacity: Int) = LongArray((capacity + 15) / 8) { -0x7F7F7F7F7F7F7F80L }
    .also { it[capacity shr 3] = it[capacity shr 3] or (0xFFL shl ((capacity and 7) shl 3)) }

private fun capacityFor(initialCapacity: Int) = -1 ushr Integer.numberOfLeadingZeros(maxOf(7, initialCapacity * 8 / 7))

private fun LongArray.isFull(slot: Int) = (this[slot shr 3] ushr ((slot and 7) shl 3)) and 0xFFL < 0x80L

/** The free slot the hash probes to, marked full with the hash's low bits. */
private fun LongArray.claim(hash: Int, capacity: Int): Int {
    var slot = (hash and Int.MAX_VALUE) % capacity
    while (isFull(slot)) slot = (slot + 1) % capacity
    val shift = (slot and 7) shl 3
    this[slot shr 3] = (this[slot shr 3] and (0xFFL shl shift).inv()) or ((hash and 0x7F).toLong() shl shift)
    return slot
}

/** IntObjectMap: metadata a (slotMetadata), keys b, values c, size e; a(int) tells whether a key is in. */
open class s90(initialCapacity: Int) {
    @JvmField var a = LongArray(0)
    @JvmField var b = IntArray(0)
    @JvmField var c = arrayOfNulls<Any?>(0)
    @JvmField var e = 0

    init {
        allocate(capacityFor(initialCapacity))
    }

    private fun allocate(capacity: Int) {
        a = slotMetadata(capacity)
        b = IntArray(capacity)
        c = arrayOfNulls(capacity)
    }

    private fun full(slot: Int) = a.isFull(slot)

    protected fun slotOf(key: Int): Int {
        for (slot in b.indices) if (full(slot) && b[slot] == key) return slot
        return -1
    }

    fun a(key: Int) = slotOf(key) >= 0

    protected fun insert(key: Int, value: Any?) {
        val found = slotOf(key)
        if (found >= 0) { c[found] = value; return }
        if ((e + 1) * 8 > b.size * 7) {
            val keys = b; val values = c; val wasFull = keys.indices.filter { full(it) }
            allocate(b.size * 2 + 1)
            e = 0
            for (slot in wasFull) insert(keys[slot], values[slot])
        }
        val slot = a.claim(key, b.size)
        b[slot] = key
        c[slot] = value
        e++
    }
}

/** MutableIntObjectMap: h(key, value) sets. */
open class jk0(initialCapacity: Int) : s90(initialCapacity) {
    fun h(key: Int, value: Any?) = insert(key, value)

    fun put(key: Int, value: Any?) = insert(key, value)
}

class IntMap : jk0(6)

/** IntSet and MutableIntSet. */
open class IntSetView {
    @JvmField protected val elements = HashSet<Int>()

    fun contains(element: Int) = element in elements
}

class IntHashSet(initialCapacity: Int) : IntSetView() {
    fun add(element: Int) = elements.add(element)
}

/** ScatterSet's default capacity (DefaultScatterCapacity). */
object c21 {
    @JvmField val a = 6
}

/**
 * MutableScatterSet (cl0) and MutableScatterMap (bl0) in the same layout as s90: metadata a, keys b, values c, size e;
 * a(element) and j(element) add, b() clears, elements() lists the keys; bl0 also get and set.
 */
open class cl0(initialCapacity: Int = c21.a) {
    @JvmField var a = LongArray(0)
    @JvmField var b = arrayOfNulls<Any?>(0)
    @JvmField var c = arrayOfNulls<Any?>(0)
    @JvmField var e = 0

    init {
        allocate(capacityFor(initialCapacity))
    }

    private fun allocate(capacity: Int) {
        a = slotMetadata(capacity)
        b = arrayOfNulls(capacity)
        c = arrayOfNulls(capacity)
    }

    private fun full(slot: Int) = a.isFull(slot)

    protected fun slotOf(key: Any?): Int {
        for (slot in b.indices) if (full(slot) && b[slot] == key) return slot
        return -1
    }

    protected fun insert(key: Any?, value: Any?): Boolean {
        val found = slotOf(key)
        if (found >= 0) { c[found] = value; return false }
        if ((e + 1) * 8 > b.size * 7) {
            val keys = b; val values = c; val wasFull = keys.indices.filter { full(it) }
            allocate(b.size * 2 + 1)
            e = 0
            for (slot in wasFull) insert(keys[slot], values[slot])
        }
        val slot = a.claim(key.hashCode(), b.size)
        b[slot] = key
        c[slot] = value
        e++
        return true
    }

    fun a(element: Any?) = insert(element, null)

    fun j(element: Any?) { insert(element, null) }

    fun b() {
        allocate(b.size)
        e = 0
    }

    fun elements() = b.indices.filter { full(it) }.map { b[it] }
}

class bl0 : cl0() {
    fun get(key: Any?) = slotOf(key).let { if (it >= 0) c[it] else null }

    fun set(key: Any?, value: Any?) = insert(key, value)
}

/** ScatterSetWrapper: a MutableScatterSet (d) seen as a Set. */
class d21(@JvmField val d: cl0) : AbstractSet<Any?>() {
    override val size get() = d.e
    override fun iterator() = d.elements().iterator()
}
