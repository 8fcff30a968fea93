/*
 * Supplies the interstitial-specific hooks that AdDetailGatherer declares. These are a source
 * name, a table from network firm id to the ad classes that may back an ATInterstitial's top ad,
 * and the way to reach that top ad's info. Several firm ids list more than one class, because
 * interstitial placements can be full-screen video, express or plain interstitial objects. The
 * order within each list sets the order in which classes are offered.
 */
package ads.detail;

import ad.detail.keys.StringTable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InterstitialHelper extends AdDetailGatherer<ATInterstitial> {

    @Override
    public String getSourceName() {
        // Returns a fixed name string looked up from StringTable.
        return StringTable.getString("", "");
    }

    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        // A new map is built on every call, so a caller that changes it does not affect later
        // calls.
        HashMap<Integer, List<Class>> classesByFirmId = new HashMap<>();

        classesByFirmId.put(
                FirmIds.PANGLE_FIRM_ID,
                Arrays.asList(
                        TTFullScreenVideoAd.class,
                        TTNativeExpressAd.class));

        classesByFirmId.put(
                FirmIds.GDT_FIRM_ID,
                Arrays.asList(
                        UnifiedInterstitialAD.class));

        classesByFirmId.put(
                FirmIds.BAIDU_FIRM_ID,
                Arrays.asList(
                        InterstitialAd.class,
                        FullScreenVideoAd.class,
                        ExpressInterstitialAd.class));

        classesByFirmId.put(
                FirmIds.KS_FIRM_ID,
                Arrays.asList(
                        KsFullScreenVideoAd.class,
                        KsInterstitialAd.class));

        // The secondary id repeats the primary id's classes in the same order.
        classesByFirmId.put(
                FirmIds.PANGLE_SECONDARY_FIRM_ID,
                Arrays.asList(
                        TTFullScreenVideoAd.class,
                        TTNativeExpressAd.class));

        return classesByFirmId;
    }

    @Override
    public ATAdInfo getTopAdInfo(ATInterstitial adInstance) {
        // Calls checkAdStatus on each call. A null adInstance throws NullPointerException here.
        return adInstance.checkAdStatus().getATTopAdInfo();
    }
}
