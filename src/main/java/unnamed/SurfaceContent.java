package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * When shouldExecute returns false, unit is returned. Otherwise bq.S builds content from w7 over the four
 * fields with the fixed key 1260045569, and it is passed to ph.d with mm.s.a(providedValue).
 */
public final class SurfaceContent implements Function2 {
    public final pk1 providedValue;
    public final long packedValue;
    public final boolean flag;
    public final dj0 contentOwner;
    public final on0 contentState;

    public SurfaceContent(pk1 providedValue, long packedValue, boolean flag, dj0 contentOwner, on0 contentState) {
        this.providedValue = providedValue;
        this.packedValue = packedValue;
        this.flag = flag;
        this.contentOwner = contentOwner;
        this.contentState = contentState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        // changed = 2 gives (2 & 3) == 2, so the second argument is false.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        ph.d(mm.s.a(this.providedValue), bq.S(1260045569, new w7(this.packedValue, this.flag, this.contentOwner, this.contentState), composer), composer, 56);
        return Unit.INSTANCE;
    }
}
