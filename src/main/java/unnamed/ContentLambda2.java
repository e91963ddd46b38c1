package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays ra0.m with the captured arguments as a two-argument Function2.
 */
public final class ContentLambda2 extends sc0 implements Function2<Object, Object, Object> {
    public final t91 scope;
    public final dj0 content;
    public final Function2 body;
    public final int changed;

    public ContentLambda2(t91 scope, dj0 content, Function2 body, int changed) {
        super(2);
        this.scope = scope;
        this.content = content;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object obj2) {
        final Composer composer2 = (Composer) composer;
        ((Number) obj2).intValue();
        // Sets the lowest bit of the stored flags before Composer.updateChangedFlags adjusts them.
        int n3 = Composer.updateChangedFlags(1 | this.changed);
        ra0.m(this.scope, this.content, this.body, composer2, n3);
        return Unit.INSTANCE;
    }
}
