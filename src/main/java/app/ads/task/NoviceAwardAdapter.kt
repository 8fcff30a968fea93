/*
 * Binds one row for each novice-award day task. Each row shows a progress bar, a progress label, a
 * claim button and timeline lines, all worked out from the task's progress, its claimed flag and
 * how its day compares with currentDay. Row layout (divider, top margin, lines) depends on whether
 * the item equals the first or last entry of items. Claim-button clicks go to the TaskListener:
 * finished, unclaimed tasks through onTaskClick, and every other task through
 * onTaskOverdueChanged.
 */
package app.ads.task

import databinding.TaskViewHolder
import ad.detail.keys.StringTable
import app.R
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import app.json.NoviceAwardDayTask
import extensions.setGone
import extensions.setVisible
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class NoviceAwardAdapter(
    context: Context,
    val currentDay: Int,
    val noviceAwardDayTaskOption: TaskListener
) : ListBindingAdapter<NoviceAwardDayTask, TaskViewHolder>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: TaskViewHolder, data: NoviceAwardDayTask) {
        viewBinding.taskName.text = data.taskName
        // Gives a whole-number percentage, rounded down. For 2 of 3: 200 / 3 = 66. Multiplying
        // before dividing keeps the result from being cut to 0.
        val progress = data.taskProgressCurrent * 100 / data.taskProgressTotal
        viewBinding.progressBar.progress = progress
        viewBinding.progressText.text = context.getString(R.string.taskProgressText,data.taskProgressCurrent,data.taskProgressTotal)
        // Only a fully completed task gets white progress text; any other count uses the decoded
        // colour.
        if (data.taskProgressCurrent == data.taskProgressTotal){
            viewBinding.progressText.setTextColor(Color.WHITE)
        }else{
            viewBinding.progressText.setTextColor(Color.parseColor(StringTable.decode("", "")))
        }
        viewBinding.rewardText.text = context.getString(R.string.rewardText,data.taskReward)

        // The check uses equality, so an item equal to the last entry also loses its divider.
        viewBinding.divider.visibility = if (items.last() == data) View.GONE else View.VISIBLE

        (viewBinding.taskName.layoutParams as ConstraintLayout.LayoutParams).topMargin = (if (items.first() == data) context.resources.getDimension(AppResources.Dimen.firstItemTopMargin) else context.resources.getDimension(
            AppResources.Dimen.itemTopMargin)).toInt()
        // Rows for future days always show a disabled button with the locked icon, whatever their
        // progress.
        if (data.day > this.currentDay) {
            viewBinding.claimButton.isEnabled = false
            viewBinding.claimButton.setVisible()
            viewBinding.checkMark.setGone()
            viewBinding.claimButton.setImageResource(R.drawable.lockedIcon)
        } else if (data.day == this.currentDay) {
                if (data.taskProgressCurrent == data.taskProgressTotal) {
                    if (data.taskReceive) {
                        viewBinding.claimButton.isEnabled = false
                        viewBinding.claimButton.setGone()
                        viewBinding.checkMark.setVisible()
                    }else{
                        viewBinding.claimButton.isEnabled = true
                        viewBinding.claimButton.setVisible()
                        viewBinding.checkMark.setGone()
                        viewBinding.claimButton.setImageResource(R.drawable.claimableIcon)
                    }
                }else{
                    viewBinding.claimButton.isEnabled = true
                    viewBinding.claimButton.setVisible()
                    viewBinding.checkMark.setGone()
                    viewBinding.claimButton.setImageResource(R.drawable.inProgressIcon)
                }
        }else {
            if (data.taskProgressCurrent == data.taskProgressTotal) {
                if (data.taskReceive) {
                    viewBinding.claimButton.isEnabled = false
                    viewBinding.claimButton.setGone()
                    viewBinding.checkMark.setVisible()
                }else{
                    viewBinding.claimButton.isEnabled = true
                    viewBinding.claimButton.setVisible()
                    viewBinding.checkMark.setGone()
                    viewBinding.claimButton.setImageResource(R.drawable.claimableIcon)
                }
            }else{
                viewBinding.claimButton.isEnabled = true
                viewBinding.claimButton.setVisible()
                viewBinding.checkMark.setGone()
                viewBinding.claimButton.setImageResource(R.drawable.missedIcon)
            }
        }

        // A finished, unclaimed task is claimed; otherwise report whether it is from a missed earlier day
        viewBinding.claimButton.setOnClickListener{
            if (data.taskProgressCurrent == data.taskProgressTotal && !data.taskReceive){
                noviceAwardDayTaskOption.onTaskClick(data)
                return@setOnClickListener
            }else{
                // The overdue flag is true only for an unfinished task from an earlier day. With
                // currentDay 5, a task on day 3 at 1 of 4 gives true, while the same task on day 5
                // gives false.
                noviceAwardDayTaskOption.onTaskOverdueChanged(data, data.day < currentDay && data.taskProgressCurrent != data.taskProgressTotal)
            }
        }

        // The day icon depends only on completion, not on the claimed flag or the day.
        if (data.taskProgressCurrent == data.taskProgressTotal){
            viewBinding.dayIcon.setImageResource(R.drawable.checkedIcon)
        }else{
            viewBinding.dayIcon.setImageResource(R.drawable.uncheckedIcon)
        }


        // Both lines are set visible first, so a binding used again for another position does not
        // keep a line hidden from an earlier bind. In a one-item list, the checks below then hide
        // both lines.
        viewBinding.topLine.setVisible()
        viewBinding.bottomLine.setVisible()

        if (items.first() == data){
            viewBinding.topLine.setGone()
        }
        if (items.last() == data){
            viewBinding.bottomLine.setGone()
        }
    }
}
