package app.ads.interstitial

import android.app.Application
import android.content.Context
import coil.ImageLoader as ComponentResult

interface AppFeature {

    fun onAppCreate(application: Application)

    fun createFeature(context: Context): ComponentResult

    fun onAppDestroy(application: Application)
}
