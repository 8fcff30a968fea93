/*
 * Refreshes the SDK config and reports true only when AdFreeStatus is enabled, a stored boolean
 * flag (defaulting to true) is set, the user is not premium and the channel differs from an
 * expected value.
 */
package EvteLin

import channel.ChannelManager
import app.envcheck.AdFreeStatus
import ad.detail.keys.StringDecoder
import app.prefs.PreferenceStore
import app.sdk.tracking.AdSdkFacade

/**
 * 刷新 SDK 配置后检查开关与渠道号：
 * 开关开启、非 premium 且渠道号与预期值不同时返回 true。
 */
object TamperChecker {
    fun isTampered(): Boolean {
        AdSdkFacade.getSdkConfig().refresh()
        if (AdFreeStatus.isEnabled() && PreferenceStore.edit().getBoolean(
                StringDecoder.lookupKey("", ""), true)
        ) {
            AdSdkFacade.getSdkConfig().refresh()
            if (!AdFreeStatus.isPremium() &&
                ChannelManager.getChannel() != StringDecoder.lookupKey("", "")
            ) {
                return true
            }
        }
        return false
    }
}
