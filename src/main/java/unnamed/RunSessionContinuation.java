/*
 * Holds the suspension frame for TextUnits.runSession. Its fields keep the locals that runSession
 * saves across suspension. invokeSuspend stores the resumed value, sets the sign bit in
 * resultFlags, and re-enters runSession with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ProducerScope;

public final class RunSessionContinuation extends ContinuationImpl {
    public SuspendState segment;
    public Session session;
    public ProducerScope producer;

    public Object result;
    public int resultFlags;

    public RunSessionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object input) {
        result = input;
        resultFlags |= Integer.MIN_VALUE;
        return TextUnits.runSession(null, null, null, this);
    }
}
