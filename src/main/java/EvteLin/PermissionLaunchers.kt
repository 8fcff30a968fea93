/*
 * Registers a single-permission result launcher on an activity or fragment and launches it with
 * one of two permission strings. Registration must happen before the host is started, and the
 * string that is launched decides which permission the callback's Boolean reports.
 */
package EvteLin

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ad.detail.keys.StringTable

fun ActivityResultLauncher<String>.launchWritePermission() =
    launch(StringTable.of("", ""))

fun ActivityResultLauncher<String>.launchManageStorage() =
    launch(StringTable.of("", ""))

// region Activity helper
fun AppCompatActivity.registerActivityLauncher(
    callback: (Boolean) -> Unit
): ActivityResultLauncher<String> = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
) { granted -> callback(granted) }
// endregion

// region Fragment helper
fun Fragment.registerFragmentLauncher(
    callback: (Boolean) -> Unit
): ActivityResultLauncher<String> = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
) { granted -> callback(granted) }
// endregion
