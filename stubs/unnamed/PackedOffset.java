// Stand-in for compose-ui's boxed Offset/IntOffset: x in the high 32 bits, y in the low 32.
package unnamed;

public final class PackedOffset {
    public final long packedValue;
    public final long packed;

    public PackedOffset(long packedValue) {
        this.packedValue = packedValue;
        this.packed = packedValue;
    }
}
