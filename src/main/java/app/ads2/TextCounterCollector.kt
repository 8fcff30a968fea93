/*
 * Shows each Int the flow emits as text in the fragment's count view, replacing the previous
 * value.
 */
package app.ads2

import kotlinx.coroutines.flow.FlowCollector

class TextCounterCollector(private val fragment: SignInFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.binding.countText.text = value.toString()
    }
}
