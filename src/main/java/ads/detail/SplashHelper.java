/*
 * Supplies the splash-ad hooks that AdDetailGatherer declares: a source name from StringTable, a
 * table from network firm id to the classes that may back an ATSplashAd's top ad, and access to
 * that top ATAdInfo. Most firm ids list two candidate classes, and the list order is the order in
 * which they are offered. Every call to createClassMap builds a new table.
 */
package ads.detail;

import ad.detail.keys.StringTable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.network.gdt.GDTATSplashEyeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SplashHelper extends AdDetailGatherer<ATSplashAd> {

    @Override
    public String getSourceName() {
        return StringTable.getString("", "");
    }

    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        HashMap<Integer, List<Class>> classesByFirmId = new HashMap<>();

        // CSJSplashAd comes before TTSplashAd, so it is the first candidate for this firm.
        classesByFirmId.put(
                FirmIds.PANGLE_FIRM_ID,
                Arrays.asList(
                        CSJSplashAd.class,
                        TTSplashAd.class));

        // GDTATSplashEyeAd is an adapter-package class listed after the network's own SplashAD.
        classesByFirmId.put(
                FirmIds.GDT_FIRM_ID,
                Arrays.asList(
                        SplashAD.class,
                        GDTATSplashEyeAd.class));

        classesByFirmId.put(
                FirmIds.BAIDU_FIRM_ID,
                Arrays.asList(
                        SplashAd.class));

        classesByFirmId.put(
                FirmIds.KS_FIRM_ID,
                Arrays.asList(
                        KsSplashScreenAd.class));

        // The secondary id repeats the primary id's two classes in the same order.
        classesByFirmId.put(
                FirmIds.PANGLE_SECONDARY_FIRM_ID,
                Arrays.asList(CSJSplashAd.class,
                        TTSplashAd.class));

        return classesByFirmId;
    }

    @Override
    public ATAdInfo getTopAdInfo(ATSplashAd adInstance) {
        // A null adInstance throws NullPointerException here.
        return adInstance.checkAdStatus().getATTopAdInfo();
    }
}
