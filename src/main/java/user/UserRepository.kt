package user

import MidaVio.TaskState
import app.task.RewardPolicy
import account.delete.UserManager
import app.envcheck.AdFreeStatus
import kotlinx.coroutines.GlobalScope

/**
 * The sign-in screen's view of the user's day: the reward config (coins to one unit of cash), the time from which the
 * next sign-in opens (the task state's zero time, set to the next midnight by the day's sign-in ad), closed while ads
 * are off (the sign-in is by an ad); refresh fetches the user's info from the server again.
 */
object UserRepository {
    fun config() = TaskState.config

    fun nextSignInTime() = TaskState.zeroTime

    fun isSignInClosed() = AdFreeStatus.isAdFree()

    fun refresh() = UserManager.fetchUserInfo(GlobalScope)
}

/** Coins to one unit of cash. */
fun RewardPolicy.coinRate() = cashRate()
