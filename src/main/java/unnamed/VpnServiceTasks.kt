package unnamed

import android.app.Service
import android.net.InetAddresses
import android.net.VpnService
import android.util.Log
import androidx.compose.runtime.MutableState
import com.norvonix.vpn.NorvoNixVpnService
import io.nekohasekai.libbox.RoutePrefix
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.Continuation

/** The service's posted steps: 2 attaches the traffic monitor, 0 refreshes the notification, 1 ends a timed-out disconnect. */
class ServiceRunnable(val service: NorvoNixVpnService, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> service.connectTrafficMonitor(0)
            0 -> service.showNotification()
            else -> {
                service.broadcastState("disconnected", null)
                service.stopping = false
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            }
        }
    }
}

/** The next try to attach the traffic monitor. */
class RetryRunnable(val attempt: Int, val kind: Int, val service: NorvoNixVpnService) : Runnable {
    override fun run() = service.connectTrafficMonitor(attempt)
}

class DisconnectPoll(val service: NorvoNixVpnService, val started: Long, val kind: Int) : Runnable {
    override fun run() = service.finalizeDisconnect(started)
}

class FailurePoll(val service: NorvoNixVpnService, val started: Long, val message: String, val kind: Int) : Runnable {
    override fun run() = service.cleanupFailedConnection(message, started)
}

/** The last step of a failed start whose cleanup timed out. */
class FailureRunnable(val service: NorvoNixVpnService, val message: String, val kind: Int) : Runnable {
    override fun run() {
        service.broadcastState("failed", message)
        service.stopping = false
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}

/**
 * Kind 4: the server ordered the session to end, so the tunnel stops. Kind 16 (built state first)
 * keeps what it is given, a placed layout's coordinates, in its state.
 */
class StateCallback(val kind: Int, val target: Any?) : Function1<Any?, Any?> {
    constructor(target: Any?, kind: Int) : this(kind, target)

    override fun invoke(p1: Any?): Any? {
        if (kind == 4) invoke(p1 as String?) else (target as MutableState<Any?>).value = p1
        return Unit
    }

    fun invoke(reason: String?) {
        val service = target as NorvoNixVpnService
        Log.i("NorvoNixVPN", "server ended the session reason=$reason")
        service.handler.post { service.stopTunnel() }
    }
}

/** Kind 28: routes one prefix through the tun and notes that a route was added. */
class RouteAdder(val kind: Int, val builder: VpnService.Builder, val state: RouteState) : (Any?) -> Any? {
    override fun invoke(prefix: Any?): Any? {
        prefix as RoutePrefix
        builder.addRoute(InetAddresses.parseNumericAddress(prefix.address()), prefix.prefix())
        state.value = true
        return kotlin.Unit
    }
}

/**
 * The launched blocks: 17 waits for the final heartbeat and ends the service's scope; 18 sends the
 * final heartbeat; 11 refreshes the account, then tells the caller.
 */
class LaunchBlock(val first: Any?, val second: Any?, val third: Any?, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> kotlin.Unit {
    constructor(first: Any?, second: Any?, completion: Continuation<*>?, kind: Int) : this(first, second, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            17 -> {
                (second as Job?)?.job?.join()
                (first as NorvoNixVpnService).scope.cancel()
            }
            18 -> (first as SessionReporter).report(second as String, third as String?)
            11 -> {
                (first as AccountRepository).refreshActivation()
                (second as Function0<*>).invoke()
            }
        }
    }
}
