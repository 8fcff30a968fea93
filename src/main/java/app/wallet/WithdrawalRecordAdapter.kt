/*
 * Binds each withdrawal record to a list row, turning its raw amount, timestamp and status code
 * into display text. The base adapter calls createBinding to inflate a row and bindItem to fill
 * that row with one record.
 */
package app.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.proto.WithdrawalRecordOuterClass
import ad.detail.keys.StringDecoder
import app.ads.interstitial.R
import app.ads.interstitial.ListBindingAdapter
import datetime.formatDate
import EvteLin.roundFloat
import app.wallet.databinding.WithdrawalRecordItemBinding

class WithdrawalRecordAdapter(context: Context) : ListBindingAdapter<WithdrawalRecordOuterClass.WithdrawalRecord, WithdrawalRecordItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawalRecordItemBinding {
        return WithdrawalRecordItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    /**
     * For example, an amount of 123456 becomes 12.3456f before roundFloat(1) and the amount_format
     * string are applied.
     */
    override fun bindItem(viewBinding: WithdrawalRecordItemBinding, data: WithdrawalRecordOuterClass.WithdrawalRecord) {
        // amount is stored in units of 1/10000
        viewBinding.amountText.text = context.getString(R.string.amount_format, (data.amount / 10000f).roundFloat(1).toString())
        // time is given in seconds
        viewBinding.timeText.text = (data.time * 1000).formatDate(StringDecoder.lookupKey("", ""))

        // Status codes -1 and 0 both show as failed and 1 shows as success; every other value,
        // unknown codes included, shows as processing.
        when (data.status) {
            -1, 0 -> viewBinding.statusText.text = context.getString(R.string.status_failed)
            1 -> viewBinding.statusText.text = context.getString(R.string.status_success)
            else -> viewBinding.statusText.text = context.getString(R.string.status_processing)
        }
    }
}
