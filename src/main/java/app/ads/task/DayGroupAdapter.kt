/*
 * Binds each day entry, a day number mapped to its tasks, into an ItemDayGroupBinding row with a
 * title, a mark shown only for days after currentDay, and a nested pager. Each row's pager gets a
 * cached NoviceAwardAdapter that shares currentDay and the TaskListener and is refilled with that
 * day's tasks on every bind.
 */
package app.ads.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.ItemDayGroupBinding
import app.ads.interstitial.ListBindingAdapter
import app.json.NoviceAwardDayTask
import resources.R

class DayGroupAdapter(
    context: Context,
    private val currentDay: Int,
    private val noviceAwardDayTaskOption: TaskListener
) : ListBindingAdapter<Map.Entry<Int, List<NoviceAwardDayTask>>, ItemDayGroupBinding>(context) {

    /**
     * Child adapters keyed by the entry's index in items; they outlive single binds, so rebinding
     * a position reuses its adapter.
     */
    private val childAdapters: MutableMap<Int, NoviceAwardAdapter> by lazy { LinkedHashMap<Int, NoviceAwardAdapter>() }

    override fun bindItem(
        viewBinding: ItemDayGroupBinding,
        data: Map.Entry<Int, List<NoviceAwardDayTask>>
    ) {
        // 绑定天数文字
        viewBinding.tvDayTitle.text = context.getString(R.string.day_group_title, data.key)
        // Example: with currentDay 3, days 2 and 3 hide the mark and day 5 shows it.
        viewBinding.tvDayMark.visibility = if (currentDay >= data.key) View.GONE else View.VISIBLE
        // 每组数据首次绑定时创建并缓存子适配器，每次绑定都换上该组当前的任务
        childAdapters[items.indexOf(data)] ?: let {
            val adapter = NoviceAwardAdapter(context, currentDay, noviceAwardDayTaskOption)
            childAdapters[items.indexOf(data)] = adapter
        }
        childAdapters[items.indexOf(data)]?.updateItems(data.value, true)
        viewBinding.childViewPager.adapter = childAdapters[items.indexOf(data)]
    }

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemDayGroupBinding {
        return ItemDayGroupBinding.inflate(
            /* inflater = */LayoutInflater.from(context),
            /* parent = */parent,
            /* attachToParent = */false
        )
    }
}
