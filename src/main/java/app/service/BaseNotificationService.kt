package app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import ad.detail.keys.StringDecoder

/**
 * Base class for foreground services that show an ongoing notification.
 *
 * Provides:
 *   - Notification channel creation (API ≥ 26)
 *   - A default high-priority ongoing notification builder
 *
 * Subclasses typically override [onCreate] to supply their own [RemoteViews]
 * layout and action [Intent]s, then call [createNotificationBuilder],
 * [createNotificationChannel], and [startForeground].
 */
open class BaseNotificationService : LifecycleService() {

    /** Stable notification ID; subclasses may override to use a unique value. */
    open val notificationId: Int get() = 6111

    /** Channel identifier for O+ notification channels. */
    open val channelId: String
        get() = StringDecoder.decode("", "")

    /** Human-readable channel name shown in system notification settings. */
    open val channelName: String
        get() = StringDecoder.decode("", "")

    /**
     * Creates a pre-configured [NotificationCompat.Builder] with shared defaults
     * suitable for a silent, high-priority ongoing notification.
     *
     * Subclasses may further customise the returned builder before calling
     * [android.app.Service.startForeground].
     */
    fun createNotificationBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(this, channelId).apply {
            setPriority(NotificationCompat.PRIORITY_MAX)
            setOngoing(true)
            setGroupSummary(false)
            setAutoCancel(false)
            setVibrate(longArrayOf(0L))
            setSound(null)
        }

    /**
     * Creates an [NotificationChannel] configured for silent, vibration-free
     * delivery under Android 8.0+.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(): NotificationChannel =
        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            description = ""
            vibrationPattern = longArrayOf(0L)
            setSound(null, null)
            enableVibration(true)
        }
}
