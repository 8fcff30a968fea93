/*
 * Shows an agreement dialog that cannot be dismissed by outside taps or back; its text has two
 * tappable six-character links. The confirm button proceeds only once the checkbox is ticked.
 * initViews wires both buttons to onClick and builds the spannable text, and onClick branches on
 * which button was pressed. Each button branch makes its button non-clickable before calling a
 * show method and dismissing, so further taps on that button are not delivered.
 */
package app.coinreward.dialog

import ad.detail.keys.StringTable
import EvteLin.ToastHelper
import RalneRio.ColorClickableSpan
import app.splash.ViewModelBindingFragment
import app.ui.binding2.AdLoadListener
import EvteLin.ToastHelper as ToastStyle
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sofomob.fcwalk.R

/**
 * 协议弹窗：文本中两处可点击的链接，勾选复选框后才能确认。
 */
class AgreementDialog : ViewModelBindingFragment<AdLoadListener>(), View.OnClickListener {

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * The s_310 dimension is in pixels, and toInt drops any fraction.
     */
    override fun getWindowWidth(): Int = resources.getDimension(R.dimen.s_310).toInt()

    override fun initViews() {
        // Both outside taps and the back key are disabled, so the dialog closes only through the
        // two buttons.
        setCancelableOnTouchOutside(false)
        isCancelable = false
        binding.confirmButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)

        val content = getString(R.string.agreement_dialog_content)
        val spannable = SpannableString(content)
        // Color.parseColor throws IllegalArgumentException if the decrypted string is not a valid
        // color. Tapping this span calls showErrorDialog, and tapping the second span calls
        // showRetryDialog.
        val errorSpan = object :
            ColorClickableSpan(Color.parseColor(StringTable.decrypt("", ""))) {
            override fun onClick(widget: View) {
                showErrorDialog()
            }
        }
        val retrySpan = object :
            ColorClickableSpan(Color.parseColor(StringTable.decrypt("", ""))) {
            override fun onClick(widget: View) {
                showRetryDialog()
            }
        }
        with(spannable) {
            // 链接文本固定覆盖 6 个字符
            setSpan(
                errorSpan,
                indexOf(StringTable.decrypt("", "")),
                indexOf(StringTable.decrypt("", "")) + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Each link text must occur in content: indexOf returns -1 otherwise, and setSpan then
            // throws for the negative start.
            setSpan(
                retrySpan,
                indexOf(StringTable.decrypt("", "")),
                indexOf(StringTable.decrypt("", "")) + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.contentText.apply {
            // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
            // highlight hides the selection color when a link is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = spannable
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdLoadListener {
        return AdLoadListener.inflate(inflater, container, false)
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.confirmButton -> {
                // With the box unchecked the dialog stays open and only a toast is shown.
                if (binding.agreeCheckBox.isChecked) {
                    view.isClickable = false
                    showPending()
                    dismissAllowingStateLoss()
                } else {
                    ToastHelper.show(
                        StringTable.decrypt("", ""),
                        StringTable.decrypt("", ""),
                        ToastStyle
                    )
                }
            }
            binding.cancelButton -> {
                // Cancel also disables itself first, then calls showSuccess and dismisses the
                // dialog.
                view.isClickable = false
                showSuccess()
                dismissAllowingStateLoss()
            }
        }
    }

}
