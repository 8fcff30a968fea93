// What the stand-in for the app's server keeps in memory: its config, the ad strategy it is given (else none), and each account
// (a signed-in user, else the device) with its balance, reports and withdraw records.
package server

import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord

class Store(var config: String? = CONFIG, var strategy: String? = null) {

    class Account(val openid: String, val nickname: String, val device: String) {
        var gold = 0
        var ecpm = 0
        var tasks = 0
        var adActions = 0
        val pending = HashMap<String, Long>()
        val records = mutableListOf<WithdrawalRecord>()

        fun level() = when {
            ecpm >= 5000 -> 3
            ecpm >= 1000 -> 2
            ecpm >= 100 -> 1
            else -> 0
        }

        // A task earns 100 coins and a tenth of its ad's price (or the price it was pre-reported with)
        fun reward(taskNo: String, price: Long): Long {
            val coins = 100 + (price.takeIf { it > 0 } ?: pending.remove(taskNo) ?: 0L) / 10
            gold += coins.toInt()
            tasks++
            return coins
        }

        fun withdraw(amount: Int): Boolean {
            val paid = amount in 1..gold
            if (paid) gold -= amount
            records += WithdrawalRecord.newBuilder().setAmount(amount)
                .setTime(System.currentTimeMillis() / 1000).setStatus(if (paid) 1 else 0).build()
            return paid
        }
    }

    private val users = HashMap<String, Account>()
    private val devices = HashMap<String, Account>()
    private val signedIn = HashMap<String, Account>()

    fun account(openid: String, device: String): Account =
        users[openid] ?: signedIn[device] ?: devices.getOrPut(device) { Account("", "", device) }

    fun login(code: String, device: String) {
        val openid = StandInServer.openidOf(code)
        signedIn[device] = users.getOrPut(openid) { Account(openid, "User " + openid.takeLast(4), device) }
    }

    fun delete(account: Account): Boolean {
        if (users.remove(account.openid) == null) return false
        signedIn.values.removeAll { it === account }
        return true
    }

    companion object {
        // The app config (RewardConfig): WeChat app id, standard eCPM and the reward system
        val CONFIG = """{"wechatAppId":"wx0000000000000000","stdEcpm":100,"appRewardSystem":{"noviceRewardShow":666,
            |"noviceRewardGet":666,"noviceDoubleRewardShow":1332,"noviceDoubleRewardGet":1332,"rewardCeilingValue":5000,
            |"hugeCashItems":[5000,10000],"tokenRate":100}}""".trimMargin().replace("\n", "")
    }
}
