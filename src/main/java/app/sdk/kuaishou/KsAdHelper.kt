/*
 * Starts the Kuaishou ad SDK with one configured key and app name, and tells whether an activity
 * is that SDK's feed download screen.
 */
package app.sdk.kuaishou

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity

object KsAdHelper {
    const val EMPTY_KEY: String = ""

    // Skips SDK initialization while no app id is configured
    fun initKsSdk(
        appContext: Context,
        appName: String
    ): Boolean {
        if (TextUtils.isEmpty(EMPTY_KEY)) {
            return false
        }
        // When a key is set, it becomes the app id, notifications and debug mode are both turned
        // on, and true tells the caller the SDK was started.
        KsAdSDK.init(
            appContext, SdkConfig.Builder()
                .appId(EMPTY_KEY)
                .appName(appName)
                .showNotification(true)
                .debug(true)
                .build()
        )
        return true
    }

    fun isFeedDownloadActivity(activity: Activity): Boolean {
        return activity is FeedDownloadActivity
    }

}
