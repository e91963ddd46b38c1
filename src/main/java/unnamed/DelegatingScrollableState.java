package unnamed;

import androidx.compose.runtime.State;
import kotlin.coroutines.Continuation;

/**
 * Scrolling, progress and raw deltas go straight to the wrapped state. Only the two can-scroll
 * answers come from derived states built on the scroll state.
 */
public final class DelegatingScrollableState implements ScrollController {
    public final ScrollController delegate;
    public final State canScrollForwardState;
    public final State canScrollBackwardState;

    /**
     * canScrollForwardState, built with flag 0, backs canScrollForward; canScrollBackwardState,
     * built with flag 1, backs canScrollBackward.
     */
    public DelegatingScrollableState(ScrollController delegate, ScrollState scrollState) {
        this.delegate = delegate;
        this.canScrollForwardState = StateFactory.derivedState(new ListBoundsCheck(scrollState, 0));
        this.canScrollBackwardState = StateFactory.derivedState(new ListBoundsCheck(scrollState, 1));
    }

    @Override
    public final boolean canScrollBackward() {
        return ((Boolean) this.canScrollBackwardState.getValue()).booleanValue();
    }

    @Override
    public final Object scroll(ll0 dragScope, LaunchBlock launchBlock, Continuation continuation2) {
        return this.delegate.scroll(dragScope, launchBlock, continuation2);
    }

    @Override
    public final boolean isScrollInProgress() {
        return this.delegate.isScrollInProgress();
    }

    @Override
    public final boolean canScrollForward() {
        return ((Boolean) this.canScrollForwardState.getValue()).booleanValue();
    }

    @Override
    public final float dispatchRawDelta(float f) {
        return this.delegate.dispatchRawDelta(f);
    }
}
