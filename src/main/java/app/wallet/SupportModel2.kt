package app.wallet

import account.delete.UserManager
import app.envcheck.ConnectivityChecker

/** The user's country and id as the wallet's requests send them. */
object SupportModel2 {
    val instance get() = this

    val userId: String get() = UserManager.userInfoFlow.value?.openid.orEmpty()

    fun getCountryCode(): String = ConnectivityChecker.getCountryCode()
}
