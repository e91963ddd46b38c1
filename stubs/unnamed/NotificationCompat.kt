// Stand-ins for androidx.core's notification and foreground-service helpers.
package unnamed

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

object NotificationExtras {
    @JvmStatic
    fun applyContextualActions(builder: Notification.Builder) {
        builder.setAllowSystemGeneratedContextualActions(true)
    }

    @JvmStatic
    fun applyBubble(builder: Notification.Builder) {
        builder.setBubbleMetadata(null)
    }
}

object BuilderExtensions {
    /** Nothing of this notification needs the API 36 options. */
    @JvmStatic
    fun applyApi36Options(builder: Notification.Builder) {
    }
}

object ForegroundCompat {
    /** The VPN's foreground notification, with the service type API 34 asks for. */
    @JvmStatic
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
    }
}
