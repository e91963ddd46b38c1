package unnamed;

/** Bridge: kotlin's Result.Failure under its decompiled name; see ResultFailure. */
public final class yy0 extends ResultFailure {
    public yy0(Throwable exception) {
        super(exception);
    }
}
