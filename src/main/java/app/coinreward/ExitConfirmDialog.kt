/*
 * Asks the user to confirm before leaving: the cancel button just closes the dialog, and the
 * confirm button opens this app's system settings page and then closes the dialog.
 */
package app.coinreward

import ad.detail.keys.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import app.ui.binding.DialogBinding
import EvteLin.AppUtils

/**
 * 終了確認ダイアログ（キャンセル/確定）。
 * - OK: 自アプリの設定を開く
 * - Cancel: ダイアログを閉じる
 */
class ExitConfirmDialog :
    BindingDialogFragment<DialogBinding> (){

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    /**
     * ボタン結線。
     */
    override fun initViews() {
        binding.cancelButton.setOnClickListener { onCancelClick() }
        binding.confirmButton.setOnClickListener { onConfirmClick() }
    }

    /**
     * The dialog fragment attaches the inflated view itself, so attachToRoot is false.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBinding =
        DialogBinding.inflate(inflater, container, false)

    /**
     * キャンセルクリック処理：ダイアログを閉じる。
     */
    private fun onCancelClick() {
        dismiss()
    }

    /**
     * 確認クリック処理：自アプリの設定を開き、ダイアログを閉じる。
     */
    private fun onConfirmClick() {
        // requireContext throws if the fragment has no context, so the settings page is opened
        // before dismissing.
        AppUtils.openOwnAppSettings(requireContext())
        dismiss()
    }
}
