package app.envcheck

import EvteLin.AppContextHolder
import app.prefs.PreferenceStore

/**
 * The ad-free state of this install, kept in the preference store. markAdFree records the source of the launch
 * (the status that callers compare and hand on). The switches (ad-free, premium,
 * trial, review check, region) are store values under "ad_free.<switch>" that stay off until the SDK settings
 * store them: nothing here turns one on.
 */
object AdFreeStatus {
    private const val STATUS = "ad_free.status"
    private const val USER_KEY = "ad_free.user_key"
    private const val DATA_LEVEL = "ad_free.data_level"
    private const val POLICY_VERSION = "ad_free.policy_version"

    private fun switch(name: String) = PreferenceStore.getInstance().getBoolean("ad_free.$name", false)

    fun markAdFree(source: String?) = PreferenceStore.getInstance().putString(STATUS, source.orEmpty())

    fun setUserKey(key: String) = PreferenceStore.getInstance().putString(USER_KEY, key)

    fun currentStatus(): String = PreferenceStore.getInstance().getString(STATUS, "").orEmpty()
    fun getStatus(): String = currentStatus()
    fun getAdFreeValue(): String = currentStatus()
    fun isActive(): Boolean = currentStatus().isNotEmpty()

    fun isAdFree(): Boolean = switch("ad_free")
    fun isAdFreeMode(): Boolean = isAdFree()
    fun isAdBlocked(): Boolean = isAdFree()
    fun isPremium(): Boolean = switch("premium")
    fun isTrial(): Boolean = switch("trial")
    fun isCheckEnabled(): Boolean = switch("check")
    fun isEnabled(): Boolean = isCheckEnabled()
    fun isAdFreeEnabled(): Boolean = isCheckEnabled()
    fun isSpecialRegion(): Boolean = switch("special_region")

    fun getDataLevel(): Int = PreferenceStore.getInstance().getInt(DATA_LEVEL, 0)
    fun getPolicyVersion(): Int = PreferenceStore.getInstance().getInt(POLICY_VERSION, 0)

    fun getInstallTime(): Long {
        val context = AppContextHolder.getAppContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    }

    fun elapsedMillis(): Long = System.currentTimeMillis() - getInstallTime()
}
