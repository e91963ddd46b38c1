// Stand-in for compose-ui-text's TextRange helpers: a range packed as start (high) and end (low).
package unnamed

object TextRange {
    @JvmStatic fun isEqual(first: Long, second: Long) = first == second

    @JvmStatic fun toStringImpl(range: Long) = "TextRange(" + SelectionRange.start(range) + ", " + SelectionRange.end(range) + ")"
}
