/*
 * Loads this app's own ApplicationInfo when constructed and exposes its icon, label and version
 * name as state flows that AboutActivity reads during setup.
 */
package app.appinfo

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class AppInfoViewModel(application: Application) : StringViewModel(application) {

  val appInfo: ApplicationInfo =
    application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)

  val icon = MutableStateFlow(appInfo.loadIcon(application.packageManager))
  val label = MutableStateFlow(appInfo.loadLabel(application.packageManager))
  /**
   * Version name comes from the package info with no flags and is read only once, at creation.
   */
  val version = MutableStateFlow(application.packageManager.getPackageInfo(application.packageName, 0).versionName)
}
