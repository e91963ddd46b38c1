package unnamed;

/** Bridge: kotlin's Result.exceptionOrNull for results held as ResultFailure. */
public final class ResultKt {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ResultFailure ? ((ResultFailure) result).exception : null;
    }
}
