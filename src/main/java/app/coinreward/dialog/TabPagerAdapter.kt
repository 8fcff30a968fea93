/*
 * Supplies ViewPager2 pages from the tabs list, one page per TabItem.
 */
package app.coinreward.dialog

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import neo.android.ctscroge.tjb.main.MainActivity

class TabPagerAdapter(activity: MainActivity) : FragmentStateAdapter(activity) {

    var tabs: List<TabItem> = emptyList()

    override fun getItemCount(): Int = tabs.size

    /**
     * Each call builds a new fragment from that item's factory, and position must index into tabs.
     */
    override fun createFragment(position: Int): Fragment = tabs[position].fragmentFactory()
}
