package base

import ad.detail.keys.SdkInitializer
import android.app.Application
import app.ads.interstitial.AppConfigManager
import coil.ImageLoader
import coil.ImageLoaderFactory

/**
 * The app's Application (the manifest names it). It fills the context holders and gives coil its image loader
 * (SdkInitializer.onAppCreate / createFeature); the start-up that SdkInitializer keeps runs once the user has agreed,
 * when the splash calls initStage2 or initStage3.
 */
class AppRoot : Application(), ImageLoaderFactory {

    private val initializer = SdkInitializer()
    private var started = false

    override fun onCreate() {
        super.onCreate()
        app = this
        initializer.onAppCreate(this)
    }

    override fun newImageLoader(): ImageLoader = initializer.createFeature(this)

    companion object {
        private lateinit var app: AppRoot

        fun fetchConfig() = AppConfigManager.fetchConfig()

        fun initStage2() = startUp()

        fun initStage3() = startUp()

        // SdkInitializer's onAppDestroy holds the start-up: preferences, observers, clock, tracking, ads, Bugly, sign-in
        private fun startUp() = with(app) {
            if (!started) {
                started = true
                initializer.onAppDestroy(this)
            }
        }
    }
}
