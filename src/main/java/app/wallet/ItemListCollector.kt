/*
 * Sorts each emitted withdraw list by ascending weight, hands it to the dialog's adapter and
 * selects the lowest-weight item.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

class ItemListCollector(private val dialog: NoviceTaskDialog) : FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) {
        submitSorted(value)
    }

    suspend fun submitSorted(list: List<WithdrawItem>) {
        val sorted = list.sortedBy { it.weight }
        NoviceTaskDialog.getAdapterOf(this.dialog).setItems(sorted, true)

        // An empty list is still passed to the adapter, but no item is selected.
        if (sorted.isNotEmpty()) {
            this.dialog.onWithdrawItem(sorted.first())
        }
    }
}
