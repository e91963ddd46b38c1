/*
 * Disposer that, when run, clears its own entry from a slot buffer, provided the entry has not
 * been consumed or replaced.
 */
package unnamed;

public final class QueueSlotRemover implements Disposer {
    public final SlotBuffer buffer;
    public final long sequence;
    public final Object element;
    public final Waiter onRemoved;

    public QueueSlotRemover(SlotBuffer buffer, long sequence, Object element, Waiter onRemoved) {
        this.buffer = buffer;
        this.sequence = sequence;
        this.element = element;
        this.onRemoved = onRemoved;
    }

    @Override
    public final void run() {
        SlotBuffer buffer = this.buffer;
        // Holding the buffer's lock keeps the head index and slot check consistent with the
        // clearing step.
        synchronized(buffer) {
            // A sequence below the head means the entry was already taken, so there is nothing to
            // remove.
            if(this.sequence < buffer.headIndex()) {
                return;
            }
            Object[] slots = buffer.slots;
            slots.getClass();
            // The mask needs a power-of-two length: with 8 slots, sequence 13 maps to slot 5.
            if(slots[((int)this.sequence) & slots.length - 1] != this) {
                return;
            }
            long sequence = this.sequence;
            // Marks the slot empty, then lets the buffer clean up around it.
            LibraryHelpers.setSlot(slots, sequence, LibraryHelpers.EMPTY_SLOT);
            buffer.cleanUp();
        }
    }
}
