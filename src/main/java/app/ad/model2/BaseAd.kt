/*
 * Base for native ad models: each one holds the platform data it was built with, and its subclass
 * creates the view for an activity.
 */
package app.ad.model2

import android.app.Activity
import android.view.View

import com.qq.e.ads.nativ.NativeUnifiedADData

abstract class BaseAd {

    @JvmField
    val adData: NativeUnifiedADData

    fun getAdData2(): NativeUnifiedADData {
        return adData
    }

    constructor(adData: NativeUnifiedADData) {
        this.adData = adData
    }

    abstract fun createView(activity: Activity): View
}
