package unnamed;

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
    public DelegatingFlow(ScrollController scrollController, ScrollConfig scrollConfig) {
        this.offset = scrollController;
        this.diff = SnapshotStates.derive(new LazyFlagProvider(scrollConfig, 0));
        this.viewport = SnapshotStates.derive(new LazyFlagProvider(scrollConfig, 1));
    }

    @Override
    public final boolean canScrollBackward() {
        return ((Boolean) this.viewport.getValue()).booleanValue();
    }

    @Override
    public final Object scroll(DragScope dragScope, LaunchBlock launchBlock, Continuation2 continuation2) {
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
