/*
 * Pairs a loaded native ad with the view it was rendered into and carries tracking info that the
 * loader overwrites on impression or click.
 */
package ads.nativefeed

import ads.express.ExpressFeed
import ads.express.PlatformAdInfo
import QuariVan.AdapterRegistry
import android.view.View
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd

/**
 * 原生信息流 广告包装
 */
class NativeAdWrapper(val nativeAD: NativeAd?, private val nativeAdView : ATNativeAdView?) : ExpressFeed<Any?>{
    /**
     * Until an event arrives, firm id is 0 and the names are empty; adapter 1002 must be
     * registered when the wrapper is built.
     */
    var trackInfo: PlatformAdInfo = PlatformAdInfo(
        0,
        "",
        "",
        AdapterRegistry.getAdapter(1002)?.platformId!!,
        "",
        0
    )

    override fun getAdInfo(): PlatformAdInfo {
        return trackInfo
    }

    // 获取原生广告对象
    override fun getData() : Any? {
        return nativeAD
    }

    // 获取视图
    override fun getView(): View? {
        return nativeAdView
    }

}
