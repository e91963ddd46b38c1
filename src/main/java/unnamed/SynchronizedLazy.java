/*
 * Thread-safe lazy holder: the first getValue call runs the initializer once under a lock and
 * caches the result in a volatile field. Later calls return the cached value without locking.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public volatile Object cachedValue = Uninitialized.VALUE;
    public Function0 initializer;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer) {
        initializer.getClass();
        this.initializer = initializer;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object obj;
        Object obj2 = this.cachedValue;
        Uninitialized uninitialized = Uninitialized.VALUE;
        if (obj2 != uninitialized) {
            return obj2;
        }
        synchronized (this.lock) {
            obj = this.cachedValue;
            if (obj == uninitialized) {
                Function0 function0 = this.initializer;
                function0.getClass();
                obj = function0.invoke();
                this.cachedValue = obj;
                // Dropping the initializer releases whatever it captured. If invoke throws, the
                // cache stays unset and the next call retries.
                this.initializer = null;
            }
        }
        return obj;
    }

    public final String toString() {
        return this.cachedValue != Uninitialized.VALUE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
