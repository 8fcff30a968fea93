package app.coinreward.dialog

import androidx.fragment.app.Fragment

// Tab item for ViewPager2
data class TabItem(
    val functionName: String,
    val titleRes: Int,
    val iconRes: Int,
    val selectedIconRes: Int,
    val fragmentFactory: () -> Fragment,
    var badgeType: BadgeType,
)

// The corner badge of a tab
enum class BadgeType { HOT, NEW, NORMAL }
