package remote

import EvteLin.AppContextHolder
import EvteLin.PermissionHelper
import app.shortcut.ShortcutHelper

/** What the splash asks of the shortcuts and the storage permission. */
object ShortcutHelperCompat {

    // The shortcut the app was opened from ("" for the launcher icon)
    fun getUninstallState(): String = ShortcutHelper.instance.pendingId.orEmpty()

    // The storage permission is asked for while it isn't granted
    val requestStoragePermission: Boolean
        get() = !PermissionHelper.hasStoragePermission(AppContextHolder.getAppContext())
}
