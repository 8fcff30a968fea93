package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's one event bus. An event is posted under a name (callers use the event class's name) and reaches
 * every observer of that name whose lifecycle owner is alive: while the owner is below the observer's state
 * the events wait, and when the owner is destroyed its observers stop. A sticky observer first gets the
 * last event posted under the name. EventBusCore, EventBusHub (app.bus, app.event, app.eventbus, bus, events)
 * are imported as this class.
 */
class EventBus {
    private val events = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
    private val stickyEvents = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
    private val ownerJobs = WeakHashMap<LifecycleOwner, MutableList<Job>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private fun flow(name: String, sticky: Boolean): MutableSharedFlow<Any> =
        (if (sticky) stickyEvents else events).getOrPut(name) {
            MutableSharedFlow(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }

    fun post(name: String, value: Any, delay: Long) {
        if (delay <= 0) emit(name, value) else scope.launch { delay(delay); emit(name, value) }
    }

    private fun emit(name: String, value: Any) {
        flow(name, false).tryEmit(value)
        flow(name, true).tryEmit(value)
    }

    fun postEvent(name: String, value: Any, delay: Long) = post(name, value, delay)
    fun postDelayed(name: String, value: Any, delay: Long) = post(name, value, delay)
    fun publish(name: String, value: Any, delay: Long) = post(name, value, delay)
    fun schedule(name: String, value: Any, delay: Long) = post(name, value, delay)
    fun subscribe(name: String, value: Any, delay: Long) = post(name, value, delay)
    fun register(name: String, value: Any, delay: Long) = post(name, value, delay)

    /** Calls [block] with each event posted under [topic] while [owner] is at least in [state]. */
    fun <T> subscribe(
        owner: LifecycleOwner,
        topic: String,
        state: Lifecycle.State,
        context: CoroutineDispatcher,
        replay: Boolean,
        block: (T) -> Unit
    ): Job {
        val job = owner.lifecycleScope.launch(context) {
            flow(topic, replay).collect { value ->
                @Suppress("UNCHECKED_CAST")
                if (state >= Lifecycle.State.CREATED) {
                    owner.lifecycle.withStateAtLeast(state) { block(value as T) }
                } else {
                    block(value as T)
                }
            }
        }
        synchronized(ownerJobs) { ownerJobs.getOrPut(owner) { mutableListOf() }.add(job) }
        return job
    }

    fun <T> register(owner: LifecycleOwner, topic: String, state: Lifecycle.State, context: CoroutineDispatcher, replay: Boolean, block: (T) -> Unit) =
        subscribe(owner, topic, state, context, replay, block)

    fun <T> observe(owner: LifecycleOwner, topic: String, state: Lifecycle.State, context: CoroutineDispatcher, replay: Boolean, block: (T) -> Unit) =
        subscribe(owner, topic, state, context, replay, block)

    fun <T> observeEvent(owner: LifecycleOwner, topic: String, state: Lifecycle.State, context: CoroutineDispatcher, replay: Boolean, block: (T) -> Unit) =
        subscribe(owner, topic, state, context, replay, block)

    fun <T> on(owner: LifecycleOwner, type: Class<T>, block: (T) -> Unit) =
        subscribe(owner, type.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false, block)

    /** Stops every observer that [owner] has. */
    fun off(owner: LifecycleOwner) {
        synchronized(ownerJobs) { ownerJobs.remove(owner) }?.forEach { it.cancel() }
    }

    /** Collects the events posted under [topic] for as long as the calling coroutine runs. */
    suspend fun <T> subscribe(topic: String, sticky: Boolean, block: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        flow(topic, sticky).collect { block(it as T) }
    }

    suspend fun <T> observe(topic: String, sticky: Boolean, block: (T) -> Unit) = subscribe(topic, sticky, block)

    suspend fun <T> receive(topic: String, isSticky: Boolean, block: (T) -> Unit) = subscribe(topic, isSticky, block)

    companion object {
        @JvmField
        val instance = EventBus()
    }
}
