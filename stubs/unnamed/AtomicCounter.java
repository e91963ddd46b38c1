package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for compose-runtime's AtomicInt under its decompiled name (a task owner's tagged counter). */
public final class AtomicCounter extends AtomicInteger {
}
