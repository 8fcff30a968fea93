/*
 * Reports the start of a user info load and delivers the loaded response.
 */
package account.delete

import androidx.core.app.proto.GetUinfo

interface UserInfoCallback {
    fun onStart()
    fun onUserInfoLoaded(userInfo: GetUinfo.GetUserInfoResp)
}
