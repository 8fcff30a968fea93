/*
 * Adapts a TTFeedAd to ExpressFeed: getData returns the raw ad, getView returns its adView, and
 * getAdInfo returns fixed info.
 */
package app.feed.ad

import QuariVan.AdapterRegistry
import ads.express.ExpressFeed
import ads.express.PlatformAdInfo
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * 包装类
 */
class TtFeedAdWrapper(val nativeAd: TTFeedAd) : ExpressFeed<Any> {

    /**
     * Built once per wrapper and throws if no adapter is registered under 1001.
     */
    private val adInfo = PlatformAdInfo(
        0,
        "",
        "",
        AdapterRegistry.getAdapter(1001)?.platformId!!,
        "",
        0
    )

    override fun getData(): Any {
        return nativeAd
    }

    override fun getAdInfo(): PlatformAdInfo {
        return adInfo
    }

    override fun getView(): View? {
        return this.nativeAd.adView
    }

}
