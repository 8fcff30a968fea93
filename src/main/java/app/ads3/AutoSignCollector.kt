package app.ads3

import kotlinx.coroutines.flow.FlowCollector

/** Shows the stored auto-sign choice on the prize wheel's toggle. */
class AutoSignCollector(private val fragment: PrizeWheelFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.toggle.isChecked = value
    }
}
