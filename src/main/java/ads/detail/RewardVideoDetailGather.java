/*
 * Returns the request id of the network ad object behind an ATRewardVideoAd's top ad. It reads one
 * field of the top ATAdInfo through FieldAccessor and branches on the adapter class of that value.
 * It views the adapter as the matching network ad class and passes that object to
 * GatherEntry.getRequestId. Unlike AdInfoRequestIdGather, which picks by firm id, it picks by
 * adapter type. An unmatched adapter, a missing object or an Exception gives null.
 */
package ads.detail;

import ad.detail.keys.StringTable;
import reflect.util.DetailGatherer;
import reflect.util.FieldAccessor;

import com.alex.AlexGromoreRewardedVideoAdapter;
import com.anythink.core.api.ATAdInfo;
import com.anythink.network.baidu.BaiduATRewardedVideoAdapter;
import com.anythink.network.gdt.GDTATRewardedVideoAdapter;
import com.anythink.network.ks.KSATRewardedVideoAdapter;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.b.w.core.detail.GatherEntry;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoDetailGather implements DetailGatherer<ATRewardVideoAd> {

    @Override
    public String gather(ATRewardVideoAd adInstance) {

        try {
            if (adInstance!=null) {
                ATAdInfo atTopAdInfo = adInstance.checkAdStatus().getATTopAdInfo();
                if (atTopAdInfo != null) {
                    FieldAccessor topChile = FieldAccessor.wrap(atTopAdInfo).getField(StringTable.getString("", ""));
                    if (topChile.target instanceof GDTATRewardedVideoAdapter) { //优量汇系
                        // A GDTATRewardedVideoAdapter may hold either ad type. RewardVideoAD is
                        // tried first, and UnifiedInterstitialAD only when that view is empty.
                        FieldAccessor rewardedVideoAD = topChile.asType(RewardVideoAD.class);
                        if (rewardedVideoAD != null && rewardedVideoAD.target != null)
                            return GatherEntry.getRequestId(rewardedVideoAD.target);

                        FieldAccessor unifiedInterstitialAD = topChile.asType(UnifiedInterstitialAD.class);
                        if (unifiedInterstitialAD != null && unifiedInterstitialAD.target != null)
                            return GatherEntry.getRequestId(unifiedInterstitialAD.target);
                    } else if (topChile.target instanceof AlexGromoreRewardedVideoAdapter) //穿山甲系
                    {
                        FieldAccessor ttvideoAd = topChile.asType(TTRewardVideoAd.class);
                        // The instanceof test also rejects a null target, so it does the same job
                        // as the null checks in the other branches.
                        if (ttvideoAd != null && ttvideoAd.target instanceof TTRewardVideoAd)
                            return GatherEntry.getRequestId(ttvideoAd.target);
                    } else if (topChile.target instanceof KSATRewardedVideoAdapter) //快手
                    {
                        FieldAccessor ttvideoAd = topChile.asType(KsRewardVideoAd.class);
                        if (ttvideoAd != null && ttvideoAd.target != null)
                            return GatherEntry.getRequestId(ttvideoAd.target);
                    } else if (topChile.target instanceof BaiduATRewardedVideoAdapter) {
                        FieldAccessor ttvideoAd = topChile.asType(RewardVideoAd.class);
                        // The extra instanceof guards against a view whose target is not a
                        // RewardVideoAd.
                        if (ttvideoAd != null && ttvideoAd.target != null && ttvideoAd.target instanceof RewardVideoAd)
                            return GatherEntry.getRequestId(ttvideoAd.target);
                    }
                }
            }
        } catch (Exception e) {}
        // Reached when no branch matches and after any caught Exception. Errors are not caught and
        // still propagate.
        return null;
    }
}
