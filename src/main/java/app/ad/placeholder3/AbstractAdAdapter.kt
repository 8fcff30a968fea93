/*
 * Shared base for the SDK ad adapters: it builds one KsScene lazily from the slot's platform ad
 * id, lets subclasses adjust the builder first, and turns a nullable ECPM into a string.
 */
package app.ad.placeholder3

import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd
import com.kwad.sdk.api.KsScene

/**
 * 快手广告平台抽象适配器
 * 提供广告场景配置和ECPM格式化的公共实现
 */
abstract class AbstractAdAdapter(adInfo: AdSlotInfo) : FlyweightAd(adInfo) {

    // 广告场景（延迟初始化）
    @JvmField
    val sceneLazy: Lazy<KsScene> = lazy { configureScene(KsScene.Builder(adInfo.platformAdId?.toLong() ?: 0L)).build() }
    /**
     * The first read runs configureScene, so a subclass override applies; a null platform id gives
     * scene id 0.
     */
    val scene: KsScene
        get() = sceneLazy.value

    /**
     * 配置广告场景，可被子类重写以添加特定参数
     */
    open fun configureScene(builder: KsScene.Builder): KsScene.Builder {
        return builder
    }

    /**
     * 格式化ECPM值
     * @param originalECPM 原始ECPM值，为空时按0处理
     * @return ECPM值的字符串形式
     */
    fun formatEcpm(originalECPM: Int?): String {
        // Null becomes "0", e.g. 12 gives "12".
        return "${originalECPM ?: 0}"
    }
}
