package ads.detail;

import ad.detail.keys.StringTable;

import com.anythink.core.api.ATAdInfo;
import com.b.w.core.detail.GatherEntry;
import com.b.w.core.detail.IAdsDetailGather;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reflect.util.FieldAccessor;

/**
 * Gathers the details of a TopOn ad from the network's ad that filled it: the top ad's network adapter is searched
 * for the network's ad classes (by the network's firm id), and that ad's details are gathered.
 */
public abstract class AdDetailGatherer<T> implements IAdsDetailGather<T> {

    /** Networks without an own entry in the class map (TopOn custom networks), by firm id. */
    public static final HashMap<Integer, String> fallbackIdMap = new HashMap<>();

    /** The ad classes that the custom networks load. */
    public static final List<Class> adClasses = Arrays.asList(KsFullScreenVideoAd.class, KsSplashScreenAd.class,
            TTFullScreenVideoAd.class, CSJSplashAd.class, UnifiedInterstitialAD.class);

    private HashMap<Integer, List<Class>> classMap;

    public static Map<Integer, String> getFallbackIds() {
        return fallbackIdMap;
    }

    public abstract String getSourceName();

    public abstract HashMap<Integer, List<Class>> createClassMap();

    public abstract ATAdInfo getTopAdInfo(T adInstance);

    @Override
    public Map gather(T adInstance) {
        ATAdInfo adInfo = getTopAdInfo(adInstance);
        if (adInfo == null) return null;
        if (classMap == null) classMap = createClassMap();
        FieldAccessor adapter = FieldAccessor.wrap(adInfo).getField(StringTable.getString("", ""));
        List<Class> classes = classMap.get(adInfo.getNetworkFirmId());
        if (classes == null && getFallbackIds().containsKey(adInfo.getNetworkFirmId())) classes = adClasses;
        if (classes == null) return null;
        for (Class type : classes) {
            FieldAccessor ad = adapter.asType(type);
            if (ad != null && ad.target != null) return GatherEntry.gather(ad.target);
        }
        return null;
    }
}
