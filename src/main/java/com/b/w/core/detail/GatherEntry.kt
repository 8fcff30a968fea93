/*
 * Picks a gatherer for an ad object by testing its runtime class against two ordered tables, one
 * for creative details and one for request ids, and hands the ad to the first match. Both tables
 * are built on first use. A null ad, or a class that no entry matches, gives null without calling
 * any gatherer.
 */
package com.b.w.core.detail

import ad.detail.gather.ExpressInterstitialGatherer
import ad.detail.gather.FullScreenVideoGatherer
import ad.detail.gather.InterstitialGatherer
import ad.detail.gather.RewardVideoGatherer
import ad.detail.gather.RewardVideoStringGatherer
import ad.detail.gather.SplashGatherer
import ads.detail.AdInfoRequestIdGather
import ads.detail.BannerDetailGather
import ads.detail.InterstitialHelper
import ads.detail.NativeAdDetailGather
import ads.detail.RewardVideoDetailGather
import ads.detail.RewardVideoHelper
import ads.detail.SplashHelper
import app.ad.gather.FullScreenVideoAdGatherer
import app.ad.gather.InterstitialAdGatherer
import app.ad.gather.RewardVideoAdGatherer
import app.ad.gather.SplashAdGatherer
import app.ad.gather.TraceGatherer
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.InterstitialAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.kwad.sdk.api.BaseKSAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import reflect.util.DetailGatherer

/**
 * 广告详情采集入口：按广告对象的 SDK 类型找到对应的采集器，读取素材详情或请求 id；没有对应采集器时为 null
 */
object GatherEntry {
    /**
     * Order matters: lookup takes the first entry whose class the ad is an instance of, so a class
     * must come before any supertype of it listed here.
     */
    private val detailGatherers: List<Pair<Class<*>, IAdsDetailGather<*>>> by lazy {
        listOf(
            ATRewardVideoAd::class.java to RewardVideoHelper(),
            ATInterstitial::class.java to InterstitialHelper(),
            ATSplashAd::class.java to SplashHelper(),
            ATBannerView::class.java to BannerDetailGather(),
            NativeAd::class.java to NativeAdDetailGather(),
            KsRewardVideoAd::class.java to RewardVideoAdGatherer(),
            KsFullScreenVideoAd::class.java to FullScreenVideoAdGatherer(),
            KsInterstitialAd::class.java to InterstitialAdGatherer(),
            KsSplashScreenAd::class.java to SplashAdGatherer(),
            RewardVideoAd::class.java to RewardVideoGatherer(),
            FullScreenVideoAd::class.java to FullScreenVideoGatherer(),
            ExpressInterstitialAd::class.java to ExpressInterstitialGatherer(),
            InterstitialAd::class.java to InterstitialGatherer(),
            SplashAd::class.java to SplashGatherer(),
        )
    }

    /**
     * One ad class can sit in both tables; e.g. an ATRewardVideoAd gets its details from
     * RewardVideoHelper and its request id from RewardVideoDetailGather.
     */
    private val requestIdGatherers: List<Pair<Class<*>, DetailGatherer<*>>> by lazy {
        listOf(
            ATRewardVideoAd::class.java to RewardVideoDetailGather(),
            ATAdInfo::class.java to AdInfoRequestIdGather(),
            BaseKSAd::class.java to TraceGatherer(),
            RewardVideoAd::class.java to RewardVideoStringGatherer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> gather(ad: T?): Map<*, *>? {
        ad ?: return null
        val gatherer = detailGatherers.firstOrNull { it.first.isInstance(ad) }?.second ?: return null
        // The unchecked cast holds only while each pair joins a class with a gatherer for that
        // same type; a mismatched pair would fail once gather is called.
        return (gatherer as IAdsDetailGather<T>).gather(ad)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getRequestId(ad: Any?): String? {
        ad ?: return null
        val gatherer = requestIdGatherers.firstOrNull { it.first.isInstance(ad) }?.second ?: return null
        // Whatever the gatherer returns, null included, is passed back unchanged.
        return (gatherer as DetailGatherer<Any>).gather(ad)
    }
}
