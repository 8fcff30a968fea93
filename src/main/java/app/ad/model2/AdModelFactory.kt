/*
 * Builds a BaseAd subclass by reflection, naming the class with a looked-up prefix followed by
 * modelId.
 */
package app.ad.model2

import ad.detail.keys.StringDecoder

import com.qq.e.ads.nativ.NativeUnifiedADData

object AdModelFactory {

    fun createModel(modelId: String?, nativeUnifiedADData: NativeUnifiedADData): BaseAd? {
        return try {
            val clazz = Class.forName(StringDecoder.lookupKey("", "") + modelId)
            val constructor = clazz.getConstructor(NativeUnifiedADData::class.java)
            val baseAd = constructor.newInstance(nativeUnifiedADData) as BaseAd
            baseAd
        } catch (e: Exception) {
            // A missing class, a missing constructor, a throwing constructor or a failed cast all
            // give null here.
            null
        }
    }
}
