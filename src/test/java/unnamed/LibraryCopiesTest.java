/*
 * Checks two library pieces on their own: that disposing a DisposableAction built over a
 * ReporterHolder shuts down the executors the holder keeps and removes them from it, and that
 * IntrinsicWidthNode sizes its child by asking the child's intrinsic width at the height bound of
 * the incoming constraints.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

public class LibraryCopiesTest {
    @Test
    public void releasingAHolderShutsDownItsExecutor() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ReporterHolder holder = new ReporterHolder();
        holder.closeables.add(executor);
        // The executor is the holder's only closeable, so after dispose it must be shut down and
        // the list left empty.
        new DisposableAction(2, new CloseState(null, "detached"), new Closeables(new ArrayList<>(), holder)).dispose();
        assertTrue(executor.isShutdown());
        assertTrue(holder.closeables.isEmpty());
    }

    @Test
    public void intrinsicWidthIsAskedAtTheHeightBound() {
        // A child whose width halves as it gets twice the height, as wrapped text does.
        Measurable child = new Measurable() {
            public int minIntrinsicWidth(int height) { return 12000 / height; }
            public int maxIntrinsicWidth(int height) { return 24000 / height; }
            public int minIntrinsicHeight(int width) { return 0; }
            public int maxIntrinsicHeight(int width) { return 0; }
            public Placeable measure(long constraints) { return new Placeable(Constraints.maxWidth(constraints), 10); }
        };
        IntrinsicWidthNode node = new IntrinsicWidthNode();
        node.widthMode = IntrinsicSize.Min;
        long constraints = ConstraintUtils.pack(0, 400, 0, 100);
        // The height bound is 100, so Min mode asks minIntrinsicWidth(100) = 12000 / 100 = 120.
        // The child echoes the width it is measured at, so 120 shows the node passed that width
        // on. Max gives 24000 / 100 = 240.
        assertEquals(120, node.measure(new MeasureScope(), child, constraints).width);
        node.widthMode = IntrinsicSize.Max;
        assertEquals(240, node.measure(new MeasureScope(), child, constraints).width);
    }
}
