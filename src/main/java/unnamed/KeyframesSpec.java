/*
 * Turns the config's keyframe map into a timeline for the given converter. It walks every occupied
 * slot of the map, recording each key as a time and storing the converted value with its second
 * component under that key. It then adds 0 and config.durationMillis if the map lacks them, and
 * sorts the times. The times, values, durationMillis and lv.b are returned together in a new uj1.
 */
package unnamed;

import java.util.Arrays;

public final class KeyframesSpec implements iv {
    public final KeyframesSpecConfig config;

    public KeyframesSpec(KeyframesSpecConfig config) {
        this.config = config;
    }

    @Override
    public final uj1 a(bh1 converter) {
        s90 entries = config.keyframes;
        // Capacity e + 2 covers the map's keys plus the 0 and config.durationMillis entries that may be
        // added below.
        ik0 timestamps = new ik0(entries.e + 2);
        jk0 values = new jk0(entries.e);
        int[] keys = entries.b;
        Object[] items = entries.c;
        long[] metadata = entries.a;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            // Walk every occupied slot of the map, eight metadata bytes per group.
            while (true) {
                long slots = metadata[group];
                if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                    // Groups before the last scan all 8 slots. For the last group, group -
                    // lastGroup is 0, so ~0 >>> 31 is 1 and only 7 slots are scanned; that count
                    // also ends the outer loop.
                    int count = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < count; slot++) {
                        // A slot whose metadata byte is below 128 (high bit clear) is occupied.
                        // Each step shifts the next slot's byte into the low bits.
                        if ((0xffL & slots) < 128L) {
                            int index = (group << 3) + slot;
                            int key = keys[index];
                            oc0 entry = (oc0) items[index];
                            timestamps.a(key);
                            // The converter's function is applied to entry.a, and the result is
                            // paired with entry.b and stored under the same time key.
                            values.h(key, new tj1((t9) converter.a.invoke(entry.a), entry.b));
                        }
                        slots >>= 8;
                    }
                    if (count != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        // Make sure the timeline starts at 0.
        if (!entries.a(0)) {
            int size = timestamps.b;
            if (size < 0) {
                Errors.indexOutOfBounds("Index must be between 0 and size");
                return null;
            }
            timestamps.b(size + 1);
            int[] content = timestamps.a;
            int currentSize = timestamps.b;
            if (currentSize != 0) {
                kc.h0(content, content, 1, 0, currentSize);
            }
            content[0] = 0;
            timestamps.b++;
        }
        // Adds the end time config.durationMillis when the map lacks it, so the timeline reaches it.
        if (!entries.a(config.durationMillis)) {
            timestamps.a(config.durationMillis);
        }
        int size = timestamps.b;
        if (size != 0) {
            int[] content = timestamps.a;
            // Only the first timestamps.b ints are sorted, so spare capacity at the end is ignored
            // and the timeline ascends whatever order the map's slots were visited in.
            Arrays.sort(content, 0, size);
        }
        return new uj1(timestamps, values, config.durationMillis, lv.b);
    }
}
