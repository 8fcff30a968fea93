package app.coinreward.dialog

import app.ads.interstitial.BaseViewBindingFragment

// Tab item for ViewPager2
data class TabItem(
    val functionName: String,
    val tabTextResId: Int,
    val tabNormalIconResId: Int,
    val tabSelectedIconResId: Int,
    val tabFragment: BaseViewBindingFragment<*>,
    var tabAdorn: PrimaryDialog,
)
