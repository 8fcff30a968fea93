/*
 * Wraps an interstitial ad object and adds its network name, pattern type label and eCPM data to
 * the map built by AdInfo2.
 */
package app.ad.data;

import ad.detail.keys.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;

public class InterstitialAdInfo extends AdInfo2 {
    public UnifiedInterstitialAD interstitialAd;

    /**
     * interstitialAd must be non-null before toMap runs, since toMap dereferences it without a
     * check.
     */
    public InterstitialAdInfo(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public HashMap toMap() {
        HashMap map = super.toMap();
        String adNetworkName = interstitialAd.getAdNetWorkName();
        if (!TextUtils.isEmpty(adNetworkName))
            map.put(StringDecoder.lookupKey("", ""), adNetworkName);
        map.put(StringDecoder.lookupKey("", ""), AdInfo2.patternTypeName(interstitialAd.getAdPatternType()));
        String ecpmLevel = interstitialAd.getECPMLevel();
        if (!TextUtils.isEmpty(ecpmLevel))
            map.put(StringDecoder.lookupKey("", ""), ecpmLevel);
        // A negative eCPM is left out of the map; zero and above are stored.
        if (interstitialAd.getECPM() >= 0) map.put(StringDecoder.lookupKey("", ""), interstitialAd.getECPM());
        return map;
    }
}
