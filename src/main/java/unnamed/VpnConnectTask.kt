/*
 * Seven coroutine bodies share one state-machine class: the constructor fixes kind, q(result)
 * dispatches on it, and label records where a body stopped so the next q call resumes past that
 * point. Locals that must survive a suspension are parked in the mutable fields target, arg, extra
 * and aux, and read back on resume. o(completion, value) builds a fresh instance from the same
 * captured values and, for some kinds, stores the incoming value in the slot that the body later
 * reads as its scope. The bodies handle queued channel elements, send a support report, wait for a
 * connection state before refreshing, select a route and start a tunnel, run a block under a lock
 * (plain or interrupting), and drive a recomposer with cleanup.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.view.View
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.sync.Mutex

/**
 * Thrown through error() when q sees a label value that its body never sets.
 */
private const val RESUME_BEFORE_INVOKE = "call to 'resume' before 'invoke' with coroutine"

/**
 * Coroutine body shared by several launched blocks; [kind] selects which one runs
 * and [label] holds the resume point inside it.
 */
class UiCoroutineTask : ia1 {
    /**
     * Starts at 0 for a fresh run; before each call that may suspend, a body stores the label it
     * will resume at, so the next q call skips the work already done.
     */
    @JvmField var label: Int = 0
    /**
     * Fixed at construction; q reads it to pick the body, and any value other than 0 to 5 falls
     * into the else branch, which is the one the View constructor sets up.
     */
    @JvmField val kind: Int
    /**
     * target, arg, extra and aux start as constructor inputs and are then overwritten with locals
     * across suspensions; for example, kind 0 keeps the channel iterator in target and the scope
     * in arg.
     */
    @JvmField var target: Any? = null
    @JvmField var arg: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var aux: Any? = null
    /**
     * payload and holder are set once and never reassigned, so they stay the same between resumes
     * and are passed on as-is when o builds a new instance.
     */
    @JvmField val payload: Any?
    @JvmField val holder: Any?

    constructor(
        connectTarget: VpnConfig,
        store: RouteRepository,
        mode: SelectionMode,
        context: Context,
        launcher: vh0,
        pendingTunnel: MutableState<Any?>,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        // The field layout here must match the casts in o and in the kind 3 branch of q, which
        // read target, arg, extra, aux, payload and holder back in this order.
        kind = 3
        target = connectTarget
        arg = store
        extra = mode
        aux = context
        payload = launcher
        holder = pendingTunnel
    }

    /**
     * Returns a new instance carrying the same captured values; kinds 1, 2 and 3 discard value,
     * while the others put it where q expects its scope.
     */
    override fun o(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>? {
        when (kind) {
            0 -> {
                // For kind 0, value goes into arg, which q later reads as the CoroutineScope that
                // launches one handler per element.
                val task = UiCoroutineTask(extra as Channel<Any?>, aux as g9, holder as MutableState<Any?>, payload as MutableState<Any?>, completion)
                task.arg = value
                return task
            }
            // Kinds 1 and 2 go through the eight-argument constructor with the variant number
            // passed explicitly, so one constructor serves both.
            1 -> return UiCoroutineTask(
                target as AccountRepository, arg as String?, extra as Function0<*>,
                holder as MutableState<Any?>, payload as MutableState<Any?>, aux as MutableState<Any?>, completion, 1,
            )
            2 -> return UiCoroutineTask(
                target as AccountRepository, arg as RouteRepository, extra as CoroutineScope,
                holder as MutableState<Any?>, payload as MutableState<Any?>, aux as MutableState<Any?>, completion, 2,
            )
            // Kind 3 is rebuilt through its own constructor, and value is not stored.
            3 -> return UiCoroutineTask(
                target as VpnConfig, arg as RouteRepository, extra as SelectionMode,
                aux as Context, payload as vh0, holder as MutableState<Any?>, completion,
            )
            // For kinds 4 and 5, value goes into aux, and q reads the Job of that scope's
            // coroutineContext before building its mutator.
            4 -> {
                val task = UiCoroutineTask(holder as ql0, payload as Function1<Any?, Any?>, completion, 4)
                task.aux = value
                return task
            }
            5 -> {
                val task = UiCoroutineTask(holder as rl0, payload as Function1<Any?, Any?>, completion, 5)
                task.aux = value
                return task
            }
            else -> {
                // The remaining kind stores value in arg, which q reads as the scope used to
                // launch the scale job.
                val task = UiCoroutineTask(
                    target as yx0, extra as mx0, aux as ef0, holder as qn1, payload as View, completion,
                )
                task.arg = value
                return task
            }
        }
    }

    /**
     * Runs the selected body from its stored label; it returns COROUTINE_SUSPENDED when an inner
     * call suspends, otherwise Unit, except kinds 4 and 5, which return the block's outcome.
     */
    override fun q(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                // Handles every received element, preferring the newest one already queued.
                val channel = extra as Channel<Any?>
                val iterator: ChannelIterator<Any?>
                val scope: CoroutineScope
                var hasNext: Any?
                if (label != 0) {
                    // Label 1 means the body is resuming after iterator.hasNext suspended, so
                    // result holds the Boolean answer and the iterator and scope come back from
                    // the fields.
                    if (label != 1) {
                        error(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    iterator = target as ChannelIterator<Any?>
                    scope = arg as CoroutineScope
                    KotlinHelpers.throwOnFailure(result)
                    hasNext = result
                } else {
                    KotlinHelpers.throwOnFailure(result)
                    scope = arg as CoroutineScope
                    // On first entry, the iterator and scope are saved into the fields before
                    // hasNext is called, because a suspension there resumes through the label 1
                    // branch, which reads them back.
                    iterator = channel.iterator()
                    arg = scope
                    target = iterator
                    label = 1
                    hasNext = iterator.hasNext(this)
                    if (hasNext === suspended) {
                        return suspended
                    }
                }
                // The loop keeps handling elements for as long as hasNext answers without
                // suspending, and it returns Unit once the channel reports no more elements.
                do {
                    if (!(hasNext as Boolean)) {
                        return unit
                    }
                    val element = iterator.next()
                    // If the call returns an ai instance it is treated as no value; otherwise its
                    // result replaces the element just taken, so for queued A then B the handler
                    // may receive B while A is dropped.
                    var latest = channel.newestOrFailed()
                    if (latest is ai) {
                        latest = null
                    }
                    val value = latest ?: element
                    // Each chosen value gets its own launched handler, and the loop does not wait
                    // for it before asking for the next element.
                    BuildersKt.launch(scope, null, p6(value, aux as g9, holder as MutableState<Any?>, payload as MutableState<Any?>, null, 1), 3)
                    arg = scope
                    target = iterator
                    label = 1
                    hasNext = iterator.hasNext(this)
                } while (hasNext !== suspended)
                return suspended
            }
            1 -> {
                // Sends a support report with a diagnostics summary attached.
                val viewModel = target as AccountRepository
                // The sending state is set to true before the report is built and back to false
                // once sendSupportReport returns, whatever its Boolean result.
                val sending = holder as MutableState<Any?>
                val sent: Any?
                if (label != 0) {
                    if (label != 1) {
                        error(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    KotlinHelpers.throwOnFailure(result)
                    sent = result
                } else {
                    KotlinHelpers.throwOnFailure(result)
                    sending.value = true
                    val contact = arg as String?
                    val subject = (payload as MutableState<Any?>).value as String?
                    val message = (aux as MutableState<Any?>).value as String?
                    val deviceSuffix = viewModel.currentDeviceId().takeLast(4).uppercase(Locale.US)
                    // The device line shows "pending" when the suffix is blank; otherwise
                    // the suffix is shown behind "****".
                    val deviceLine = "device_id=" + (if (deviceSuffix.isBlank()) "pending" else "****$deviceSuffix")
                    val signedInLine = "signed_in=" + viewModel.isSignedIn()
                    val plan = viewModel.currentSession()?.plan?.tier
                    // Only a tier exactly equal to "pro" prints Pro; a null session, a null plan
                    // or any other tier prints Free.
                    val planLine = "plan=" + (if (plan == "pro") "Pro" else "Free")
                    val freeLine = "free_remaining=" + viewModel.remainingDataLabel()
                    val androidLine = "android=" + Build.VERSION.RELEASE
                    val sdkLine = "sdk=" + Build.VERSION.SDK_INT
                    val versionLine = "app_version=" + viewModel.appVersion()
                    val bootstrapError = viewModel.activationError.value as String?
                    val bootstrapLine = "bootstrap_error=" + (bootstrapError ?: "")
                    val authError = viewModel.authError.value as String?
                    val report = listOf(
                        "Sample Tunnel Android Diagnostics", deviceLine, signedInLine, planLine, freeLine,
                        androidLine, sdkLine, versionLine, bootstrapLine, "auth_error=" + (authError ?: ""),
                    ).joinToString("\n")
                    // The label is set before the call, so if it suspends the resumed q takes
                    // result as the Boolean it returned.
                    label = 1
                    sent = viewModel.sendSupportReport(contact, subject, message, report, this)
                    if (sent === suspended) {
                        return suspended
                    }
                }
                // The success callback stored in extra runs only when the send returns true.
                val success = sent as Boolean
                sending.value = false
                if (success) {
                    (extra as Function0<*>).invoke()
                }
                return unit
            }
            2 -> {
                // Waits until the connection leaves the connecting state, then refreshes servers and account.
                val viewModel = target as AccountRepository
                // The labelled run block lets a resume at label 3 skip straight past the polling
                // to the route refresh, while labels 1 and 2 re-enter the polling loop.
                run waitForConnection@{
                    if (label != 0) {
                        if (label != 1 && label != 2) {
                            if (label != 3) {
                                // Label 4 is reached after refreshAccount suspended, and nothing
                                // remains after it.
                                if (label == 4) {
                                    KotlinHelpers.throwOnFailure(result)
                                    return unit
                                }
                                error(RESUME_BEFORE_INVOKE)
                                return null
                            }
                            KotlinHelpers.throwOnFailure(result)
                            return@waitForConnection
                        }
                        KotlinHelpers.throwOnFailure(result)
                    } else {
                        KotlinHelpers.throwOnFailure(result)
                        // On first entry, bq.r is called with 500 before the state is checked at
                        // all.
                        label = 1
                        if (bq.r(500L, this) === suspended) {
                            return suspended
                        }
                    }
                    // The loop leaves on any state other than Connecting, null included; while it
                    // stays Connecting, bq.r is called with 250 and the state is read again.
                    while (true) {
                        val state = holder as MutableState<Any?>
                        if (state.value as ConnectionState? != ConnectionState.Connecting) {
                            label = 3
                            // Label 3 is stored before reloadServers, so a suspended reload
                            // resumes at the label 3 check and exits the run block without polling
                            // again.
                            if (viewModel.reloadServers(this) === suspended) {
                                return suspended
                            }
                            break
                        }
                        label = 2
                        if (bq.r(250L, this) === suspended) {
                            return suspended
                        }
                    }
                }
                (arg as RouteRepository).refreshRoutes(viewModel.nodes.value, viewModel.locations.value)
                (payload as MutableState<Any?>).value = true
                val scope = extra as CoroutineScope
                val store = arg as RouteRepository
                val pendingState = aux as MutableState<Any?>
                // ServerRefreshBlock is launched without being awaited; refreshAccount then runs
                // under label 4, and the route refresh and payload update above are not repeated
                // on resume.
                BuildersKt.launch(scope, null, ServerRefreshBlock(store, viewModel, scope, pendingState, null), 3)
                label = 4
                if (viewModel.refreshAccount(this) !== suspended) {
                    return unit
                }
                return suspended
            }
            3 -> {
                val context = aux as Context
                val pendingTunnel = holder as MutableState<Any?>
                val connectTarget = target as VpnConfig
                val prepared: Any?
                if (label != 0) {
                    if (label != 1) {
                        error(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    KotlinHelpers.throwOnFailure(result)
                    prepared = result
                } else {
                    KotlinHelpers.throwOnFailure(result)
                    label = 1
                    // Label 1 is set before withContext, so the prepared value, possibly null,
                    // comes back as result; TaskRunner2 runs on Dispatchers.Default.
                    prepared = BuildersKt.withContext(Dispatchers.Default, TaskRunner2(connectTarget, null, 2), this)
                    if (prepared === suspended) {
                        return suspended
                    }
                }
                val config = prepared as SingBoxConfig?
                pendingTunnel.value = config
                val store = arg as RouteRepository
                val mode = extra as SelectionMode
                // activeNodeId is a state holder whose value is set to the remote id once the
                // route is chosen, in both branches below.
                val selectedRemoteId = store.activeNodeId
                val fallbackHost = connectTarget.plan
                val server = connectTarget.node
                val remoteId = server.id
                val servers = store.routes
                // Reuse the server if it is already listed, otherwise add it before selecting it.
                var existing: Route? = null
                val iterator = servers.listIterator()
                while (iterator.hasNext()) {
                    val candidate = iterator.next() as Route
                    if (candidate.nodeId == remoteId) {
                        existing = candidate
                        break
                    }
                }
                // The second search uses the same nodeId test as the first, so it finds the same
                // route and the selection goes to that route's own id.
                if (existing != null) {
                    var match: Route? = null
                    val again = servers.listIterator()
                    while (again.hasNext()) {
                        val candidate = again.next() as Route
                        if (candidate.nodeId == remoteId) {
                            match = candidate
                            break
                        }
                    }
                    if (match != null) {
                        store.setSelectionMode(mode)
                        store.setSelectedRouteId(match.id)
                        // In Manual mode, a group key that is already set is kept; the route's key
                        // is used only when none is set.
                        if (mode == SelectionMode.Manual && store.getSelectedRouteGroupKey() == null) {
                            store.setSelectedRouteGroupKey(match.groupKey)
                        }
                        selectedRemoteId.value = remoteId
                        // The selection is saved before the route list, in both branches, after
                        // all in-memory changes are made.
                        store.saveSelection()
                        store.saveRoutes()
                    }
                } else {
                    val location = server.health
                    // The code is uppercased with Locale.ROOT so the result does not depend on the
                    // device language. A blank code is treated like a missing one,
                    // and "UN" is used instead.
                    var countryCode: String? = location?.countryCode?.uppercase(Locale.ROOT)
                    if (countryCode != null && countryCode.isBlank()) {
                        countryCode = null
                    }
                    if (countryCode == null) {
                        countryCode = "UN"
                    }
                    // The new route's id is computed from stableHash with 1 and the remote id, and
                    // it is the id selected below.
                    val id = stableHash(1, remoteId)
                    // The name falls back from the location label to the city to the server name.
                    // A blank label or city is skipped.
                    var name: String? = location?.locationName
                    if (name != null && name.isBlank()) {
                        name = null
                    }
                    if (name == null) {
                        name = location?.city
                        if (name != null && name.isBlank()) {
                            name = null
                        }
                        if (name == null) {
                            name = server.name
                        }
                    }
                    // Unlike the name, the subtitle has no isBlank check, so a present but empty
                    // label still wins over the city.
                    val subtitle = location?.locationName ?: location?.city ?: ""
                    // countryFlag receives the normalized code, so a missing or blank country code
                    // produces the flag for "UN".
                    val flag = countryFlag(countryCode)
                    val protocol = protocolName(server.protocol)
                    val transport = server.host
                    val weight = server.port
                    val host = server.tier
                    // address takes server.tier and falls back to connectTarget.plan when it is
                    // null.
                    val address = host ?: fallbackHost
                    val priority = location?.latencyMs
                    val port = location?.locationKey
                    val locationLabel = location?.locationName
                    // The group key combines the address and the location key; for example, tier
                    // null, plan "h1" and locationKey 7 give "h1:7", while a null locationKey
                    // gives no group key.
                    val endpoint = if (port != null) (host ?: fallbackHost) + ":" + port else null
                    val option = Route(
                        id, name, subtitle, countryCode, countryCode, flag, protocol, transport, weight,
                        remoteId, address, priority, locationKey = port, locationName = locationLabel, routeGroupKey = endpoint,
                    )
                    // Drop the lone placeholder entry that has no remote id.
                    if (servers.size == 1 && (servers.first() as Route).nodeId == null) {
                        // The list is cleared only when its single entry has a null nodeId; any
                        // other list keeps its entries, and the new route is appended.
                        servers.clear()
                    }
                    servers.add(option)
                    store.setSelectionMode(mode)
                    store.setSelectedRouteId(id)
                    if (mode == SelectionMode.Manual && store.getSelectedRouteGroupKey() == null) {
                        store.setSelectedRouteGroupKey(option.groupKey)
                    }
                    selectedRemoteId.value = remoteId
                    store.saveSelection()
                    store.saveRoutes()
                }
                // Ask for VPN permission first; start the tunnel directly when it is already granted.
                val intent: Intent? = VpnService.prepare(context)
                if (intent != null) {
                    // The request code is looked up by the launcher's key; with no code
                    // registered, an IllegalStateException naming the contract and the intent is
                    // thrown.
                    val launcher = (payload as vh0).s.a
                    if (launcher != null) {
                        val registry = launcher.s
                        val keyToRequestCode = registry.b
                        val launchedKeys = registry.d
                        val key = launcher.t
                        val requestCode = keyToRequestCode.get(key)
                        val contract = launcher.u
                        if (requestCode == null) {
                            throw IllegalStateException(
                                "Attempting to launch an unregistered ActivityResultLauncher with contract " +
                                    contract + " and input " + intent +
                                    ". You must ensure the ActivityResultLauncher is registered before calling launch()."
                            )
                        }
                        val code = (requestCode as Number).toInt()
                        // The key is added to launchedKeys before registry.b runs and removed
                        // again if that call throws, so a failed launch does not leave the key
                        // marked as launched.
                        launchedKeys.add(key)
                        try {
                            registry.b(code, contract, intent)
                        } catch (e: Exception) {
                            launchedKeys.remove(key)
                            throw e
                        }
                    } else {
                        // A null launcher ends the body with an IllegalStateException, and
                        // pendingTunnel keeps the prepared config.
                        error("Launcher has not been initialized")
                    }
                } else {
                    // Permission is already held, so the config goes straight to startVpnService and
                    // nothing stays pending.
                    startVpnService(context, config)
                    pendingTunnel.value = null
                }
                return unit
            }
            4 -> {
                // Runs the block while holding the mutator lock and releases it afterwards.
                var mutex = holder as ql0
                val lock: Mutex
                val mutator: nl0
                var outcome: Any? = null
                if (label == 0 || label == 1) {
                    val block: Function1<Any?, Any?>
                    if (label == 0) {
                        KotlinHelpers.throwOnFailure(result)
                        // The Job comes from the scope that o stored in aux; aux is then reused to
                        // hold the mutator.
                        val job = (aux as CoroutineScope).coroutineContext[Job] as Job
                        // A new nl0 is built from ll0.Default and the job, and ql0.a is called
                        // with it before the lock is taken.
                        mutator = nl0(ll0.Default, job)
                        ql0.a(mutex, mutator)
                        lock = mutex.b
                        block = payload as Function1<Any?, Any?>
                        aux = mutator
                        target = lock
                        arg = block
                        extra = mutex
                        label = 1
                        // Label 1 is stored before acquire, so a suspended acquire resumes in the
                        // branch that reloads mutex, block, lock and mutator from the fields.
                        if (lock.acquire(this) === suspended) {
                            return suspended
                        }
                    } else {
                        mutex = extra as ql0
                        block = arg as Function1<Any?, Any?>
                        lock = target as Mutex
                        mutator = aux as nl0
                        KotlinHelpers.throwOnFailure(result)
                    }
                    // Before the block runs, arg is switched to hold the mutex and extra is
                    // cleared, matching what the label 2 branch reads if the block suspends.
                    try {
                        aux = mutator
                        target = lock
                        arg = mutex
                        extra = null
                        label = 2
                        outcome = block.invoke(this)
                    } catch (e: Throwable) {
                        try {
                            val current = mutex.a
                            // The loop retries compareAndSet only while the slot still holds this
                            // mutator; it stops once the slot is cleared or holds a different
                            // mutator, which is then left in place.
                            while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                            }
                        } finally {
                            // lock.unlock(null) sits in finally, so it runs even if clearing the slot
                            // throws. The original error is rethrown afterwards.
                            lock.unlock(null)
                        }
                        throw e
                    }
                    // If the block suspends, the lock stays held until the label 2 resume
                    // completes or fails.
                    if (outcome === suspended) {
                        return suspended
                    }
                } else if (label == 2) {
                    mutex = arg as ql0
                    lock = target as Mutex
                    mutator = aux as nl0
                    try {
                        // A failure delivered on resume gets the same cleanup as a synchronous
                        // throw: the slot is cleared, then the lock is unlocked, then the error is
                        // rethrown.
                        KotlinHelpers.throwOnFailure(result)
                        outcome = result
                    } catch (e: Throwable) {
                        try {
                            val current = mutex.a
                            while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                            }
                        } finally {
                            lock.unlock(null)
                        }
                        throw e
                    }
                } else {
                    error(RESUME_BEFORE_INVOKE)
                    return null
                }
                // On normal completion, the slot is cleared and the lock is unlocked before the
                // block's outcome is returned.
                try {
                    val current = mutex.a
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                } finally {
                    lock.unlock(null)
                }
                return outcome
            }
            5 -> {
                // Like the case above, but interrupts a running mutation before taking over.
                var mutex = holder as rl0
                val lock: Mutex
                val mutator: ol0
                var outcome: Any? = null
                if (label == 0 || label == 1) {
                    val block: Function1<Any?, Any?>
                    if (label == 0) {
                        KotlinHelpers.throwOnFailure(result)
                        val job = (aux as CoroutineScope).coroutineContext[Job] as Job
                        // Here the mutator is built from the job alone; the rest of the flow
                        // matches kind 4, except for how the slot is claimed.
                        mutator = ol0(job)
                        val current = mutex.a
                        // The outer loop reads the current holder, and the inner loop tries to
                        // swap it for this mutator; the inner loop stops retrying when the slot
                        // changes, and the outer loop then reads it again.
                        acquire@ while (true) {
                            val previous = current.get() as ol0?
                            if (previous != null) {
                                val priority = ml0.Default
                                if (priority.compareTo(priority) < 0) {
                                    throw CancellationException("Current mutation had a higher priority")
                                }
                            }
                            do {
                                if (current.compareAndSet(previous, mutator)) {
                                    if (previous != null) {
                                        // Only after a successful swap is cancel called on the
                                        // previous holder's a with an ei carrying "Mutation
                                        // interrupted".
                                        previous.a.cancel(ei(1, "Mutation interrupted"))
                                    }
                                    break@acquire
                                }
                            } while (current.get() === previous)
                        }
                        // From here on, the lock, label and cleanup handling repeat kind 4 step
                        // for step, including clearing the slot only while it still holds this
                        // mutator.
                        lock = mutex.b
                        block = payload as Function1<Any?, Any?>
                        aux = mutator
                        target = lock
                        arg = block
                        extra = mutex
                        label = 1
                        if (lock.acquire(this) === suspended) {
                            return suspended
                        }
                    } else {
                        mutex = extra as rl0
                        block = arg as Function1<Any?, Any?>
                        lock = target as Mutex
                        mutator = aux as ol0
                        KotlinHelpers.throwOnFailure(result)
                    }
                    try {
                        aux = mutator
                        target = lock
                        arg = mutex
                        extra = null
                        label = 2
                        outcome = block.invoke(this)
                    } catch (e: Throwable) {
                        try {
                            val current = mutex.a
                            while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                            }
                        } finally {
                            lock.unlock(null)
                        }
                        throw e
                    }
                    // A suspended block keeps both the slot and the lock until the label 2 resume
                    // finishes.
                    if (outcome === suspended) {
                        return suspended
                    }
                } else if (label == 2) {
                    mutex = arg as rl0
                    lock = target as Mutex
                    mutator = aux as ol0
                    try {
                        KotlinHelpers.throwOnFailure(result)
                        outcome = result
                    } catch (e: Throwable) {
                        try {
                            val current = mutex.a
                            while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                            }
                        } finally {
                            lock.unlock(null)
                        }
                        throw e
                    }
                } else {
                    error(RESUME_BEFORE_INVOKE)
                    return null
                }
                // The normal exit releases in the same order as the failure paths: the slot is
                // cleared first, then the lock is unlocked in finally.
                try {
                    val current = mutex.a
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                } finally {
                    lock.unlock(null)
                }
                return outcome
            }
            else -> {
                // Runs the recomposer with the system animation scale applied, cleaning up when it ends.
                val observer = holder as qn1
                val owner = aux as ef0
                var job: Job?
                if (label == 0) {
                    KotlinHelpers.throwOnFailure(result)
                    val scope = arg as CoroutineScope
                    job = null
                    val outcome: Any?
                    try {
                        // When the value read from target is null, no scale job is started and the
                        // recomposer still runs.
                        val durationScale = (target as yx0).d as jj0?
                        if (durationScale != null) {
                            // The current value of the state from sn1.a is passed to
                            // durationScale.d.h at once; the launched job gets the same state and
                            // durationScale.
                            val animationScale = sn1.a((payload as View).context.applicationContext)
                            val scale = (animationScale.value as Number).toFloat()
                            durationScale.d.h(scale)
                            job = BuildersKt.launch(scope, null, d(animationScale, durationScale, null, 24), 3)
                        } else {
                            job = null
                        }
                        val recomposer = extra as mx0
                        // The job is parked in arg before withContext, so the label 1 resume can
                        // cancel it.
                        arg = job
                        label = 1
                        val body = lx0(recomposer, null)
                        // The frame clock is taken from this coroutine's context and may be null
                        // when that context has no MonotonicFrameClock.
                        val frameClock = this.e?.get(MonotonicFrameClock)
                        // The o6 body runs in recomposer.a's context, and the result is checked
                        // for suspension before the cleanup.
                        outcome = BuildersKt.withContext(recomposer.a, o6(recomposer, body, frameClock, null), this)
                    } catch (e: Throwable) {
                        // On failure, the job is cancelled and owner.d().f(observer) is called
                        // before the error is rethrown, as on the normal path.
                        job?.cancel(null)
                        owner.d().f(observer)
                        throw e
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                } else {
                    if (label != 1) {
                        error(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    // On resume, the job comes back from arg, and any failure in result goes
                    // through the same cleanup before being rethrown.
                    job = arg as Job?
                    try {
                        KotlinHelpers.throwOnFailure(result)
                    } catch (e: Throwable) {
                        job?.cancel(null)
                        owner.d().f(observer)
                        throw e
                    }
                }
                // On normal completion the scale job is cancelled, or skipped when null, and the
                // observer is handed to owner.d().f.
                job?.cancel(null)
                owner.d().f(observer)
                return unit
            }
        }
    }

    /**
     * Sets up kind 0; arg stays null until o stores the scope there, and target is first filled
     * with the iterator by q.
     */
    constructor(channel: Channel<Any?>, handler: g9, first: MutableState<Any?>, second: MutableState<Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        extra = channel
        aux = handler
        holder = first
        payload = second
    }

    constructor(
        ref: yx0,
        recomposer: mx0,
        owner: ef0,
        observer: qn1,
        view: View,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        // The kind number is fixed here rather than passed in, and q reaches this body through its
        // else branch.
        kind = 6
        target = ref
        extra = recomposer
        aux = owner
        holder = observer
        payload = view
    }

    /**
     * variant must be 1 or 2 for q to read target as AccountRepository; first and second land in
     * arg and extra, whose types differ between the two kinds.
     */
    constructor(
        viewModel: AccountRepository,
        first: Any?,
        second: Any?,
        stateA: MutableState<Any?>,
        stateB: MutableState<Any?>,
        stateC: MutableState<Any?>,
        completion: Continuation<Any?>?,
        variant: Int,
    ) : super(2, completion) {
        kind = variant
        target = viewModel
        arg = first
        extra = second
        holder = stateA
        payload = stateB
        aux = stateC
    }

    /**
     * Used for kinds 4 and 5; target, arg, extra and aux start as null, aux is filled by o and the
     * rest by q as the lock is taken.
     */
    constructor(mutex: Any?, block: Function1<Any?, Any?>, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        kind = variant
        holder = mutex
        payload = block
    }
}
