// What the stand-in for the app's server keeps in memory: its config and ad strategy, and each account
// (a signed-in user, else the device) with its balance, reports and withdraw records.
package server

import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import org.json.JSONArray
import org.json.JSONObject

class Store(var config: String? = CONFIG, var strategy: String? = STRATEGY) {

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

        private val PLATFORMS = mapOf(2 to "GDT", 3 to "Baidu", 5 to "Kuaishou", 1001 to "Pangle", 1002 to "TopOn")

        private const val CUSTOM = "com.b.w.ad.topon.customadapter."

        // A slot's ad id on a platform: Kuaishou's are numbers (position ids); TopOn's reward placements name their
        // ad sources, the app's custom adapters (the TopOn stand-in's JSON form), each bidding with its network's ad
        private fun adId(platform: Int, model: Int, slot: Int): String = when {
            platform == 5 -> "$platform$slot"
            platform == 1002 && model == 500 -> JSONObject().put("id", "topon-$slot").put("sources", JSONArray().apply {
                listOf(
                    Triple("KwaiFullVideoBidding2RewardVideoAdapter", "${slot}1", 28),
                    Triple("KwaiSplashBidding2RewardVideoAdapter", "${slot}2", 28),
                    Triple("TencentFullVideoBidding2RewardVideoAdapter", "2-$slot-full", 8),
                    Triple("GromoreFullVideoBidding2RewardVideoAdapter", "1001-$slot-full", 46),
                    Triple("GromoreSplashBidding2RewardVideoAdapter", "1001-$slot-splash", 46),
                ).forEach { (adapter, id, firm) ->
                    put(JSONObject().put("class", CUSTOM + adapter).put("server", JSONObject().put("", id)).put("firm", firm))
                }
            }).toString()
            else -> "$platform-$slot"
        }

        // The ad strategy (ad.config.AdConfig): the platforms and, per slot, its model and waterfalls
        val STRATEGY: String = JSONObject()
            .put("platformInfo", JSONObject().apply { PLATFORMS.forEach { (id, name) -> put(id.toString(), name) } })
            .put("contents", JSONArray(PLATFORMS.keys))
            .put("adList", JSONArray().apply {
                listOf(
                    Triple("splash", 100, 1010..1013), Triple("interstitial", 200, 1020..1023),
                    Triple("fullscreen", 300, 1030..1031), Triple("feed", 400, 1040..1041),
                    Triple("reward", 500, 2000..2003), Triple("banner", 600, 2100..2100),
                ).forEach { (name, model, slots) ->
                    slots.forEach { slot ->
                        fun waterfall(price: Int) = JSONArray().apply {
                            PLATFORMS.keys.forEach {
                                put(JSONObject().put("platformId", it).put("adId", adId(it, model, slot)).put("model", "$model")
                                    .put("price", price).put("enable", 1))
                            }
                        }
                        put(JSONObject().put("slotId", slot).put("slotName", "$name-$slot").put("enable", 1).put("globalTime", 5000)
                            .put("biddingAD", JSONObject().put("biddingTime", 3000).put("waterfall", waterfall(0)))
                            .put("priceAD", JSONObject().put("parallelSize", 2).put("parallelTime", 3000).put("waterfall", waterfall(500)))
                            .put("bottomAD", JSONObject().put("waterfall", waterfall(100))))
                    }
                }
            }).toString()
    }
}
