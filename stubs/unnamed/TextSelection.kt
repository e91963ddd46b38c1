// Stand-in for Compose foundation's text-field selection manager as its menu actions use it.
package unnamed

class SelectionController(@JvmField var value: FieldValue, @JvmField val onValueChange: Function1<Any?, Any?>) {
    @JvmField var readOnly = false
    @JvmField var oldValue = value
    @JvmField var lastSelection: SelectionRange? = null
    @JvmField var onDismiss: Invokable? = null
    @JvmField var showHandles = false

    fun currentValue() = value

    fun updateHandles(show: Boolean) {
        showHandles = show
    }

    companion object {
        @JvmStatic
        fun createValue(text: TextContent, selection: Long) = FieldValue(text).also { it.selection = selection }
    }
}

object RangeCodec {
    @JvmStatic
    fun pack(start: Int, end: Int) = SelectionRange.of(start, end)
}
