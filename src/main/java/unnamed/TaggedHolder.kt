/*
 * Keeps a kind code and one untyped value, and each method casts that value to the type it needs,
 * so a method works only on an instance whose value was built for it. The constructors choose the
 * value: initialValue maps kind codes to fresh stores, queues, maps or regions, and the other
 * constructors build arc tables, long lists, a view wrapper or a system service. The behaviours
 * are grouped by the value they need: emoji loader startup, flow collection, popup offset math, a
 * depth-sorted node set, pending-request queues, snapshot read tracking, matrix transforms,
 * pointer-change merging, profile-install logging and a TCP latency probe. A mismatched kind and
 * method fails with a ClassCastException.
 */
package unnamed

import android.content.Context
import android.graphics.Region
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.State
import androidx.profileinstaller.ProfileInstallReceiver
import com.norvonix.vpn.NorvoNixVpnService
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReadWriteLock
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Only toString and the constructors read kind. The other methods rely on the runtime type of
 * value alone.
 */
class TaggedHolder(
    /** Selects which of the behaviours below this instance serves. */
    @JvmField val kind: Int,
    @JvmField var value: Any?,
) : Initializer, SuspendRunner, OffsetMeasurer, ResultListener, Invoker {

    /**
     * Kind codes that initialValue does not list, such as 1, get a fresh EventQueue with room for
     * 16 requests.
     */
    constructor(kind: Int) : this(kind, initialValue(kind))

    /**
     * The flag only selects this overload. The value starts as null.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(kind, null)

    /**
     * Uses kind 1 with a table from buildArcs: one row per interval between consecutive times.
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) : this(1, buildArcs(modes, times, values))

    /**
     * On API 30 and above, the value is a ViewHelper of kind 28 whose view is set. Below that, it
     * is a nested TaggedHolder of kind 28 that holds the view. The outer kind is 29 in both cases.
     */
    constructor(view: View) : this(
        29,
        if (Build.VERSION.SDK_INT >= 30) ViewHelper(28, view).also { it.view = view } else TaggedHolder(28, view),
    )

    /**
     * Kind 27 holds its own copy of values, or an empty list with capacity 16 when values is null.
     */
    constructor(values: LongArray?) : this(27, buildLongList(values))

    /**
     * Only kind 17 stores the ConnectivityManager. Every other kind stores the application
     * context, not the context that was passed in.
     */
    constructor(context: Context, kind: Int) : this(
        kind,
        if (kind == 17) context.getSystemService(ConnectivityManager::class.java) else context.applicationContext,
    )

    /**
     * Runs the load on a pool with zero core threads and at most one worker, so its single thread
     * ends after 15 idle seconds. The task receives this holder, the callback and the executor.
     */
    override fun initialize(callback: MetadataLoaderCallback) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
        val workQueue = LinkedBlockingDeque<Runnable>()
        val threadPoolExecutor = ThreadPoolExecutor(
            0, 1, 15, TimeUnit.SECONDS, workQueue, threadFactory
        )
        val task = LoaderRunnable(this, callback, threadPoolExecutor, 1)
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(task)
    }

    /**
     * Value must be a suspend block taking a FlowSink. The block gets a SafeFlowSink bound to the
     * caller's coroutine context, and release runs in finally even when the block throws or is
     * cancelled.
     */
    override suspend fun runSuspend(sink: FlowSink): Any? {
        val safeSink = SafeFlowSink(sink, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (this.value as suspend (FlowSink) -> Unit).invoke(safeSink)
        } finally {
            safeSink.release()
        }
        return Unit
    }

    /**
     * Value supplies a PackedOffset with x in the high 32 bits and y in the low 32 bits. x becomes
     * anchor left plus the x offset, aligned with the high halves of layoutSize and lineStart and
     * following the direction. y becomes anchor top plus the y offset, always aligned as
     * left-to-right. The result packs x high and y low.
     */
    override fun measureOffset(
        anchorBounds: AnchorBounds,
        lineStart: Long,
        direction: Direction,
        layoutSize: Long,
    ): Long {
        @Suppress("UNCHECKED_CAST") val offsetProvider = this.value as () -> Any?
        val box = offsetProvider.invoke() as PackedOffset
        val box2 = box.packedValue
        val k = PopupMath.alignedPosition(
            anchorBounds.left + (box2 shr 32).toInt(),
            (layoutSize shr 32).toInt(),
            (lineStart shr 32).toInt(),
            direction == Direction.Ltr,
        )
        // Example: anchor top 40 with a low-half offset of -8 gives 32, because toInt keeps the
        // sign of the low word.
        val j = anchorBounds.top + (box2 and 0xFFFFFFFFL).toInt()
        // Each half is masked before it is combined, so a negative y cannot spread its sign bits
        // into the x half.
        return ((k.toLong() and 0xFFFFFFFFL) shl 32) or ((PopupMath.alignedPosition(j, (layoutSize and 0xFFFFFFFFL).toInt(), (lineStart and 0xFFFFFFFFL).toInt(), true).toLong() and 0xFFFFFFFFL))
    }

    /**
     * Rejects a detached node with IllegalStateException before inserting it into the NodeTreeSet
     * that kind 8 creates.
     */
    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            error("DepthSortedSet.add called on an unattached node")
        }
        (this.value as NodeTreeSet).add(node)
    }

    /**
     * Waiters are copied out first because cancelling is expected to remove each request from the
     * queue. The final check throws if any request remains afterwards.
     */
    fun cancelRequests(cancellationException: CancellationException) {
        @Suppress("UNCHECKED_CAST") val eventQueue = this.value as EventQueue
        val size = eventQueue.size
        val waiters = Array(size) { (eventQueue.content[it] as PendingRequest).waiter }
        for (i in 0 until size) {
            waiters[i].cancel(cancellationException)
        }
        if (eventQueue.size != 0) {
            error("uncancelled requests present")
        }
    }

    /**
     * Resumes every waiter with Unit in index order, then clears the queue. An empty queue skips
     * the loop and is only cleared.
     */
    fun releaseAll() {
        @Suppress("UNCHECKED_CAST") val eventQueue = this.value as EventQueue
        val range = 0 until eventQueue.size
        var index = range.first
        val last = range.last
        if (index <= last) {
            while (true) {
                (eventQueue.content[index] as PendingRequest).waiter.resume(Unit)
                if (index == last) break
                index++
            }
        }
        eventQueue.clear()
    }

    /**
     * Center holds raw float bits, x high and y low. Moving to the center, rotating and moving
     * back makes the rotation pivot on center instead of the origin.
     */
    fun rotateAround(degrees: Float, center: Long) {
        @Suppress("UNCHECKED_CAST") val fillElement = this.value as DrawingContext
        val matrix = fillElement.transform()
        matrix.translate(Float.fromBits((center shr 32).toInt()), Float.fromBits((center and 0xFFFFFFFFL).toInt()))
        matrix.rotate(degrees)
        matrix.translate(-Float.fromBits((center shr 32).toInt()), -Float.fromBits((center and 0xFFFFFFFFL).toInt()))
    }

    /**
     * Throws once value is null (disposed). If a single-channel manager meets a second channel, it
     * is promoted to a MultiChannelManager, and each existing subscription is re-added paired with
     * the old channel. The block then runs in a nested snapshot whose read observer records reads
     * for channel.
     */
    fun runAndWatch(channel: SubscriptionChannel, block: () -> Any?): Any? {
        this.value ?: error("Called runAndWatch on a manager that has been disposed of")
        val current = this.value as SubscriptionManager
        if (current is SingleChannelManager) {
            val activeChannel = current.channel
            if (activeChannel != null && activeChannel != channel) {
                val promoted = MultiChannelManager()
                val promotedChannel = current.channel
                promotedChannel ?: error("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                val subscriptionSet = current.subscriptionSet
                val subscriptions = promoted.subscriptions
                // A null set means the manager holds exactly one subscription, in its subscription
                // field.
                if (subscriptionSet == null) {
                    val single = current.subscription!!
                    subscriptions.add(ChannelSubscription(single, promotedChannel))
                } else {
                    val keys = subscriptionSet.elements
                    val metadata = subscriptionSet.metadata
                    // Words 0 through lastGroup are scanned. With fewer than two metadata words,
                    // nothing is copied.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Each metadata byte below 0x80 marks an occupied slot of this group.
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                // For i below lastGroup, (i - lastGroup).inv() is non-negative, so
                                // count is 8. At i == lastGroup it is -1, so ushr 31 yields 1 and
                                // count is 7, and the loop then stops.
                                val count = 8 - ((i - lastGroup).inv() ushr 31)
                                for (j in 0 until count) {
                                    // Tests the low byte of the word, then shifts to the next
                                    // byte. The key index is word * 8 + j.
                                    if ((slot and 0xFFL) < 128L) {
                                        subscriptions.add(ChannelSubscription(keys[(i shl 3) + j], promotedChannel))
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastGroup) {
                                break
                            }
                            i++
                        }
                    }
                }
                // Flushes the new manager and clears the old one before swapping it in, so the old
                // subscriptions are not left active.
                promoted.flush()
                current.clear()
                this.value = promoted
            }
        }
        // Read again because promotion may have replaced value.
        val manager = this.value as SubscriptionManager
        val readObserver = manager.createReadObserver(channel)
        val snapshot = Snapshots.current().takeNested(readObserver)
        // Prepare happens before the block runs and flush after the snapshot is disposed. If the
        // block throws, the finally blocks still restore and dispose, but flush is skipped.
        manager.prepare(channel)
        val result = try {
            val previous = snapshot.makeCurrent()
            try {
                block()
            } finally {
                StateSnapshot.restoreCurrent(previous)
            }
        } finally {
            snapshot.dispose()
        }
        manager.flush()
        return result
    }

    /**
     * Uses the same translate, transform, translate-back sequence as rotateAround, so the scaling
     * pivots on center.
     */
    fun scaleAround(scaleX: Float, scaleY: Float, center: Long) {
        @Suppress("UNCHECKED_CAST") val fillElement = this.value as DrawingContext
        val matrix = fillElement.transform()
        matrix.translate(Float.fromBits((center shr 32).toInt()), Float.fromBits((center and 0xFFFFFFFFL).toInt()))
        matrix.scale(scaleX, scaleY)
        matrix.translate(-Float.fromBits((center shr 32).toInt()), -Float.fromBits((center and 0xFFFFFFFFL).toInt()))
    }

    /**
     * Treats f and f2 as left and top insets, and f3 and f4 as right and bottom insets. Example: a
     * size of 100x50 with insets 10, 5, 20, 5 gives 70x40, and the origin moves by (10, 5).
     */
    fun setBounds(f: Float, f2: Float, f3: Float, f4: Float) {
        @Suppress("UNCHECKED_CAST") val fillElement = this.value as DrawingContext
        val matrix = fillElement.transform()
        val delta = Float.fromBits((fillElement.size() shr 32).toInt()) - (f3 + f)
        val delta2 = Float.fromBits((fillElement.size() and 0xFFFFFFFFL).toInt()) - (f4 + f2)
        // Packs the values as raw float bits, width high and height low, the same layout that
        // size() returns.
        val pack = ((delta.toRawBits().toLong() shl 32) or (delta2.toRawBits().toLong() and 0xFFFFFFFFL))
        // The >= tests also reject NaN, since every comparison with NaN is false.
        if (!(Float.fromBits((pack shr 32).toInt()) >= 0.0f) ||
            !(Float.fromBits((pack and 0xFFFFFFFFL).toInt()) >= 0.0f)
        ) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        // Size changes before the translate. A rejected size changes neither.
        fillElement.setSize(pack)
        matrix.translate(f, f2)
    }

    fun translate(dx: Float, dy: Float) {
        @Suppress("UNCHECKED_CAST") val fillElement = this.value as DrawingContext
        fillElement.transform().translate(dx, dy)
    }

    fun dispose() {
        (this.value as ResourceHandle).javaClass
    }

    /**
     * Below API 27 nothing happens.
     */
    fun notifyVisibilityChanged(view: View, i: Int, z: Boolean) {
        if (Build.VERSION.SDK_INT >= 27) {
            (this.value as AutofillManager).notifyViewVisibilityChanged(view, i, z)
        }
    }

    /**
     * For a view that is not a text editor and is not in edit mode, the target is whatever
     * currently has focus in the root. Otherwise the view requests focus and becomes the target.
     * Without a target, it falls back to the content view.
     */
    fun requestFocusIfNeeded() {
        @Suppress("UNCHECKED_CAST") val view = this.value as View?
        if (view != null) {
            val currentFocus = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                view.rootView.findFocus()
            } else {
                view.requestFocus()
                view
            }
            val findViewById = currentFocus ?: view.rootView.findViewById<View?>(android.R.id.content)
            // Posts the FlushRunnable only when the target's window has focus. A null value does
            // nothing.
            if (findViewById != null && findViewById.hasWindowFocus()) {
                findViewById.post(FlushRunnable(9, findViewById))
            }
        }
    }

    /**
     * Uses the view's window token. A null value does nothing.
     */
    fun hideKeyboard() {
        @Suppress("UNCHECKED_CAST") val view = this.value as View?
        view?.let {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 6, 7 and 8 are errors, logged with obj as the throwable. Unknown codes, including 9,
     * log an empty message. Every code is then passed on to the ProfileInstallReceiver held in
     * value.
     */
    override fun onResultCode(i: Int, obj: Any?) {
        val message: String
        when (i) {
            1 -> message = "RESULT_INSTALL_SUCCESS"
            2 -> message = "RESULT_ALREADY_INSTALLED"
            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> message = "RESULT_NOT_WRITABLE"
            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> message = "RESULT_IO_EXCEPTION"
            8 -> message = "RESULT_PARSE_EXCEPTION"
            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> message = ""
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", message, obj as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
        (this.value as ProfileInstallReceiver).setResultCode(i)
    }

    override fun toString(): String {
        // Only kind 8 delegates to its NodeTreeSet.
        return if (this.kind != 8) super.toString() else (this.value as NodeTreeSet).toString()
    }

    /**
     * A registry load state of 1 returns a fixed true state at once. Otherwise it returns a false
     * mutable state that the LoadCallback receives. The callback is posted to the main handler
     * when the state is already 1 or 2, and queued otherwise.
     */
    fun acquireSubscription(): State<Any?> {
        val registry = EmojiRegistry.getInstance()
        if (registry.loadState() != 1) {
            val loadedState = StateFactory.mutableStateOf(false)
            val callback = LoadCallback(loadedState, this)
            (registry.initLock as ReadWriteLock).writeLock().lock()
            try {
                if (registry.state == 1 || registry.state == 2) {
                    registry.mainHandler.post(CallbackDispatcher(Arrays.asList(callback), registry.state, null))
                } else {
                    registry.callbacks.add(callback)
                }
                return loadedState
            } finally {
                (registry.initLock as ReadWriteLock).writeLock().unlock()
            }
        }
        return FixedState(true)
    }

    /**
     * Builds one PointerChange per pointer, keyed by id, and pairs each with the stored previous
     * snapshot. A pointer without a snapshot reports its current uptime and position as previous,
     * with previous down set to false.
     */
    fun mergeEntries(event: PointerEventData, converter: PositionConverter): PointerEventData {
        @Suppress("UNCHECKED_CAST") val previous = this.value as LongSparseMap
        val list = event.pointers as List<*>
        val size = list.size
        val changes = LongSparseMap(size)
        for (i in 0 until size) {
            val pointer = list[i] as RawPointer
            val id = pointer.id
            // A negative result means the id is absent. A slot holding the DELETED marker is
            // treated the same way.
            val slot = SparseArrays.binarySearch(previous.keys, previous.size, id)
            val stored = (if (slot < 0) null else previous.values[slot])
            val storedValue = if (stored === MapMarkers.DELETED) null else stored
            val snapshot = storedValue as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (snapshot == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                val uptime = snapshot.uptime
                previousDown = snapshot.down
                // The snapshot keeps screen coordinates, so the converter maps them into the
                // current local space.
                previousPosition = converter.screenToLocal(snapshot.positionOnScreen)
                previousUptime = uptime
            }
            val index = pointer.id
            changes.put(index, PointerChange(index, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousUptime, previousPosition, previousDown, pointer.type, pointer.historical, pointer.scrollDelta, pointer.originalPosition))
            val pressed = pointer.down
            // Only pressed pointers stay stored. A release removes the entry, so the next down
            // starts fresh.
            if (pressed) {
                previous.put(id, PointerSnapshot(pointer.uptime, pointer.positionOnScreen, pressed))
            } else {
                previous.remove(id)
            }
        }
        return PointerEventData(changes, event)
    }

    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            error("DepthSortedSet.remove called on an unattached node")
        }
        // Applies the same attached check as addNode, and returns whether the set held the node.
        return (this.value as NodeTreeSet).remove(node)
    }

    companion object {
        /**
         * Returns the milliseconds to the first successful TCP connect to any resolved address of
         * host over network, or null after reporting a reason. DNS gets at most 2000 ms of the
         * remaining deadline, and all connects share 500 ms.
         */
        @JvmStatic
        fun probeTcpLatency(network: Network, host: String, port: Int, deadline: Long, reporter: FailureReporter): Int? {
            val resolver: (String) -> Array<InetAddress> = network::getAllByName
            val executor = NetProbe.dnsExecutor

            // Accepts ports 1 to 65535. A blank host or a bad port returns null without a report.
            if (TextChecks.isBlank(host) || port < 1 || port >= 65536) return null

            // Deadline is on the System.nanoTime scale. Example: 3.5 s left gives ms 3500, capped
            // at 2000.
            val ms = ((deadline - System.nanoTime()) / 1_000_000L).toInt()
            val left = if (ms > 2000) 2000 else ms
            if (left <= 0) {
                reporter.report("dns_round_deadline")
                return null
            }

            // A rejected submission is reported as dns_queue_full.
            val future: Future<Array<InetAddress>> = try {
                executor.submit(Callable { resolver(host) })
            } catch (t: Exception) {
                reporter.report("dns_queue_full")
                return null
            }

            return try {
                // A TimeoutException or other lookup failure reaches the outer catch and is
                // reported with the dns prefix.
                val addrs = future.get(left.toLong(), TimeUnit.MILLISECONDS)
                // Holds the latest failure. It stays dns_empty when no address resolves.
                var reason2 = "dns_empty"
                val start = System.nanoTime()
                val connectDeadline = start + 500000000L
                for (i in addrs.indices) {
                    val left2 = ((connectDeadline - System.nanoTime()) / 1_000_000L).toInt()
                    val left = if (left2 < 0) 0 else left2
                    if (left <= 0) {
                        reporter.report("deadline_expired")
                        return null
                    }
                    val connected = runCatching {
                        Socket().use { socket ->
                            socket.reuseAddress = false
                            // The socket must be protected from the VPN. With an instance present,
                            // protect must succeed. With no instance while the state is connected
                            // or connecting, the socket is treated as unprotectable. The return
                            // leaves the probe and closes the socket.
                            val svc = NorvoNixVpnService.instance
                            val protectFailed = if (svc != null) {
                                !svc.protect(socket)
                            } else {
                                NorvoNixVpnService.state == "connected" ||
                                    NorvoNixVpnService.state == "connecting"
                            }
                            if (protectFailed) {
                                reporter.report("protect_failed")
                                return null
                            }
                            network.bindSocket(socket)
                            // Spread the remaining budget over the addresses still to try.
                            var timeout = left / (addrs.size - i)
                            if (timeout < 1) timeout = 1
                            socket.connect(InetSocketAddress(addrs[i], port), timeout)
                        }
                    }
                    // On failure it records the reason and moves to the next address.
                    val failure = connected.exceptionOrNull()
                    if (failure != null) {
                        reason2 = NetProbe.failureReason("tcp", failure)
                        continue
                    }
                    // Measured from the start of the connect phase, so any earlier failed attempts
                    // count toward the latency.
                    val ms2 = ((System.nanoTime() - start) / 1_000_000L).toInt()
                    return ms2
                }
                reporter.report(reason2)
                null
            } catch (t: Exception) {
                reporter.report(NetProbe.failureReason("dns", t))
                null
            } finally {
                // Cancels the lookup, interrupting it if it is still running, and purges the
                // executor so the cancelled task leaves its queue.
                future.cancel(true)
                executor.purge()
            }
        }

        /**
         * For kind 14, a store that is not disposed enters composition once and is marked. A store
         * already in composition throws. Unlisted kinds get an EventQueue of 16.
         */
        private fun initialValue(kind: Int): Any? =
            when (kind) {
                8 -> NodeTreeSet(NodeOrdering.comparator)
                14 -> ValuesStore().also { store ->
                    if (!store.disposed) {
                        if (store.inComposition) {
                            error("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                        }
                        store.enterComposition()
                        store.inComposition = true
                    }
                }
                15 -> {
                    val listeners = CopyOnWriteArrayList<Any?>()
                    HashMap<Any, Any>()
                    listeners
                }
                19 -> if (Build.VERSION.SDK_INT >= 28) ApiCompat(8) else ApiCompat(9)
                20 -> LongSparseMap()
                24 -> StateFactory.mutableStateOf(false)
                25 -> Region()
                else -> EventQueue(arrayOfNulls<PendingRequest>(16))
            }

        /**
         * Interval index gets mode 3 for code 0, and modes 4 and 5 as given. Codes 1 and 2 set the
         * mode and remember it, code 3 flips the remembered mode, and other codes keep the
         * previous one. Example: codes [3, 3] give 2 then 1, since the remembered mode starts at
         * 1.
         */
        private fun buildArcs(modes: IntArray, times: FloatArray, values: Array<FloatArray>): Array<Array<ArcSegment?>?> {
            val count = times.size - 1
            val arcs = arrayOfNulls<Array<ArcSegment?>>(count)
            var lastMode = 1
            var mode = 1
            for (index in 0 until count) {
                when (modes[index]) {
                    0 -> mode = 3
                    1 -> {
                        lastMode = 1
                        mode = lastMode
                    }
                    2 -> {
                        lastMode = 2
                        mode = lastMode
                    }
                    // Alternates between 1 and 2 on each occurrence.
                    3 -> {
                        lastMode = if (lastMode != 1) 1 else 2
                        mode = lastMode
                    }
                    4 -> mode = 4
                    5 -> mode = 5
                }
                val startValues = values[index]
                val endValues = values[index + 1]
                val startTime = times[index]
                val endTime = times[index + 1]
                // Each segment takes the value pair at k and k + 1. Four values give two segments.
                val segmentCount = startValues.size / 2 + startValues.size % 2
                val segments = arrayOfNulls<ArcSegment>(segmentCount)
                for (j in 0 until segmentCount) {
                    val k = j * 2
                    segments[j] = ArcSegment(mode, startTime, endTime, startValues[k], startValues[k + 1], endValues[k], endValues[k + 1])
                }
                arcs[index] = segments
            }
            return arcs
        }

        /**
         * Copies values so that later writes to the caller's array cannot change the list. Growth
         * goes to the larger of the required size and 1.5 times the capacity.
         */
        private fun buildLongList(values: LongArray?): GrowableLongList {
            val list: GrowableLongList
            if (values != null) {
                val copy = values.copyOf()
                list = GrowableLongList(copy.size)
                val start = list.size
                if (start < 0) {
                    throw IndexOutOfBoundsException("")
                }
                if (copy.size != 0) {
                    val required = copy.size + start
                    val content = list.content
                    if (content.size < required) {
                        list.content = content.copyOf(maxOf(required, content.size * 3 / 2))
                    }
                    val target = list.content
                    val currentSize = list.size
                    if (start != currentSize) {
                        // Shifts the existing tail right to open a gap. Here start equals the
                        // size, so this is skipped.
                        target.copyInto(target, copy.size + start, start, currentSize)
                    }
                    copy.copyInto(target, start, 0, copy.size)
                    list.size += copy.size
                }
            } else {
                list = GrowableLongList(16)
            }
            return list
        }
    }
}
