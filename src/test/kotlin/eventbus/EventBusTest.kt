/*
 * Checks the lifecycle-aware event bus with three owners that each register for FunctionName
 * events on the main dispatcher, with a minimum state of STARTED. One owner is resumed, one is
 * only created, and one is destroyed after registering. A posted event reaches the resumed owner
 * at once, waits for the created owner until it reaches STARTED, and never reaches the destroyed
 * owner.
 */
package eventbus

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.interstitial.FunctionName
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private class Owner(state: Lifecycle.State) : LifecycleOwner {
        /**
         * The registry starts at the given state, so observe() registers against an owner that is
         * already in that state.
         */
        val registry = LifecycleRegistry(this).apply { currentState = state }
        override val lifecycle: Lifecycle get() = registry
        val received = mutableListOf<String>()

        fun observe() = EventBusProvider.get(EventBus::class.java).register(
            this, FunctionName::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { event: FunctionName -> received.add(event.functionName) }
    }

    @Test
    fun anEventReachesLiveObserversAndNotDestroyedOnes() {
        val live = Owner(Lifecycle.State.RESUMED).apply { observe() }
        val stopped = Owner(Lifecycle.State.CREATED).apply { observe() }
        val destroyed = Owner(Lifecycle.State.RESUMED).apply { observe() }
        // Destroying after registration checks that an existing observer is dropped, not just that
        // a new one is refused.
        destroyed.registry.currentState = Lifecycle.State.DESTROYED

        EventBusProvider.get(EventBus::class.java).post(FunctionName::class.java.name, FunctionName("walk"), 0L)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("walk"), live.received)
        assertEquals(emptyList<String>(), stopped.received)
        assertEquals(emptyList<String>(), destroyed.received)
        // A stopped observer gets the event once its owner is started again.
        stopped.registry.currentState = Lifecycle.State.STARTED
        // Idling again lets the owner's move to STARTED deliver the event held back for it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("walk"), stopped.received)
    }
}
