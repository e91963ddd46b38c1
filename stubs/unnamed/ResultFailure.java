package unnamed;

/**
 * Stand-in for kotlin's Result.Failure (internal to kotlin, final): the failed outcome of a
 * runCatching block as decompiled Java holds it.
 */
public class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
