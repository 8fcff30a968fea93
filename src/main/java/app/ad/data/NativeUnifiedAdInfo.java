/*
 * Wraps unified native ad data and adds its pattern type label, eCPM level and picture size to the
 * map from AdInfo2.
 */
package app.ad.data;

import ad.detail.keys.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;

public class NativeUnifiedAdInfo extends AdInfo2 {
    public NativeUnifiedADData unifiedData;

    public NativeUnifiedAdInfo(NativeUnifiedADData unifiedData) {
        this.unifiedData = unifiedData;
    }

    @Override
    public HashMap toMap() {
        HashMap map = super.toMap();
        // unifiedData is dereferenced without a null check, so a null passed to the constructor
        // makes toMap throw NullPointerException.
        map.put(StringDecoder.lookupKey("", ""), patternTypeName(unifiedData.getAdPatternType()));
        String ecpmLevel = unifiedData.getECPMLevel();
        if (!TextUtils.isEmpty(ecpmLevel)) map.put(StringDecoder.lookupKey("", ""), ecpmLevel);
        // Width and height are always stored, unlike the eCPM level, which is skipped when empty.
        map.put(StringDecoder.lookupKey("", ""), unifiedData.getPictureWidth());
        map.put(StringDecoder.lookupKey("", ""), unifiedData.getPictureHeight());
        return map;
    }
}
