package app.splash

import android.content.Intent
import binding.ActivitySplashBinding
import app.envcheck.AdFreeStatus
import app.ads.interstitial.ActivityTracker
import ad.detail.keys.StringTable
import kotlinx.coroutines.delay
import neo.android.ctscroge.tjb.main.MainActivity
import app.shortcut.ShortcutHelper
import app.sdk.tracking.AdSdkFacade

open class SplashActivity : AdBaseActivity<ActivitySplashBinding>() {
    override fun inflateViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initViews() {
    }

    private suspend fun launchMainCoroutine() {
        AdSdkFacade.sdkConfig.load()

        if (!AdFreeStatus.isAdFree()) {
            delay(300L)
        }

        // Chỉ launch Main khi cần
        val needLaunch = ActivityTracker.getInstanceLazy().userVisibleCount <= 1 ||
                         ShortcutHelper.getInstance().hasPendingId()
        if (needLaunch) {
            startActivity(
                Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra(StringTable.decode("", ""), getLaunchSourceValue())
                }
            )
        }

        finish()
    }

}
