/*
 * Returns a request id string from an ATAdInfo by reflection. It reads one field of the ad info
 * through FieldAccessor and tries to view that value as each ad class registered for the info's
 * network firm id. The first match is passed to GatherEntry.getRequestId. Firm ids with no entry
 * fall back to the class list and id map held by AdDetailGatherer. Every other outcome, and any
 * Exception, gives null.
 */
package ads.detail;

import ad.detail.keys.StringTable;
import reflect.util.DetailGatherer;
import reflect.util.FieldAccessor;

import com.anythink.core.api.ATAdInfo;
import com.b.w.core.detail.GatherEntry;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdInfoRequestIdGather implements DetailGatherer<ATAdInfo> {

    /**
     * Built once when the class loads. The firm ids 15 and 46 map to the same class.
     */
    public static HashMap<Integer,List<Class>> classesByFirmId;

    static {
       classesByFirmId=new HashMap();
       classesByFirmId.put(FirmIds.PANGLE_FIRM_ID, Arrays.asList(TTRewardVideoAd.class));
       classesByFirmId.put(FirmIds.GDT_FIRM_ID,Arrays.asList(RewardVideoAD.class,UnifiedInterstitialAD.class));
       classesByFirmId.put(FirmIds.BAIDU_FIRM_ID,Arrays.asList(RewardVideoAd.class));
       classesByFirmId.put(FirmIds.KS_FIRM_ID,Arrays.asList(KsRewardVideoAd.class));
       classesByFirmId.put(FirmIds.PANGLE_SECONDARY_FIRM_ID,Arrays.asList(TTRewardVideoAd.class));
    }

    @Override
    public String gather(ATAdInfo adInfo) {
        try {
            if (adInfo!=null){

                int firmId=adInfo.getNetworkFirmId();
                FieldAccessor adInfoNode = FieldAccessor.wrap(adInfo);
                FieldAccessor topChildAdapterNode = adInfoNode.getField(StringTable.getString("", ""));
                // A null field means there is no adapter object to inspect.
                if (topChildAdapterNode==null)
                    return null;
                // Classes are tried in list order and the first non-null view wins. For firm id 8,
                // RewardVideoAD is tried before UnifiedInterstitialAD.
                if (classesByFirmId.get(firmId)!=null){
                    for (Class aClass : classesByFirmId.get(firmId)) {
                        FieldAccessor castedNode = topChildAdapterNode.asType(aClass);
                        if (castedNode!=null&&castedNode.target!=null){
                            return GatherEntry.getRequestId(castedNode.target);
                        }
                    }
                }else if (AdDetailGatherer.getFallbackIds()!=null&&AdDetailGatherer.fallbackIdMap.containsKey(firmId)){
                    // networks without an own entry are searched with the shared ad classes
                    for (Class aClass : AdDetailGatherer.adClasses) {
                        FieldAccessor castedNode = topChildAdapterNode.asType(aClass);
                        if (castedNode!=null&&castedNode.target!=null){
                            return GatherEntry.getRequestId(castedNode.target);
                        }
                    }
                }
            }
        }catch (Exception e){}
        return null;
    }
}
