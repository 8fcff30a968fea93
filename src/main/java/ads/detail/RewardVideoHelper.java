/*
 * Supplies the rewarded-video hooks that AdDetailGatherer declares: a source name from
 * StringTable, a table from firm id to network ad classes, and access to an ATRewardVideoAd's top
 * ATAdInfo. The table has the same entries as the static one in AdInfoRequestIdGather. Within each
 * list, the order decides which class is offered first.
 */
package ads.detail;

import ad.detail.keys.StringTable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RewardVideoHelper extends AdDetailGatherer<ATRewardVideoAd> {

    @Override
    public String getSourceName() {
        return StringTable.getString("", "");
    }

    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        // A fresh map on each call keeps the lists separate from other callers.
        HashMap<Integer, List<Class>> classesByFirmId = new HashMap<>();

        classesByFirmId.put(
                FirmIds.PANGLE_FIRM_ID,
                Arrays.asList(
                        TTRewardVideoAd.class));

        // Firm id 8 lists RewardVideoAD before UnifiedInterstitialAD, the same order
        // RewardVideoDetailGather tries them.
        classesByFirmId.put(
                FirmIds.GDT_FIRM_ID,
                Arrays.asList(
                        RewardVideoAD.class,
                        UnifiedInterstitialAD.class));

        classesByFirmId.put(
                FirmIds.BAIDU_FIRM_ID,
                Arrays.asList(
                        RewardVideoAd.class));

        classesByFirmId.put(
                FirmIds.KS_FIRM_ID,
                Arrays.asList(
                        KsRewardVideoAd.class));

        // The secondary id maps to the same single class as the primary id.
        classesByFirmId.put(
                FirmIds.PANGLE_SECONDARY_FIRM_ID,
                Arrays.asList(
                        TTRewardVideoAd.class));

        return classesByFirmId;
    }

    @Override
    public ATAdInfo getTopAdInfo(ATRewardVideoAd adInstance) {
        // A null adInstance throws here rather than returning null.
        return adInstance.checkAdStatus().getATTopAdInfo();
    }
}
