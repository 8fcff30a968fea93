/*
 * Binds UserSteps entries into DayStatus rows that show a 1-based rank, the user name and the step
 * count.
 */
package app.coinreward.dialog

import app.ads.interstitial.ListBindingAdapter
import app.ui.binding2.DayStatus
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

/** 列表适配器：显示序号、名称与步数 */
class ItemAdapter(context: Context) :
    ListBindingAdapter<UserSteps, DayStatus>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): DayStatus =
        DayStatus.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: DayStatus, data: UserSteps) {
        // The rank comes from indexOf on items, not from the bind position, so equal entries share
        // the first match's number.
        viewBinding.indexText.text = (items.indexOf(data) + 1).toString()
        viewBinding.nameText.text = data.userName
        viewBinding.stepsText.text = data.stepCount.toString()
    }
}
