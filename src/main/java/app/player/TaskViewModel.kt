/*
 * Loads the task list from an app asset through parseTaskList and publishes it on tasksFlow.
 */
package app.player

import android.app.Application
import app.assets.encrypted.readDecryptedAsset
import app.ads.interstitial.StringViewModel
import ad.detail.keys.StringTable
import kotlinx.coroutines.flow.MutableStateFlow

class TaskViewModel(application: Application) : StringViewModel(application) {

    /**
     * Stays null until loadTasks runs, and again if parsing fails.
     */
    val tasksFlow = MutableStateFlow<List<TrackItem?>?>(null)

    fun loadTasks() {
        // Runs synchronously on the caller's thread; the asset bytes are decoded as UTF-8 before
        // parsing.
        val assetContent = getApplication<Application>().readDecryptedAsset (
            StringTable.extractKey(
                "",
                ""
            )
        ).toString(Charsets.UTF_8)
        tasksFlow.value = parseTaskList(assetContent)?.tasks
    }
}
