/*
 * Wraps an express ad view and adds the pattern type label and eCPM data of its bound ad data to
 * the map, backfilling an empty title or description from that data.
 */
package app.ad.data;

import ad.detail.keys.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

import java.util.HashMap;

public class NativeExpressAdInfo extends AdInfo2 {
    public NativeExpressADView expressView;

    public NativeExpressAdInfo(NativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @Override
    public HashMap toMap() {
        HashMap map = super.toMap();
        // With a null view the map holds only AdInfo2's entries; getBoundData's result is used
        // without a null check.
        if (expressView != null) {
            AdData mAdData = expressView.getBoundData();
            map.put(StringDecoder.lookupKey("", ""), AdInfo2.patternTypeName(mAdData.getAdPatternType()));
            String ecpmLevel = mAdData.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel))
                map.put(StringDecoder.lookupKey("", ""), ecpmLevel);
            if (mAdData.getECPM() >= 0) map.put(StringDecoder.lookupKey("", ""), mAdData.getECPM());
            // Backfill runs after super.toMap() has built the base map, so it changes the fields
            // for later use, not the entries already in this map.
            if (TextUtils.isEmpty(this.title)) this.title = mAdData.getTitle();
            if (TextUtils.isEmpty(this.description)) this.description = mAdData.getDesc();
        }
        return map;
    }
}
