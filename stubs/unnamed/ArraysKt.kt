// Bridges: kotlin's ArraysKt copy and search helpers under their decompiled names.
package unnamed

object kc {
    @JvmStatic fun h0(src: IntArray, dst: IntArray, destOffset: Int, start: Int, end: Int) { src.copyInto(dst, destOffset, start, end) }

    @JvmStatic fun j0(src: Array<Any?>, dst: Array<Any?>, destOffset: Int, start: Int, end: Int) { src.copyInto(dst, destOffset, start, end) }

    /** copyInto with defaults: mask bit 2 defaults the destination offset, bit 4 the start. */
    @JvmStatic fun l0(src: Array<Any?>, dst: Array<Any?>, destOffset: Int, end: Int, mask: Int) {
        src.copyInto(dst, if (mask and 2 != 0) 0 else destOffset, 0, end)
    }

    @JvmStatic fun m0(src: Array<Any?>, from: Int, to: Int): Array<Any?> = src.copyOfRange(from, to)

    @JvmStatic fun q0(src: Array<Any?>, element: Any?) = src.indexOf(element)
}

object ArrayCopy {
    @JvmStatic fun copyLongs(src: LongArray, dst: LongArray, destOffset: Int, start: Int, end: Int) { src.copyInto(dst, destOffset, start, end) }

    /** copyInto with defaults: mask bit 2 defaults the destination offset, bit 4 the start, bit 8 the end. */
    @JvmStatic fun copyIntsDefault(src: IntArray, dst: IntArray, destOffset: Int, start: Int, mask: Int) {
        src.copyInto(dst, if (mask and 2 != 0) 0 else destOffset, if (mask and 4 != 0) 0 else start, src.size)
    }
}
