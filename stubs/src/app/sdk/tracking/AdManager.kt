// Stand-in for the tracking SDK behind AdSdkFacade (outside code that can't be had): the record of what the app
// sends it. Each report, init and login reaches it as an Event, kept in memory and readable by getEvents();
// TrackFlusher.flush() marks everything so far as handed over.
package app.sdk.tracking

object AdManager {
    data class Event(val name: String, val args: List<Any?>)

    private val events = mutableListOf<Event>()

    @JvmStatic
    fun getEvents(): List<Event> = synchronized(events) { events.toList() }

    @JvmStatic
    fun record(name: String, vararg args: Any?) {
        synchronized(events) { events += Event(name, args.toList()) }
    }

    object TrackFlusher {
        /** How many events had been sent at the last flush. */
        @Volatile
        var flushed = 0
            private set

        @JvmStatic
        fun flush() {
            flushed = getEvents().size
        }
    }
}
