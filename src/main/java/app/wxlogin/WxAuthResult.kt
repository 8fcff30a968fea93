package app.wxlogin

// WeChat's answer to a sign-in request, posted on the event bus under this class's name by the WXEntryActivity;
// the screens that asked for the sign-in hand it to WxLoginManager.handleLoginResponse.
data class WxAuthResult(val state: String?, val errCode: Int, val code: String?)
