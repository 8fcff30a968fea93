package app.identity

import account.delete.UserManager

/** The signed-in user's id (the WeChat openid the server gives), "" before sign-in: Bugly tags its reports with it. */
object UserIdentity {
    fun getUserId(): String = UserManager.getUserInfo()?.openid.orEmpty()
}
