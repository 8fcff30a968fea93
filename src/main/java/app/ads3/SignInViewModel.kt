/*
 * Tracks a daily sign-in count, coin and ticket balances, an auto-sign flag and four reward
 * entries as state flows backed by a preference store. Counters are keyed by a prefix plus the
 * server time truncated to the day, so each new day reads fresh keys and falls back to defaults of
 * 0 signed days, 30 coins and 5 tickets. signToday and claimReward write through to the store and
 * then rebuild the reward list, whose statuses getRewardStatus derives from the signed count and
 * per-day claim flags.
 */
package app.ads3

import android.app.Application

import app.ads.interstitial.StringViewModel

import ad.detail.keys.StringDecoder

import app.sync.SyncScheduler

import datetime.truncateToDay

import app.prefs.PreferenceStore

import kotlinx.coroutines.flow.MutableStateFlow

class SignInViewModel(
    application: Application
) : StringViewModel(application) {

    /**
     * Read only by resetCoinsAndSpendTicket, which sets the coin balance to it.
     */
    private val maxSignDays = 5

    /**
     * Each prefix is joined with the day stamp to form a per-day key; autoSignKey is used alone.
     */
    private val signKeyPrefix = StringDecoder.lookupKey("", "")
    private val rewardKeyPrefix = StringDecoder.lookupKey("", "")
    private val coinKeyPrefix = StringDecoder.lookupKey("", "")
    private val ticketKeyPrefix = StringDecoder.lookupKey("", "")
    private val autoSignKey = StringDecoder.lookupKey("", "")

    /**
     * Read once at construction, so the flow keeps the value of the day it was created on.
     */
    val signedDaysFlow = MutableStateFlow(
        PreferenceStore.getInstance()
            .getInt(buildString {
                append(signKeyPrefix)
                append(
                    SyncScheduler.getServerTimeMillis()
                        .truncateToDay()
                )
            }, 0)
    )

    val coinsFlow = MutableStateFlow(
        PreferenceStore.getInstance()
            .getInt(buildString {
                append(coinKeyPrefix)
                append(SyncScheduler.getServerTimeMillis().truncateToDay())
            }, 30) // 30 钱
    )

    val ticketsFlow = MutableStateFlow(
        PreferenceStore.getInstance()
            .getInt(buildString {
                append(ticketKeyPrefix)
                append(SyncScheduler.getServerTimeMillis().truncateToDay())
            }, 5) //  5 个门票
    )

    // 自动签到状态
    val autoSignFlow =
        MutableStateFlow(PreferenceStore.getInstance().getBoolean(autoSignKey, true))
    /**
     * The flag's key has no day stamp, so it persists across days and defaults to true.
     */
    fun setAutoSign(enabled: Boolean) {
        autoSignFlow.value = enabled
        PreferenceStore.getInstance().putBoolean(autoSignKey, enabled)
    }


    /**
     * Must stay below signedDaysFlow and the key fields, since getRewardStatus reads them during
     * initialization.
     */
    val rewardListFlow = MutableStateFlow<List<RewardItem>>(
        listOf(
            RewardItem(getRewardStatus(1), 1),
            RewardItem(getRewardStatus(2), 2),
            RewardItem(getRewardStatus(3), 3),
            RewardItem(getRewardStatus(4), 4)
        )
    )

    fun initRewardIds() {
        val day1RewardId2 = 2
        val day1RewardId8 = 8
        val day1RewardId7 = 7
        listOf(day1RewardId2, day1RewardId8, day1RewardId7)
    }


    /**
     * Adds 1 when the signed count reaches needDays and 1 more when today's claim flag is set:
     * with 3 signed days and needDays 2 this gives 1, or 2 once claimed.
     */
    fun getRewardStatus(needDays: Int): Int {
        // 0 = 未达条件, 1 = 可领取, 2 = 已领取
        var status = 0

        val signed = signedDaysFlow.value
        if (signed >= needDays) {
            status += RewardStatus.STATUS_AVAILABLE  // 可领取
        }

        // Key is the reward prefix, the day stamp and "_needDays", matching what claimReward
        // writes.
        val claimed = PreferenceStore.getInstance().getBoolean(
            rewardKeyPrefix +
                    SyncScheduler.getServerTimeMillis().truncateToDay() +
                    "_$needDays", false
        )
        if (claimed) {
            status += 1    // 已领取
        }

        return status
    }

    /**
     * Updates flows before saving, and rebuilds the reward list last so statuses see the new
     * signed count.
     */
    fun signToday() {
        signedDaysFlow.value += 1

        PreferenceStore.getInstance().putInt(buildString {
            append(signKeyPrefix)
            append(SyncScheduler.getServerTimeMillis().truncateToDay())
        }, signedDaysFlow.value)

        // Each sign-in spends one coin, e.g. the default 30 becomes 29.
        coinsFlow.value -= 1
        PreferenceStore.getInstance()
            .putInt(buildString {
                append(coinKeyPrefix)
                append(
                    SyncScheduler.getServerTimeMillis()
                        .truncateToDay()
                )
            }, coinsFlow.value)

        // 更新奖励状态
        rewardListFlow.value = listOf(
            RewardItem(getRewardStatus(1), 1),
            RewardItem(getRewardStatus(2), 2),
            RewardItem(getRewardStatus(3), 3),
            RewardItem(getRewardStatus(4), 4)
        )
    }

    /**
     * Only days 1 to 4 appear in the rebuilt list; a flag for other values is stored but never
     * shown.
     */
    fun claimReward(days: Int) {
        PreferenceStore.getInstance().putBoolean(
            rewardKeyPrefix + "${SyncScheduler.getServerTimeMillis().truncateToDay()}_$days", true   // 奖励是否已领取
        )

        // 更新奖励状态
        rewardListFlow.value = listOf(
            RewardItem(getRewardStatus(1), 1),
            RewardItem(getRewardStatus(2), 2),
            RewardItem(getRewardStatus(3), 3),
            RewardItem(getRewardStatus(4), 4)
        )
    }

    /**
     * Sets coins to 5 and spends one ticket, e.g. 5 becomes 4, both saved under today's keys.
     */
    fun resetCoinsAndSpendTicket() {
        coinsFlow.value = maxSignDays
        PreferenceStore.getInstance()
            .putInt(buildString {
                append(coinKeyPrefix)
                append(SyncScheduler.getServerTimeMillis().truncateToDay())
            }, coinsFlow.value)
        ticketsFlow.value -= 1
        PreferenceStore.getInstance()
            .putInt(buildString {
                append(ticketKeyPrefix)
                append(SyncScheduler.getServerTimeMillis().truncateToDay())
            }, ticketsFlow.value)
    }


}
