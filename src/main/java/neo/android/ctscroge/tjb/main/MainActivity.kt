/*
 * Hosts the tabs in a ViewPager2 and builds the matching row of buttons itself. HomeViewModel's
 * functions flow drives showTabs, which replaces the pages and rebuilds the bar. Page changes,
 * whether from a button, a FunctionName event or the pager, all end in selectTab, which restyles
 * the buttons.
 */
package neo.android.ctscroge.tjb.main

import ad.detail.keys.StringDecoder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ads.interstitial.BaseHintActivity
import app.coinreward.dialog.HomeViewModel
import app.coinreward.dialog.TabItem
import app.coinreward.dialog.TabPagerAdapter
import app.ads.interstitial.FunctionName
import eventbus.EventBus
import eventbus.EventBusProvider
import kotlinx.coroutines.launch

/** The main screen: the tabs that HomeViewModel builds (4 or 5, as AdFreeStatus says) in a ViewPager2, a button each below. */
class MainActivity : BaseHintActivity() {

    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    override val presenter: HomeViewModel by viewModels()

    private val adapter by lazy { TabPagerAdapter(this) }

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    override fun initViews() {
        binding.viewPager.adapter = adapter
        // Swiping is off, so pages change only through the buttons or a FunctionName event.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        // Every emission rebuilds the pages and the bar; the collector is started before
        // loadFunctions asks for the list.
        lifecycleScope.launch { presenter.functions.collect { showTabs(it) } }
        // A screen's function tile or button (FunctionName) opens the tab of that function
        EventBusProvider.get(EventBus::class.java).on(this, FunctionName::class.java) { event ->
            adapter.tabs.indexOfFirst { it.functionName == event.functionName }.takeIf { it >= 0 }
                ?.let { binding.viewPager.setCurrentItem(it, false) }
        }
        presenter.loadFunctions()
    }

    private fun showTabs(tabs: List<TabItem>) {
        adapter.tabs = tabs
        adapter.notifyDataSetChanged()
        // The old buttons are removed so the bar holds exactly one button per tab.
        binding.tabBar.removeAllViews()
        tabs.forEachIndexed { i, tab ->
            val button = TextView(this).apply {
                gravity = Gravity.CENTER
                // A titleRes of 0 means no title, so the button shows its 1-based position: the
                // first tab shows "1".
                text = if (tab.titleRes != 0) getString(tab.titleRes) else "${i + 1}"
                setOnClickListener { binding.viewPager.setCurrentItem(i, false) }
            }
            // A width of 0 with a weight of 1 shares the bar's width equally: 5 tabs get a fifth
            // each.
            binding.tabBar.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // New buttons start unselected, so the pager's current page is marked again.
        selectTab(binding.viewPager.currentItem)
    }

    private fun selectTab(position: Int) {
        adapter.tabs.forEachIndexed { i, tab ->
            val button = binding.tabBar.getChildAt(i) as? TextView ?: return
            button.isSelected = i == position
            button.setCompoundDrawablesWithIntrinsicBounds(0, if (i == position) tab.selectedIconRes else tab.iconRes, 0, 0)
            // The selected button gets its own text color and selected icon, and every other
            // button gets the plain ones.
            button.setTextColor(if (i == position) 0xFF1E88E5.toInt() else 0xFF757575.toInt())
        }
    }
}
