/*
 * Opens a notice page in the in-app browser, reading its address from an app string resource. When
 * StringSearch.matches accepts that address, the browser is also given a byte payload from
 * getSignBytes, which joins decoded pieces with the current ad-free status text.
 */
package WelteTec

import android.content.Context
import app.browser.BrowserActivity
import app.ads.interstitial.AppResources
import app.envcheck.AdFreeStatus
import app.envcheck.StringSearch
import app.sdk.tracking.AdSdkFacade
import ad.detail.keys.StringDecoder

internal object DialogHelper {
    @JvmField
    val DECODED_TEXT = StringDecoder.decode("", "")

    fun getSignBytes(): ByteArray {
        // The SDK configuration is prepared before the status is read, the same order
        // UserInfoBridge keeps.
        AdSdkFacade.getSdkConfig().prepare()
        val state = AdFreeStatus.getStatus().toString()
        val firstPart = StringDecoder.decode("", "")
        val secondPart = StringDecoder.decode("", "")
        return (StringDecoder.decode("", "") + firstPart + StringDecoder.decode("", "") + secondPart + StringDecoder.decode("", "") + state).toByteArray()
    }

    fun showNotice(context: Context) {
        val url = context.resources.getString(AppResources.StringRes.noticeUrl)
        if (StringSearch.matches("", "", url, "", "", url, false, 2, null)) {
            BrowserActivity.start(context, url, signBytes = getSignBytes())
        } else {
            BrowserActivity.start(context, url)
        }
    }
}
