package app.service

import ad.detail.keys.StringDecoder
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.widget.RemoteViews
import app.ads.interstitial.AppResources
import app.analytics.EventTracker
import CalmeNex.DeviceUtils

/**
 * Foreground service that shows an ongoing notification with play and stop
 * buttons; taps on these buttons are delivered back to this service.
 *
 * Lifecycle:
 *   [onCreate]       – Promotes itself to the foreground and tracks the start
 *   [onStartCommand] – Handles the play and stop actions sent from the notification
 */
class ControlService : BaseNotificationService() {

    override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService(StringDecoder.decode("", "")) as NotificationManager
        val notificationBuilder = createNotificationBuilder()

        // Notification channels are required for foreground services on Android 8.0+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createNotificationChannel())
        }

        with(notificationBuilder) {
            setSmallIcon(AppResources.Icons.notificationIcon)
            val remoteView = RemoteViews(packageName, AppResources.Layouts.notificationLayout).apply {
                val playIntent = Intent(this@ControlService, ControlService::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                val stopIntent = Intent(this@ControlService, ControlService::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                setOnClickPendingIntent(
                    AppResources.ActivityIds.playButton,
                    PendingIntent.getService(
                        this@ControlService,
                        SystemClock.elapsedRealtime().toInt(),
                        playIntent,
                        pendingFlags
                    )
                )
                // A distinct request code keeps the stop intent from reusing the play intent.
                setOnClickPendingIntent(
                    AppResources.ActivityIds.stopButton,
                    PendingIntent.getService(
                        this@ControlService,
                        SystemClock.elapsedRealtime().toInt() + 1,
                        stopIntent,
                        pendingFlags
                    )
                )
            }
            setContent(remoteView)
            startForeground(6111, build())
        }

        EventTracker.shared.trackServiceStart(
            StringDecoder.decode("", "")
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.getStringExtra(StringDecoder.decode("", ""))) {

            // Play button tapped.
            StringDecoder.decode("", "") -> {
                EventTracker.shared.trackServiceStop(
                    StringDecoder.decode("", "")
                )
                handlePlayAction(this)
                DeviceUtils.launchActivityWithReference(
                    this,
                    StringDecoder.decode("", "")
                )
            }

            // Stop button tapped.
            StringDecoder.decode("", "") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    @Suppress("DEPRECATION")
                    stopForeground(true)
                }
                EventTracker.shared.trackServiceStop(
                    StringDecoder.decode("", "")
                )
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

}

/** The play action: the notification shade closes so that the relaunched app shows. */
fun handlePlayAction(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }
}
