// Stand-in for compose-runtime's MutableVector: an array and the count of its items in use.
package unnamed

@Suppress("UNCHECKED_CAST")
open class EventQueue(content: Array<out Any?>) {
    @JvmField
    var content: Array<Any?> = content as Array<Any?>

    @JvmField
    var size = 0

    fun add(item: Any?) {
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = item
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
