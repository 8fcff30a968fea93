package eventbus

/**
 * Hands out the app's bus by its class. EventBuses, BusRegistry and AppScopeViewModelProvider
 * (eventbus, app.bus, app.event, app.eventbus, bus, events) are imported as this object.
 */
object EventBusProvider {
    @JvmField val instance: EventBusProvider = this
    @JvmField val busRegistry: EventBusProvider = this
    @JvmField val BusRegistry: EventBusProvider = this

    fun <T> get(type: Class<T>): T = type.cast(EventBus.instance)!!
    fun <T> of(type: Class<T>): T = get(type)
    fun <T> bus(type: Class<T>): T = get(type)
    fun <T> getBus(type: Class<T>): T = get(type)
    fun <T> obtain(type: Class<T>): T = get(type)
}
