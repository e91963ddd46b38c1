package unnamed;

/** Bridge: kotlin's Result.Failure under its decompiled name; see ResultFailure. */
public final class Failure extends ResultFailure {
    public Failure(Throwable exception) {
        super(exception);
    }
}
