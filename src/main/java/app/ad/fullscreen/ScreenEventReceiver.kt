/*
 * Reposts screen-on, screen-off and unlock broadcasts on the event bus, keyed by the event class
 * name. Calling register adds one receiver to the application for the life of the process.
 */
package app.ad.fullscreen

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.service.PresenceState
import app.service.ToggleState
import eventbus.EventBus

/** Screen on/off and unlock, posted on the event bus as ToggleState and PresenceState (ScanScheduler reads them). */
class ScreenEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> EventBus.instance.post(ToggleState::class.java.name, ToggleState(true), 0)
            Intent.ACTION_SCREEN_OFF -> EventBus.instance.post(ToggleState::class.java.name, ToggleState(false), 0)
            Intent.ACTION_USER_PRESENT -> EventBus.instance.post(PresenceState::class.java.name, PresenceState(true), 0)
        }
    }

    companion object {
        private var registered = false

        fun register(application: Application) {
            // The flag stops a second receiver from being added, which would post each event
            // twice.
            if (registered) return
            registered = true
            // The receiver is registered in code because screen on and off broadcasts are not
            // delivered to receivers declared in the manifest.
            application.registerReceiver(ScreenEventReceiver(), IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_USER_PRESENT)
            })
        }
    }
}
