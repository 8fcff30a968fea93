/*
 * Groups permission checks, requests and request bookkeeping into one stateless object whose only
 * state lives in the preference store. Callers check a permission with the has methods, consult
 * the rationale and asked flags, and then request. saveRequestTime and isRequestCooldownOver share
 * one key format and one clock source, so a recorded request holds off the next one for a day.
 * markManageStorageAsked sets the flag that hasAskedManageStorage reads.
 */
package EvteLin

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.prefs.PreferenceStore
import ad.detail.keys.StringTable
import app.sync.SyncScheduler

object PermissionHelper {

    /**
     * Passed to requestPermissions, so the outcome of that request reaches the activity's
     * permission-result callback under this code.
     */
    const val REQUEST_CODE = 17
    /**
     * 24·60·60·1000 = 86,400,000 ms; it is an Int and is widened when compared with the Long
     * difference in isRequestCooldownOver.
     */
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000

    @JvmField
    val WRITE_PERMISSION = StringTable.of(
        "",
        "",
    )

    @JvmField
    val MANAGE_STORAGE_PERMISSION = StringTable.of(
        "",
        "",
    )

    @JvmField
    val MANAGE_STORAGE_ASKED_KEY = StringTable.of(
        "",
        "",
    )

    // Format for the preference key that stores when a permission was last requested
    @JvmField
    val REQUEST_TIME_KEY_FORMAT = StringTable.of(
        "",
        "",
    )

    @JvmField
    val LEGACY_STORAGE_ASKED_KEY = StringTable.of(
        "",
        "",
    )

    // region public simple checks
    fun shouldShowWriteRationale(activity: Activity): Boolean =
        shouldShowRationale(activity, WRITE_PERMISSION)

    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    /**
     * A missing entry reads as 0, so a permission never recorded by saveRequestTime passes once
     * the clock value is at least a day. With saved 1,000 and now 86,401,000, the difference is
     * exactly 86,400,000 and the result is true.
     */
    fun isRequestCooldownOver(permission: String): Boolean {
        val now = SyncScheduler.instance.getServerTimeMillis()
        val saved = PreferenceStore.prefs()
            .getLong(REQUEST_TIME_KEY_FORMAT.format(permission), 0L)
        return now - saved >= ONE_DAY_MILLIS
    }

    fun shouldShowManageStorageRationale(activity: Activity): Boolean =
        shouldShowRationale(activity, MANAGE_STORAGE_PERMISSION)

    fun hasAskedManageStorage(): Boolean =
        PreferenceStore.prefs().getBoolean(MANAGE_STORAGE_ASKED_KEY, false)

    fun hasWritePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, WRITE_PERMISSION) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * From API 30 (R) on, this returns true without any check; only older versions look at
     * MANAGE_STORAGE_PERMISSION.
     */
    fun hasStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                ContextCompat.checkSelfPermission(context, MANAGE_STORAGE_PERMISSION) ==
                PackageManager.PERMISSION_GRANTED

    fun hasManageStoragePermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, MANAGE_STORAGE_PERMISSION) ==
                    PackageManager.PERMISSION_GRANTED
        }

    fun hasAskedWriteStorage(): Boolean =
        PreferenceStore.prefs().getBoolean(LEGACY_STORAGE_ASKED_KEY, false)
    // endregion

    // region request
    fun requestWritePermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(WRITE_PERMISSION),
            REQUEST_CODE
        )
    }

    fun saveRequestTime(permission: String) {
        PreferenceStore.prefs().putLong(
            REQUEST_TIME_KEY_FORMAT.format(permission),
            SyncScheduler.instance.getServerTimeMillis()
        )
    }

    fun markManageStorageAsked() {
        PreferenceStore.prefs().putBoolean(MANAGE_STORAGE_ASKED_KEY, true)
    }
    // endregion
}
