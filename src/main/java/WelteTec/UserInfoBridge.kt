/*
 * Lets page scripts call getUserInfo and get back a JSON string holding the ad-free status and an
 * app string resource, each under a decoded key.
 */
package WelteTec

import android.webkit.JavascriptInterface
import app.ads.interstitial.AppResources
import app.envcheck.AdFreeStatus
import org.json.JSONObject
import EvteLin.AppContextHolder
import app.sdk.tracking.AdSdkFacade
import ad.detail.keys.StringDecoder

class UserInfoBridge {
    @JavascriptInterface
    fun getUserInfo(): String {
        // Any exception while building the object turns into an empty string, so the page gets
        // text either way and never an error.
        return try {
            val userInfo = JSONObject()
            val key = StringDecoder.decode("", "")
            AdSdkFacade.getSdkConfig().prepare()
            userInfo.put(key, AdFreeStatus.getStatus().toString())
            userInfo.put(StringDecoder.decode("", ""),AppContextHolder.getInstanceLazy().getAppContext().resources.getString(AppResources.StringRes.userInfoText))
            userInfo.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
