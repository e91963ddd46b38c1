// Stand-in for the sing-box engine (io.nekohasekai.libbox, native in the real app): it checks
// configs, opens the tun through the app's platform interface and reports status; no traffic
// passes through it.
package io.nekohasekai.libbox

import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/**
 * Imitates the engine's bindings: CommandServer.start registers itself in Libbox.server,
 * startOrReloadService checks the config and opens the tun through the platform, and CommandClient
 * polls that shared server on a timer for traffic counters, which move no packets and stay as last
 * set.
 */
class SetupOptions {
    var basePath: String = ""
    var workingPath: String = ""
    var tempPath: String = ""
    var fixAndroidStack: Boolean = false
    var debug: Boolean = false
    var logMaxLines: Long = 0
    var crashReportSource: String = ""
}

class OverrideOptions

/** One address or route of the tun, as address/prefix. */
class RoutePrefix(private val address: String, private val prefix: Int) {
    fun address(): String = address

    fun prefix(): Int = prefix
}

class RoutePrefixIterator(private val prefixes: List<RoutePrefix>) {
    private var index = 0

    fun hasNext(): Boolean = index < prefixes.size

    fun next(): RoutePrefix = prefixes[index++]
}

/** The tun inbound of a config, as the platform opens it. */
class TunOptions(private val inbound: JSONObject) {
    private fun prefixes(key: String, ipv6: Boolean): RoutePrefixIterator {
        val values = inbound.optJSONArray(key) ?: JSONArray()
        val list = (0 until values.length()).map { values.getString(it) }.filter { it.contains(':') == ipv6 }
        return RoutePrefixIterator(list.map { RoutePrefix(it.substringBefore('/'), it.substringAfter('/').toInt()) })
    }

    fun getMTU(): Int = inbound.optInt("mtu", 9000)

    fun getAutoRoute(): Boolean = inbound.optBoolean("auto_route")

    fun getInet4Address(): RoutePrefixIterator = prefixes("address", false)

    fun getInet6Address(): RoutePrefixIterator = prefixes("address", true)

    fun getInet4RouteAddress(): RoutePrefixIterator = prefixes("route_address", false)

    fun getInet6RouteAddress(): RoutePrefixIterator = prefixes("route_address", true)
}

interface PlatformInterface {
    /** Opens the tun described by the options; returns its file descriptor. */
    fun openTun(options: TunOptions): Int
}

interface CommandServerHandler {
    fun serviceStarted()
}

interface CommandClientHandler {
    fun connected()

    fun disconnected(message: String?)

    fun writeStatus(message: StatusMessage)
}

/** Traffic counters in bytes. */
class StatusMessage(val uplinkTotal: Long, val downlinkTotal: Long)

class CommandServer(private val handler: CommandServerHandler, private val platform: PlatformInterface) {
    var started = false
    /** The config of the running service, or null. */
    var config: String? = null
    var tunFd = -1
    var uplinkTotal = 0L
    var downlinkTotal = 0L

    fun start() {
        started = true
        Libbox.server = this
    }

    fun startOrReloadService(content: String, options: OverrideOptions) {
        Libbox.checkConfig(content)
        val inbounds = JSONObject(content).getJSONArray("inbounds")
        val tun = (0 until inbounds.length()).map { inbounds.getJSONObject(it) }.first { it.optString("type") == "tun" }
        // Only the tun is opened here, while the real engine also starts its inbounds, outbounds
        // and routing on it.
        tunFd = platform.openTun(TunOptions(tun))
        config = content
        handler.serviceStarted()
    }

    fun resetNetwork() {
        uplinkTotal = 0
        downlinkTotal = 0
    }

    fun closeService() {
        config = null
        tunFd = -1
    }

    fun close() {
        closeService()
        started = false
        if (Libbox.server === this) Libbox.server = null
    }
}

class CommandClientOptions {
    val commands = mutableListOf<Int>()
    var statusInterval = 1_000_000_000L

    fun addCommand(command: Int) {
        commands.add(command)
    }
}

class CommandClient(private val handler: CommandClientHandler, private val options: CommandClientOptions) {
    private var timer: Timer? = null

    /** Connects to the running service; status reports follow at the options' interval. */
    fun connect() {
        if (Libbox.server?.config == null) throw IOException("service not running")
        handler.connected()
        val period = maxOf(1L, options.statusInterval / 1_000_000L)
        timer = fixedRateTimer("libbox-status", true, 0L, period) {
            val server = Libbox.server
            if (server?.config == null) {
                cancel()
                handler.disconnected("service closed")
            } else {
                handler.writeStatus(StatusMessage(server.uplinkTotal, server.downlinkTotal))
            }
        }
    }

    fun disconnect() {
        timer?.cancel()
        timer = null
    }
}

object Libbox {
    @JvmStatic
    var server: CommandServer? = null

    /**
     * The body is empty, so the given paths and flags are ignored here, whereas libbox applies
     * them to its working directories and logging.
     */
    @JvmStatic
    fun setup(options: SetupOptions) {
    }

    @JvmStatic
    fun newCommandServer(handler: CommandServerHandler, platform: PlatformInterface) = CommandServer(handler, platform)

    @JvmStatic
    fun newCommandClient(handler: CommandClientHandler, options: CommandClientOptions) = CommandClient(handler, options)

    /** Rejects what the engine would: no JSON, no outbounds, no tun inbound, a proxy without server or port. */
    @JvmStatic
    fun checkConfig(content: String) {
        val root = try {
            JSONObject(content)
        } catch (e: Exception) {
            throw IllegalArgumentException("decode config: ${e.message}")
        }
        val outbounds = root.optJSONArray("outbounds")
        if (outbounds == null || outbounds.length() == 0) throw IllegalArgumentException("missing outbounds")
        val inbounds = root.optJSONArray("inbounds") ?: JSONArray()
        if ((0 until inbounds.length()).none { inbounds.getJSONObject(it).optString("type") == "tun" }) {
            throw IllegalArgumentException("missing tun inbound")
        }
        for (i in 0 until outbounds.length()) {
            val outbound = outbounds.getJSONObject(i)
            val type = outbound.optString("type")
            if (type !in setOf("direct", "block", "dns", "selector", "urltest") &&
                (outbound.optString("server").isBlank() || outbound.optInt("server_port") !in 1..65535)
            ) {
                throw IllegalArgumentException("outbound[$i]: missing server address")
            }
        }
    }
}
