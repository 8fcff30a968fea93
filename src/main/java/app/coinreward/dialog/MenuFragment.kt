/*
 * Shows a menu of three buttons and routes their clicks through one listener, which opens the
 * about activity, toasts a version string, or shows a notice dialog. setupViews registers the
 * fragment itself on each button, and onClick picks the action by comparing the clicked view with
 * the binding's buttons.
 */
package app.coinreward.dialog

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import EvteLin.ToastHelper as ToastUtils
import ad.detail.keys.StringTable
import app.ads.interstitial.BaseViewBindingFragment
import app.appinfo.AboutActivity
import app.settings.SettingsViewModel
import app.ui.binding2.AdInfo2
import WelteTec.DialogHelper

class MenuFragment : BaseViewBindingFragment<AdInfo2>(), View.OnClickListener {

    val viewModel: SettingsViewModel by viewModels()

    override fun getScreenName(): String = StringTable.retrieve("", "")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdInfo2 =
        AdInfo2.inflate(inflater, container, false)

    override fun setupViews() {
        binding.aboutButton.setOnClickListener(this)
        binding.versionButton.setOnClickListener(this)
        binding.noticeButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matching is by view identity, so any other view, or null, does nothing.
        when (v) {
            binding.aboutButton -> {
                startActivity(Intent(requireContext(), AboutActivity::class.java))
            }

            binding.versionButton -> {
                // Shows the app's own version name
                val version = StringTable.retrieve("", "") +
                        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName

                // The text is a looked-up prefix joined with versionName for this app's own
                // package, read with flags 0.
                ToastUtils.show(version)
            }

            binding.noticeButton -> {
                DialogHelper.showNotice(requireContext())
            }
        }
    }
}
