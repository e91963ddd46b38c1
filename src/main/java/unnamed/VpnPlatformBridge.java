package unnamed;

import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.norvonix.vpn.NorvoNixVpnService;

import io.nekohasekai.libbox.PlatformInterface;
import io.nekohasekai.libbox.RoutePrefix;
import io.nekohasekai.libbox.RoutePrefixIterator;
import io.nekohasekai.libbox.TunOptions;

import java.net.InetAddress;

/**
 * The engine's platform interface: opens the tun through VpnService.Builder from the engine's tun
 * options, keeps it on the service and remembers the physical network it runs over.
 */
public final class VpnPlatformBridge implements PlatformInterface {
    public final NorvoNixVpnService service;

    // The second argument is not read.
    public VpnPlatformBridge(NorvoNixVpnService service, boolean unused) {
        this.service = service;
    }

    @Override
    public int openTun(TunOptions options) {
        try {
            VpnService.Builder builder = service.new Builder();
            builder.setSession("Unlimited Links VPN").setMtu(options.getMTU());
            for (RoutePrefixIterator addresses : new RoutePrefixIterator[]{options.getInet4Address(), options.getInet6Address()}) {
                while (addresses.hasNext()) {
                    RoutePrefix prefix = addresses.next();
                    builder.addAddress(InetAddress.getByName(prefix.address()), prefix.prefix());
                }
            }
            // With auto_route every route goes through the tun; without listed routes, the default
            // ones do.
            if (options.getAutoRoute()) {
                NorvoNixVpnService.applyRoutePrefixes(builder, options.getInet4RouteAddress(), "0.0.0.0", 0);
                NorvoNixVpnService.applyRoutePrefixes(builder, options.getInet6RouteAddress(), "::", 0);
            }
            NorvoNixVpnService.defaultNetwork = service.getSystemService(ConnectivityManager.class).getActiveNetwork();
            ParcelFileDescriptor tun = builder.establish();
            if (tun == null) {
                throw new IllegalStateException("VPN permission was not granted");
            }
            service.tunInterface = tun;
            return tun.getFd();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
