package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Bridge: kotlin's SuspendLambda in the R8 shape the decompiled code has, where create takes the
 * completion first; kotlin's create(value, completion) is mapped onto it.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return create(completion, value);
    }
}
