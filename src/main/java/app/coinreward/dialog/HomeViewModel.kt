/*
 * Builds the home screen's tab list. loadFunctions makes sure the SDK config is loaded, then picks
 * a list of function codes from StringTable according to AdFreeStatus. It turns those codes into
 * TabItems through FunctionFactory and publishes them on functions.
 */
package app.coinreward.dialog

import ad.detail.keys.StringTable
import app.ads.interstitial.StringViewModel
import app.envcheck.AdFreeStatus
import app.sdk.tracking.AdSdkFacade
import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 主页 ViewModel：负责构建 Tab 数据。
 */
class HomeViewModel(application: Application) : StringViewModel(application) {
    
    /**
     * Collectors see an empty list until loadFunctions runs, and each later call replaces the
     * whole list.
     */
    val functions: MutableStateFlow<List<TabItem>> = MutableStateFlow(emptyList())

    fun loadFunctions() {
        AdSdkFacade.getSdkConfig().ensureLoaded()

        // Three outcomes: check enabled outside the special region gives five codes; check enabled
        // inside it gives four; check disabled gives four.
        val functionCodeList = if (AdFreeStatus.isCheckEnabled()) {
            AdSdkFacade.getSdkConfig().ensureLoaded()
            if (!AdFreeStatus.isSpecialRegion()) {
                listOf(
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", "")
                )
            } else {
                listOf(
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", ""),
                    StringTable.decrypt("", "")
                )
            }
        } else {
            listOf(
                StringTable.decrypt("", ""),
                StringTable.decrypt("", ""),
                StringTable.decrypt("", ""),
                StringTable.decrypt("", "")
            )
        }

        functions.value = FunctionFactory.buildItems(functionCodeList)
    }
}
