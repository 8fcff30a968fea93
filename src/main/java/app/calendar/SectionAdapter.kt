/*
 * Binds one task section per row: a title, a type icon, an action button and a nested seven-column
 * grid of DayAdapter cells. Today's DayItem is found by truncating the SyncScheduler server time
 * to the day and matching it against zeroTime. Clicking the button passes the whole SectionItem to
 * the adapter's listener.
 */
package app.calendar

import ad.detail.keys.StringTable
import app.adbanner.R
import app.ads.interstitial.AppResources
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.interstitial.ListBindingAdapter
import app.databinding.SectionViewBinding
import app.sync.SyncScheduler
import datetime.truncateToDay
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SectionAdapter(context: Context) : ListBindingAdapter<SectionItem, SectionViewBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): SectionViewBinding {
        return SectionViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: SectionViewBinding, data: SectionItem) {
        // 设置标题
        viewBinding.title.text = data.clickText
        
        // 根据类型设置不同的图标
        when (data.type) {
            // Types other than 1, 2 or 3 leave the icon untouched, so a recycled view keeps its
            // previous image.
            1 -> viewBinding.icon.setImageResource(R.drawable.iconType1)
            2 -> viewBinding.icon.setImageResource(R.drawable.iconType2)
            3 -> viewBinding.icon.setImageResource(R.drawable.iconType3)
        }
        
        // 获取今天的DayItem
        val todayItem = data.dayList.find { 
            // Server time, not the device clock, decides which day is today; if no entry matches,
            // the section counts as not completed and the button stays enabled.
            SyncScheduler.instance.getServerTimeMillis().truncateToDay() == it.zeroTime 
        }
        
        // 设置按钮可点击状态和文本
        val completed = todayItem?.completed ?: false
        viewBinding.actionButton.isEnabled = !completed
        if (completed) {
            viewBinding.actionButton.text = StringTable.decode("", "")
        } else {
            viewBinding.actionButton.text = StringTable.decode("", "")
        }
        
        // 设置点击事件
        viewBinding.actionButton.setOnClickListener { onDayClick(data,it) }
        
        // 设置RecyclerView装饰
        viewBinding.recyclerView.apply {
            removeItemDecoration(this@SectionAdapter.itemDecoration)  // 先移除，避免重复添加
            addItemDecoration(this@SectionAdapter.itemDecoration)     // 重新添加
        }
        
        // 设置日期列表
        val dayAdapter = DayAdapter(context)
        viewBinding.recyclerView.adapter = dayAdapter
        dayAdapter.addItems(data.dayList)
    }

    private fun onDayClick(data: SectionItem, view: View) {

       listener?.onValueReceived(data)

    }

    /**
     * The grids of all rows share this one decoration, which is why it is removed before being
     * added again; it sets seven columns with equal horizontal and vertical spacing.
     */
    val itemDecoration by lazy {

        val spacing = context.resources.getDimension(AppResources.Dimen.gridSpacing).toInt()

        GridSpacingItemDecoration(7, spacing, spacing, false)

    }
}
