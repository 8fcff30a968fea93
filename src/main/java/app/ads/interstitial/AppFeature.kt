/*
 * Contract for a feature tied to application create and destroy that also builds a Coil
 * ImageLoader from a Context.
 */
package app.ads.interstitial

import android.app.Application
import android.content.Context
import coil.ImageLoader

interface AppFeature {

    fun onAppCreate(application: Application)

    fun createFeature(context: Context): ImageLoader

    fun onAppDestroy(application: Application)
}
