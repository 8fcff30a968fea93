/*
 * Helpers for a running app's process and activities: detecting the main process, opening this
 * app's settings page, and testing whether an activity is gone. They hold no state.
 */
package EvteLin

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

object AppUtils {

    fun isMainProcess(application: Application): Boolean {
        // From API 28 the static process name is used. Earlier, this pid is searched for in the
        // running processes, and no list or no match gives null.
        val name = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else {
            val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        return name == application.packageName
    }

    /** Opens the system's settings page of this app. */
    fun openOwnAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // A context that is not an activity has no task of its own, so the intent needs NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun isActivityDead(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
