package unnamed;

import kotlin.Unit;

/**
 * Replays ra0.m with the captured arguments as a two-argument e10.
 */
public final class ContentLambda2 extends sc0 implements e10 {
    public final t91 scope;
    public final dj0 content;
    public final e10 body;
    public final int changed;

    public ContentLambda2(t91 scope, dj0 content, e10 body, int changed) {
        super(2);
        this.scope = scope;
        this.content = content;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public final Object f(Object composer, Object obj2) {
        final Composer composer2 = (Composer) composer;
        ((Number) obj2).intValue();
        // Sets the lowest bit of the stored flags before Composer.updateChangedFlags adjusts them.
        int n3 = Composer.updateChangedFlags(1 | this.changed);
        ra0.m(this.scope, this.content, this.body, composer2, n3);
        return Unit.INSTANCE;
    }
}
