package unnamed;

/**
 * Min-heap of long keys. insert returns a slot handle that keeps tracking its key as heap
 * positions change.
 */
public final class LongPriorityQueue {
    // number of entries in the heap
    public int size;
    // heap-ordered keys, valid from 0 (inclusive) to size (exclusive)
    public long[] keys;
    // slot index of each heap entry
    public int[] heapPositions;
    // heap index of each used slot; a free slot holds the next free slot
    public int[] slotIndices;
    // index of the node at the root of the free list
    public int freeSlot;

    public final int insert(long key) {
        // expand the heap arrays if necessary
        int heapIndex = size;
        int newSize = heapIndex + 1;
        // Arrays grow by doubling, so they must start non-empty, since doubling zero stays zero.
        if (newSize > keys.length) {
            int newHeapLength = keys.length * 2;
            long[] newKeys = new long[newHeapLength];
            int[] newHeapPositions = new int[newHeapLength];
            ArrayCopy.copyLongs(keys, newKeys, 0, 0, keys.length);
            ArrayCopy.copyIntsDefault(heapPositions, newHeapPositions, 0, 0, 14);
            keys = newKeys;
            heapPositions = newHeapPositions;
        }
        size = newSize;

        // expand the node arrays if necessary
        int slotIndex = freeSlot;
        if (slotIndex >= slotIndices.length) {
            int newSlotsLength = slotIndices.length * 2;
            int[] newSlotIndices = new int[newSlotsLength];
            // Each new slot links to the next one, extending the free list past the old end.
            for (int i = 0; i < newSlotsLength; i++) {
                newSlotIndices[i] = i + 1;
            }
            ArrayCopy.copyIntsDefault(slotIndices, newSlotIndices, 0, 0, 14);
            slotIndices = newSlotIndices;
        }

        // allocate a node
        freeSlot = slotIndices[slotIndex];
        keys[heapIndex] = key;
        heapPositions[heapIndex] = slotIndex;
        slotIndices[slotIndex] = heapIndex;
        while (heapIndex > 0) {
            // The parent of heap index i is (i+1)/2-1, so indices 5 and 6 both map to 2.
            int parentHeapIndex = ((heapIndex + 1) >> 1) - 1;
            // Sifting stops at an equal parent, so equal keys are never swapped.
            if (Long.compare(keys[parentHeapIndex], key) <= 0) {
                break;
            }
            swap(parentHeapIndex, heapIndex);
            heapIndex = parentHeapIndex;
        }
        return slotIndex;
    }

    /**
     * Keeps heapPositions and slotIndices as exact inverses of each other.
     */
    public final void swap(int i, int j) {
        long[] keys = this.keys;
        int[] heapPositions = this.heapPositions;
        int[] slotIndices = this.slotIndices;
        // swap heap nodes
        long key = keys[i];
        keys[i] = keys[j];
        keys[j] = key;
        int slotIndex = heapPositions[i];
        int otherSlotIndex = heapPositions[i] = heapPositions[j];
        heapPositions[j] = slotIndex;
        // update slot indexes
        slotIndices[otherSlotIndex] = i;
        slotIndices[slotIndex] = j;
    }
}
