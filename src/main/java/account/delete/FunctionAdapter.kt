/*
 * Binds each function item to a row with an icon, a title and a click handler. Taps report the
 * item's function code to the optional listener.
 */
package account.delete

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import databinding.WithdrawItemData

class FunctionAdapter(
    context: Context,
    private val codeListener: FunctionCodeListener? = null
) : ListBindingAdapter<FunctionItem, WithdrawItemData>(context) {

    override fun bindItem(viewBinding: WithdrawItemData, data: FunctionItem) {
        viewBinding.apply {
            icon.setImageResource(data.functionIconRes)
            title.setText(data.functionNameRes)
            container.setOnClickListener {
                // If no listener was given, taps do nothing.
                codeListener?.onFunctionCode(data.functionCode)
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawItemData {
        return WithdrawItemData.inflate(LayoutInflater.from(context), parent, false)
    }
}
