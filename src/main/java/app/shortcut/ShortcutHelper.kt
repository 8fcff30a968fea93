package app.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The launcher shortcuts: sets them, builds their intents, and keeps the id of the shortcut the app was opened from. */
class ShortcutHelper {

    var pendingId: String? = null
        private set

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun setShortcuts(context: Context, shortcuts: List<ShortcutInfo>) {
        context.getSystemService(ShortcutManager::class.java)?.dynamicShortcuts = shortcuts
    }

    // The "uninstall" shortcut opens the given class of this app, marked with the shortcut's id
    fun createUninstallIntent(target: Class<*>, context: Context): Intent =
        Intent(context, target).setAction(Intent.ACTION_VIEW).putExtra(EXTRA_ID, UNINSTALL_ID)

    fun onIntent(intent: Intent?) {
        intent?.getStringExtra(EXTRA_ID)?.let { pendingId = it }
    }

    fun hasPendingId(): Boolean = pendingId != null

    companion object {
        const val EXTRA_ID = "shortcut_id"
        const val UNINSTALL_ID = "try_delete"

        @get:JvmName("instanceValue")
        val instance by lazy { ShortcutHelper() }

        fun getInstance() = instance
    }
}
