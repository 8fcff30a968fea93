/*
 * Subscribes to five process-wide event types on a shared event bus and hands each one to a
 * matching callback on the ad platform object. Every subscription is bound to the process
 * lifecycle owner, keyed by the event class's name and dispatched with Dispatchers.Main.immediate.
 * The platform is fetched from AdPlatformResolver inside each handler, not at registration, so
 * registering does not need the platform to exist yet. The presence, AppConstants and
 * NotificationConstants handlers catch and log exceptions, while the toggle and foreground
 * handlers let them escape.
 */
package app.ad.fullscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import ad.detail.keys.StringTable
import app.placeholder.AppLogger as AppLog
import app.service.AppConstants
import app.service.ForegroundState
import app.service.NotificationConstants
import app.service.PresenceState
import app.service.ToggleState
import eventbus.EventBus
import eventbus.EventBusProvider
import kotlinx.coroutines.Dispatchers

/**
 * Forwards process-wide events to the ad platform on the main thread.
 */
object ScanScheduler {

    fun registerListeners() {
        // The five registrations pass the same owner, state, dispatcher and flag, and differ only
        // in event class and platform method.
        EventBusProvider.get(EventBus::class.java).register(
            ProcessLifecycleOwner.get(),
            ToggleState::class.java.name,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { event: ToggleState ->
            val platform = AdPlatformResolver.instance
            // No try/catch here, so an exception from resolving the platform or from onToggle
            // leaves the handler.
            platform.onToggle(event)
        }

        EventBusProvider.get(EventBus::class.java).register(
            ProcessLifecycleOwner.get(),
            PresenceState::class.java.name,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { event: PresenceState ->
            try {
                // Resolving inside the try means a failure to obtain the platform is caught and
                // logged too, not only a failure in onStop.
                val platform = AdPlatformResolver.instance
                platform.onStop(event)
            } catch (e: Exception) {
                // Only a tag and a message are logged; the caught exception is not passed on, so
                // the handler returns normally.
                AppLog.AppLogger.withTag(StringTable.StringDecoder.lookupKey("", ""))
                    .error(StringTable.StringDecoder.lookupKey("", ""))
            }
        }

        EventBusProvider.get(EventBus::class.java).register(
            ProcessLifecycleOwner.get(),
            ForegroundState::class.java.name,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { event: ForegroundState ->
            val platform = AdPlatformResolver.instance
            // As with the toggle handler, failures here are not caught.
            platform.onForeground(event)
        }

        EventBusProvider.get(EventBus::class.java).register(
            ProcessLifecycleOwner.get(),
            AppConstants::class.java.name,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { event: AppConstants ->
            try {
                val platform = AdPlatformResolver.instance
                platform.onResume(event)
            } catch (e: Exception) {
                AppLog.AppLogger.withTag(StringTable.StringDecoder.lookupKey("", ""))
                    .error(StringTable.StringDecoder.lookupKey("", ""))
            }
        }

        EventBusProvider.get(EventBus::class.java).register(
            ProcessLifecycleOwner.get(),
            NotificationConstants::class.java.name,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { event: NotificationConstants ->
            try {
                val platform = AdPlatformResolver.instance
                platform.onError(event)
            } catch (e: Exception) {
                AppLog.AppLogger.withTag(StringTable.StringDecoder.lookupKey("", ""))
                    .error(StringTable.StringDecoder.lookupKey("", ""))
            }
        }
    }
}
