package unnamed;

import android.util.Log;

import com.norvonix.vpn.NorvoNixVpnService;

import io.nekohasekai.libbox.CommandClientHandler;
import io.nekohasekai.libbox.CommandServerHandler;
import io.nekohasekai.libbox.StatusMessage;

/**
 * The engine's server and client handler: a started service marks the tunnel running, tells the
 * app it is connected, refreshes the notification and starts the heartbeat; status reports carry
 * the traffic counters to the heartbeat.
 */
public final class CommandHandler implements CommandServerHandler, CommandClientHandler {
    public final NorvoNixVpnService service;

    public CommandHandler(NorvoNixVpnService service) {
        this.service = service;
    }

    @Override
    public void serviceStarted() {
        service.running = true;
        service.broadcastState("connected", null);
        service.showNotification();
        SessionReporter reporter = service.vpnSession;
        if (reporter != null) {
            reporter.start();
        }
    }

    @Override
    public void connected() {
        Log.i("NorvoNixVPN", "traffic monitor attached");
    }

    @Override
    public void disconnected(String message) {
        Log.i("NorvoNixVPN", "traffic monitor detached");
    }

    @Override
    public void writeStatus(StatusMessage message) {
        SessionReporter reporter = service.vpnSession;
        if (reporter != null) {
            reporter.bytesIn = message.getDownlinkTotal();
            reporter.bytesOut = message.getUplinkTotal();
        }
    }
}
