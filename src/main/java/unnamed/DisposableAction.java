/*
 * Implements Disposable with a single class whose kind field chooses which registration dispose
 * undoes. target and argument are the two objects captured when the registration was made, and
 * each branch casts them to the types that kind expects. The branches cover callbacks or receivers
 * on a Context, observer and collection removal, clearing a pending state value, detaching view
 * insets listeners, and closing a holder's closeables and release callbacks. Any throwable raised,
 * checked ones included, leaves dispose unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import androidx.compose.runtime.MutableState;

public final class DisposableAction implements Disposable {
    /**
     * Values 0 to 7 select the specific cases; every other value falls to the default case, which
     * handles view insets.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DisposableAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void dispose() {
        try {
            int kind = this.kind;
            Object argument = this.argument;
            Object target = this.target;
            // Each kind undoes the registration made for the matching target/argument pair.
            switch (kind) {
                case 0:
                    ((Context) target).getApplicationContext().unregisterComponentCallbacks((ComponentListener) argument);
                    return;
                case 1:
                    ((Context) target).getApplicationContext().unregisterComponentCallbacks((ConfigListener) argument);
                    return;
                case 2:
                    {
                        CloseState state = (CloseState) target;
                        Closeables reporter = (Closeables) argument;
                        // With an attached value only the delegate is cleared. With a detached
                        // value everything in the holder is closed. When neither is set,
                        // illegalState is raised.
                        if (state.attached != null) {
                            reporter.delegate.clear();
                        } else {
                            if (state.detached != null) {
                                ReporterHolder holder = reporter.holder;
                                ArrayList callbacks = holder.callbacks;
                                CopyOnWriteArrayList closeables = holder.closeables;
                                Iterator iterator = closeables.iterator();
                                iterator.getClass();
                                // This variable is the interrupt flag inside the closing loop and
                                // then the callback index afterwards. It is reset to 0 at the head
                                // of each iteration, so the callback loop always starts at index
                                // 0.
                                int interrupted;
                                while (true) {
                                    boolean hasNext = iterator.hasNext();
                                    interrupted = 0;
                                    if (!hasNext) {
                                        break;
                                    }
                                    Object closeable = iterator.next();
                                    // The type checks run in order. An element of none of the
                                    // listed types throws IllegalArgumentException, which leaves
                                    // the rest of the elements and all callbacks untouched.
                                    if (closeable instanceof AutoCloseable) {
                                        ((AutoCloseable) closeable).close();
                                        continue;
                                    }
                                    if (closeable instanceof ExecutorService) {
                                        ExecutorService service = (ExecutorService) closeable;
                                        // The common ForkJoinPool is left running and is never
                                        // shut down here.
                                        if (service == ForkJoinPool.commonPool()) {
                                            continue;
                                        }
                                        boolean terminated = service.isTerminated();
                                        if (!terminated) {
                                            service.shutdown();
                                            // Waits in one-day chunks until the service
                                            // terminates. The first interrupt switches to
                                            // shutdownNow, later interrupts just keep waiting, and
                                            // the thread's interrupt status is restored
                                            // afterwards.
                                            while (!terminated) {
                                                try {
                                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                                } catch (InterruptedException e) {
                                                    if (interrupted == 0) {
                                                        service.shutdownNow();
                                                        interrupted = 1;
                                                    }
                                                }
                                            }
                                            if (interrupted != 0) {
                                                Thread.currentThread().interrupt();
                                            }
                                        }
                                        continue;
                                    }
                                    if (closeable instanceof TypedArray) {
                                        ((TypedArray) closeable).recycle();
                                        continue;
                                    }
                                    if (closeable instanceof MediaMetadataRetriever) {
                                        ((MediaMetadataRetriever) closeable).release();
                                        continue;
                                    }
                                    if (!(closeable instanceof MediaDrm)) {
                                        throw new IllegalArgumentException();
                                    }
                                    ((MediaDrm) closeable).release();
                                }
                                // Cleared only after every element has been closed without an
                                // exception.
                                closeables.clear();
                                int size = callbacks.size();
                                // Callbacks are released in list order, starting at index 0.
                                while (interrupted < size) {
                                    Object callback = callbacks.get(interrupted);
                                    interrupted++;
                                    ((Releasable) callback).release();
                                }
                                callbacks.clear();
                                return;
                            }
                            Errors.illegalState("Unreachable");
                        }
                        return;
                    }
                case 3:
                    ((Context) target).unregisterReceiver((Receiver) argument);
                    return;
                case 4:
                    {
                        HostRef hostRef = (HostRefImpl) target;
                        // A null holder or a null observer set is a no-op.
                        if (hostRef != null) {
                            Observers observers = hostRef.observers;
                            if (observers != null) {
                                observers.remove((Listener) argument);
                            }
                        }
                        return;
                    }
                case 5:
                    {
                        ContentHolder holder = (ContentHolder) target;
                        Content content = (Content) argument;
                        holder.slotTable.remove(content);
                        return;
                    }
                case 6:
                    {
                        MutableState state = (MutableState) target;
                        Value value = (Value) state.getValue();
                        // A held value is wrapped and emitted to the callback if one is present,
                        // then the state is set to null, so a second dispose finds nothing to
                        // emit.
                        if (value != null) {
                            Wrapper wrapper = new Wrapper(value);
                            Callback callback = (Callback) argument;
                            if (callback != null) {
                                callback.emit(wrapper);
                            }
                            state.setValue(null);
                        }
                        return;
                    }
                case 7:
                    {
                        Group group = (Group) target;
                        Item item = (Item) argument;
                        group.items.remove(item);
                        return;
                    }
                default:
                    {
                        InsetsHolder holder = (InsetsHolder) target;
                        View view = (View) argument;
                        // Each dispose decrements the shared counter, and the listeners are
                        // detached only when it reaches 0. For example, a counter of 2 needs two
                        // disposes before detaching.
                        if (--holder.counter == 0) {
                            int tagKey = ViewTags.tagKey;
                            ViewCompatHelper.setAnimationCallback(view, null);
                            ViewTags.setInsetsListener(view, null);
                            view.removeOnAttachStateChangeListener(holder.listener);
                        }
                        return;
                    }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable without wrapping it.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable escapes without being declared.
     * The RuntimeException return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
