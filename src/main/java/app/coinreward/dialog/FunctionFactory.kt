/*
 * Maps function codes to tab data. Each code selects a fragment, a title, an icon, a selected icon
 * and a badge through separate when tables, and buildItems combines those lookups into one TabItem
 * per code in input order. Fragments are not built up front: each TabItem holds a lambda that
 * calls createFragment, which constructs a new instance on every call. Codes missing from a table
 * get 0 as the resource id and NORMAL as the badge, while createFragment falls back to
 * MonitorFragment, so all five tables must be extended together when a code is added.
 */
package app.coinreward.dialog

import app.ads2.SignInFragment
import app.calendar.MonitorFragment
import app.chat.ChatFragment
import app.food.FoodFragment
import app.qa.QuizFragment
import app.rewards.ui.RewardFragment
import app.util.ContextGetter
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sofomob.fcwalk.R

/**
 * 功能工厂：根据功能编码创建对应的 Fragment、图标等资源。
 */
object FunctionFactory {

    /**
     * An empty list yields an empty list, and a repeated code yields a repeated TabItem.
     */
    fun buildItems(functionCodeList: List<String>): List<TabItem> {
        return functionCodeList.map { code ->
            TabItem(
                functionName = code,
                titleRes = getTitleRes(code),
                iconRes = getIconRes(code),
                selectedIconRes = getSelectedIconRes(code),
                fragmentFactory = { createFragment(code) },
                badgeType = getBadgeType(code),
            )
        }
    }

    /**
     * Every call returns a newly constructed fragment, so the factory lambda in TabItem never
     * shares instances between calls.
     */
    fun createFragment(functionName: String): Fragment {
        // The fallback reads the app name through ContextGetter.get()!!, which throws
        // NullPointerException when no context is available. It then passes
        // MonitorFragment.newInstance whether that name contains a fixed substring.
        return when (functionName) {
            "mine" -> MenuFragment()
            "xyzl_diet" -> FoodFragment()
            "xyzl_walk" -> WalkFragment()
            "throw_trouble" -> ShowTimePickerFragment()
            "c_w" -> RewardFragment()
            "g_c" -> {
                ChatFragment().apply {
                    // Both arguments are resource ids stored as Ints under the keys app_name and
                    // app_icon, not resolved strings or drawables.
                    arguments = Bundle().apply {
                        putInt("app_name", R.string.bw_app_name)
                        putInt("app_icon", R.mipmap.ic_launcher)
                    }
                }
            }
            "p_w" -> app.ads3.PrizeWheelFragment()
            "q_a" -> QuizFragment()
            "home" -> SignInFragment()
            // the calendar tab is MonitorFragment (app.calendar.CalendarFragment of the call)
            else -> MonitorFragment.newInstance(ContextGetter.get()!!.getString(R.string.bw_app_name).contains("悠享计步"))
        }
    }

    /**
     * An unknown code returns 0, which is not a valid string resource. "home" and "xyzl_walk"
     * share the don_kan_walk title.
     */
    fun getTitleRes(functionName: String): Int {
        return when (functionName) {
            "xyzl_diet" -> R.string.don_jiuyu
            "xyzl_walk" -> R.string.don_kan_walk
            "throw_trouble" -> R.string.don_kan
            "c_w" -> R.string.don_kan_coins
            "g_c" -> R.string.don_kan_content
            "p_w" -> R.string.don_kan_turntab
            "q_a" -> R.string.don_kan_answer
            "home" -> R.string.don_kan_walk
            "mine" -> R.string.me
            else -> 0
        }
    }

    /**
     * An unknown code returns 0, meaning no drawable.
     */
    fun getIconRes(functionName: String): Int {
        return when (functionName) {
            "xyzl_diet" -> R.drawable.home_food
            "xyzl_walk" -> R.drawable.home_walk_selector
            "throw_trouble" -> R.drawable.tab_trouble_icon_selector
            "c_w" -> R.drawable.ic_category_selector
            "g_c" -> R.drawable.ic_chat_page_selector
            "p_w" -> R.drawable.whee_home_tab_selector
            "q_a" -> R.drawable.quiz_home_tab_selector
            "home" -> R.drawable.ic_home_page_selector
            "mine" -> R.drawable.ic_me_icon_selector
            else -> 0
        }
    }

    /**
     * These ids pair one-to-one with getIconRes for the same code, and an unknown code returns 0.
     */
    fun getSelectedIconRes(functionName: String): Int {
        return when (functionName) {
            "xyzl_diet" -> R.drawable.ic_tab_me_selected
            "xyzl_walk" -> R.drawable.home_walk_select
            "throw_trouble" -> R.drawable.tab_trouble_icon_selected
            "c_w" -> R.drawable.ic_category_selected
            "g_c" -> R.drawable.ic_chat_page_selected
            "p_w" -> R.drawable.whee_home_tab_selected
            "q_a" -> R.drawable.quiz_home_tab_selected
            "home" -> R.drawable.ic_home_page_selected
            "mine" -> R.drawable.tab_me_selected
            else -> 0
        }
    }

    /**
     * 获取 Tab 的角标类型
     * - c_w 显示 HOT 角标
     * - g_c 显示 NEW 角标
     * - 其他为 NORMAL
     */
    fun getBadgeType(functionName: String): BadgeType {
        return when (functionName) {
            "c_w" -> BadgeType.HOT
            "g_c" -> BadgeType.NEW
            else -> BadgeType.NORMAL
        }
    }
}
