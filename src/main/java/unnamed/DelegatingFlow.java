package unnamed;

import androidx.compose.runtime.DerivedState;
import kotlin.coroutines.Continuation;

/**
 * Scrolling, progress and raw deltas go straight to the wrapped controller. Only the two
 * can-scroll answers come from derived states built on the config.
 */
public final class DelegatingFlow implements ScrollController {
    public final ScrollController offset;
    public final DerivedState diff;
    public final DerivedState viewport;

    /**
     * diff, built with flag 0, backs canScrollForward; viewport, built with flag 1, backs
     * canScrollBackward.
     */
    public DelegatingFlow(ScrollController scrollController, ScrollState scrollConfig) {
        this.offset = scrollController;
        this.diff = SnapshotStates.derive(new ListBoundsCheck(scrollConfig, 0));
        this.viewport = SnapshotStates.derive(new ListBoundsCheck(scrollConfig, 1));
    }

    @Override
    public final boolean canScrollBackward() {
        return ((Boolean) this.viewport.getValue()).booleanValue();
    }

    @Override
    public final Object scroll(ll0 dragScope, LaunchBlock launchBlock, Continuation continuation2) {
        return this.offset.scroll(dragScope, launchBlock, continuation2);
    }

    @Override
    public final boolean isScrollInProgress() {
        return this.offset.isScrollInProgress();
    }

    @Override
    public final boolean canScrollForward() {
        return ((Boolean) this.diff.getValue()).booleanValue();
    }

    @Override
    public final float dispatchRawDelta(float f) {
        return this.offset.dispatchRawDelta(f);
    }
}
