/*
 * Runs a WeChat sign-in through the Tencent OpenSDK and routes its answer to the account login.
 * startWxLogin shows a shared loading dialog and sends a SendAuth request carrying the stored
 * loginState. handleLoginResponse checks that the returned state matches, then either hands the
 * auth code to UserManager.login or dismisses the dialog, shows a toast and forwards to the
 * caller's callback. setLoginState should be called before startWxLogin so that the answer's state
 * can match.
 */
package app.wxlogin

import account.delete.ActionCallback
import account.delete.UserManager

import app.analytics.EventTracker

import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.lifecycleScope

import EvteLin.AppContextHolder
import EvteLin.ToastHelper as AppToast

import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.BaseHintActivity
import core.R

import JallaVo.ColorPickerDialog

import ad.detail.keys.StringDecoder

import EvteLin.ToastHelper as DecodedToast

import EvteLin.ToastHelper as ToastUtils

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login management class
 *
 */
object WxLoginManager {
    @JvmField
    val KEY_LOGIN_SCOPE = StringDecoder.decode("", "")
    private var loginDialog: ColorPickerDialog? = null

    // The app id is read lazily from the app config.
    private val appIdDelegate = lazy { AppConfigManager.config?.wechatAppId }
    /**
     * Built on first access and cached by lazy, so a missing app id at that moment leaves wxApi
     * null for the life of the object.
     */
    private val wxApiDelegate = lazy {
        val appId = appId
        if (appId != null) {
            // Throws if AppContextHolder.context is still null when wxApi is first read.
            WXAPIFactory.createWXAPI(AppContextHolder.context!!, appId, false)
        } else {
            null
        }
    }

    private val appId: String? get() = appIdDelegate.value
    val wxApi: IWXAPI? get() = wxApiDelegate.value

    /**
     * Stays null until setLoginState is called, and a null state is then sent and compared like
     * any other value.
     */
    private var loginState: String? = null

    // The state each sign-in request carries and its answer must bring back
    fun setLoginState(state: String?) {
        loginState = state
    }

    // The forms the screens call: each starts the WeChat sign-in
    fun showLogin(activity: BaseHintActivity) = startWxLogin(activity)
    fun showLoginDialog(activity: BaseHintActivity) = startWxLogin(activity)
    fun startLogin(activity: BaseHintActivity) = startWxLogin(activity)
    fun login(activity: BaseHintActivity) = startWxLogin(activity)

    /**
     * Launch WeChat Login
     */
    fun startWxLogin(activity: BaseHintActivity? = null) {
        val api = wxApi
        // A missing API and an uninstalled client both show a toast and return before any dialog
        // is shown.
        if (api == null || !api.isWXAppInstalled) {
            // The WeChat client is not installed.
            DecodedToast.show("", "", AppToast)
            return
        }

        // Show loading dialog
        activity?.let {
            // With a null activity the request is still sent, but no loading dialog appears.
            showLoadingDialog(it)
        }
        
        val req = SendAuth.Req()
        req.scope = StringDecoder.decode("", "")
        // Copied into the request so handleLoginResponse can match the answer against it.
        req.state = loginState
        wxApi?.sendReq(req)
        ApplicationLifecycleObserver.SINGLETON.setCanChangeIcon(false)
    }

    /**
     * Processing Login Result
     * @param activity activity
     * @param message WeChat authentication response
     * @param loginCallback callback
     */
    fun handleLoginResponse(activity: BaseHintActivity, message: WxAuthResult, loginCallback: ActionCallback?) {
        // Checked before errCode, so an answer with a mismatched state, such as "a" against a
        // stored null, ends as an error even if it reports ERR_OK.
        if (message.state != loginState) {
            dismissLoginDialog()
            ToastUtils.showToast(R.string.login_error)
            loginCallback?.onSecondaryAction()
            return
        }
        when (message.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val code = message.code
                // The dialog stays open here until LoginCallbackWrapper dismisses it when
                // UserManager reports back.
                if (code != null) {
                    // Initiate login request
                    UserManager.login(
                        activity.lifecycleScope,
                        1, // login type
                        code,
                        LoginCallbackWrapper(loginCallback)
                    )
                } else {
                    // A null code dismisses and shows a toast, but the caller's callback is not
                    // called.
                    dismissLoginDialog()
                    ToastUtils.showToast(R.string.login_error)
                }
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // user cancelled
                dismissLoginDialog()
                ToastUtils.showToast(R.string.login_cancelled)
                // A user cancel maps to onCancel, and a denied authorization below maps to
                // onRetry.
                loginCallback?.onCancel()
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                // Authorization denied
                dismissLoginDialog()
                ToastUtils.showToast(R.string.login_denied)
                loginCallback?.onRetry()
            }

            else -> {
                // Other errors
                dismissLoginDialog()
                ToastUtils.showToast(R.string.login_error)
                loginCallback?.onSecondaryAction()
            }
        }
    }

    /**
     * Wrapper class: Callback for handling WeChat login result
     */
    private class LoginCallbackWrapper(private val callback: ActionCallback?) : ActionCallback {
        /**
         * On success it records an event and shows a toast, then notifies the caller before
         * dismissing the dialog.
         */
        override fun onPrimaryAction() {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            ToastUtils.showToast(R.string.login_success)
            // Callback login succeeded.
            callback?.onPrimaryAction()
            dismissLoginDialog()
        }

        /**
         * Failure records an event and forwards onSecondaryAction, then shows the error toast
         * after dismissing.
         */
        override fun onSecondaryAction() {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            callback?.onSecondaryAction()
            dismissLoginDialog()
            ToastUtils.showToast(R.string.login_error)
        }

        // Cancel/retry login 不需要额外处理
        override fun onCancel() {}
        /**
         * Cancel and retry reports from UserManager are ignored, so they neither dismiss the
         * dialog nor reach the caller.
         */
        override fun onRetry() {}
    }

    /**
     * Show login dialog
     */
    private fun showLoadingDialog(activity: BaseHintActivity) {
        // A single dialog instance is reused across sign-ins.
        if (loginDialog == null) {
            loginDialog = ColorPickerDialog()
        }
        // Dismiss the dialog if it is still attached before showing it again.
        if (loginDialog?.isAdded == true) {
            // Dismissed first so that the same fragment is not shown while it is still added.
            loginDialog?.dismissAllowingStateLoss()
        }
        loginDialog?.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * Close the login dialog.
     */
    fun dismissLoginDialog() {
        // The isAdded check makes repeated or early calls do nothing.
        if (loginDialog?.isAdded == true) {
            loginDialog?.dismissAllowingStateLoss()
        }
    }
}
