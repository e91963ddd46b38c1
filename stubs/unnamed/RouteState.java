package unnamed;

/** Stand-in for kotlin's Ref.BooleanRef as the decompiled code reads it. */
public final class RouteState {
    public boolean value;
}
