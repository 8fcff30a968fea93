/*
 * Holds the list of chat rows for an app list screen, starting with one row for this app, and lets
 * callers append rows named from string resources.
 */
package app.chat

import android.app.Application
import app.ads.interstitial.StringViewModel
import app.res.AppRes
import kotlinx.coroutines.flow.MutableStateFlow

class AppListViewModel(application: Application) : StringViewModel(application) {
    /**
     * The seed row uses the default icon, the app name and an empty last message.
     */
    val apps = MutableStateFlow(mutableListOf<ChatItem>(ChatItem(
        AppRes.RpDrawables.defaultIcon, application.resources.getString(AppRes.Strings.appName), "")))

    fun addApp(appNameResId: Int, appIconResId: Int) {
        val name = getApplication<Application>().resources.getString(appNameResId)
        // A new list is assigned rather than mutating the old one, so the StateFlow sees a
        // different value and emits; the last message equals the name.
        apps.value = apps.value.toMutableList().apply { add(ChatItem(appIconResId, name, StringBuilder().append(name).append("").toString())) }
    }
}
