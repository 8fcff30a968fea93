// Stand-in for the tracking SDK's login listener (outside code that can't be had): records the login and the
// attribution status it is sent; the login answers success at once, and the status sets the SDK settings'
// network-advertising switch.
package login

import app.dravovex.LoginCallback
import app.dravovex.LoginStatusListener
import app.sdk.tracking.AdManager
import app.sdk.tracking.AppContextHolder

object LoginHolder {
    @JvmField
    val listener = lazy<LoginStatusListener> {
        object : LoginStatusListener {
            override fun login(loginCallback: LoginCallback?) {
                AdManager.record("login")
                loginCallback?.onSuccess()
            }

            override fun onStatusChanged(atrbStatus: Boolean) {
                AdManager.record("attribution", atrbStatus)
                AppContextHolder.ConfigStore.settings.value.advertising = atrbStatus
            }
        }
    }
}
