/*
 * Shows an about screen with the app's icon, name and version from AppInfoViewModel. The privacy
 * and terms rows open BrowserActivity through onClick. setupViews also counts taps on the icon.
 * Enough taps build a text from the channel, install time and network state. That text appears in
 * a dialog whose negative button copies it to the clipboard, and a false flag is written to
 * PreferenceStore. logBuildInfo builds the same text and writes it to the debug log instead.
 */
package app.appinfo

import ad.detail.keys.StringTable
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.bmi.AdAnalytics
import app.browser.BrowserActivity
import app.envcheck.AdFreeStatus
import app.envcheck.ConnectivityChecker
import app.sdk.tracking.AdSdkFacade
import app.view.WindowUtils
import channel.ChannelManager
import databinding.ActivityAboutBinding
import app.prefs.PreferenceStore
import EvteLin.ToastHelper

class AboutActivity : BaseHintActivity(), View.OnClickListener {

  private val viewModel: AppInfoViewModel by viewModels()
  /**
   * Inflated on first access and reused afterwards, so every reference in this class works on the
   * same view tree.
   */
  override val binding: ActivityAboutBinding by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    ActivityAboutBinding.inflate(layoutInflater)
  }
  /**
   * Starting at 0, the first eight taps raise it to 8 and the ninth tap sees 8 > 7, so the dialog
   * opens on the ninth tap and the count restarts at zero.
   */
  var clickCount = 0

  override val presenter: AppInfoViewModel
    get() = viewModel

  override fun getScreenName(): String =
    StringTable.getString("", "")

  override fun setupViews() {
    WindowUtils.applyWindowStyle(this, Color.WHITE, true)
    // The header's top margin is set to the status bar height so the header sits below the status
    // bar.
    val params = binding.header.layoutParams as ConstraintLayout.LayoutParams
    params.setMargins(
      0,
      WindowUtils.getStatusBarHeight(this),
      0,
      0
    )
    binding.header.refresh()
    // Each flow's current value is read once here, so later changes to the view model's flows do
    // not update these views.
    binding.appIcon.setImageDrawable(viewModel.icon.value)
    binding.appName.text = viewModel.label.value
    binding.versionText.text = getString(AppResources.StringRes.versionFormat, viewModel.version.value)
    binding.privacyItem.setOnClickListener(this@AboutActivity)
    binding.termsItem.setOnClickListener(this@AboutActivity)
    // Tapping the icon more than seven times shows the build info dialog
    binding.appIcon.setOnClickListener {
      if (clickCount > 7) {
        clickCount = 0
        val channelInfo: String =
          StringTable.getString("", "") +
            ChannelManager.channel +
            StringTable.getString("", "")
        AdSdkFacade.getInstance().loadInstallTime()
        val installTime = AdFreeStatus.getInstallTime()
        val separator: String = StringTable.getString("", "")
        AdSdkFacade.getInstance().loadNetworkState()
        // Concatenates the channel text, install time, separator and network state in that fixed
        // order.
        val content: String = channelInfo + installTime + separator + ConnectivityChecker.networkState
        AlertDialog.Builder(this@AboutActivity)
          .setMessage(content)
          .setNegativeButton(StringTable.getString("", "")) { dialog, which ->
            val sb: ClipboardManager =
              getSystemService(StringTable.getString("", "")) as ClipboardManager
            // Copies exactly the text shown in the dialog, as plain text with no label.
            sb.setPrimaryClip(ClipData.newPlainText(null, content))
            AdAnalytics.logEvent("", "", ToastHelper)
          }
          .create()
          .show()
        // Runs every time the dialog opens, whether or not the copy button is pressed.
        PreferenceStore.getInstance()
          .putBoolean(StringTable.getString("", ""), false)
      } else {
        clickCount++
      }
    }
  }

  /**
   * Builds the same text as the icon-tap path and writes it with Log.d rather than showing a
   * dialog.
   */
  fun logBuildInfo() {
    val channelInfo: String =
      StringTable.getString("", "") +
        ChannelManager.channel +
        StringTable.getString("", "")
    AdSdkFacade.getInstance().loadInstallTime()
    val installTime = AdFreeStatus.getInstallTime()
    val separator: String = StringTable.getString("", "")
    AdSdkFacade.getInstance().loadNetworkState()
    val content: String = channelInfo + installTime + separator + ConnectivityChecker.networkState
    Log.d(
      StringTable.getString("", ""),
      StringTable.getString("", "") + content
    )
  }

  /**
   * Compares the clicked view with the two rows; any other view, or null, does nothing.
   */
  override fun onClick(v: View?) {
    if (v == binding.privacyItem) {
      BrowserActivity.start(
        this@AboutActivity,
        getString(AppResources.StringRes.privacyTitle)
      )
    } else if (v == binding.termsItem) {
      BrowserActivity.start(
        this@AboutActivity,
        getString(AppResources.StringRes.termsTitle)
      )
    }
  }
}
