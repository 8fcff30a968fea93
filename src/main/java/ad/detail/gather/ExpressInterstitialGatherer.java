/*
 * Pulls the detail data out of an express interstitial ad object and returns it as a map for
 * IAdsDetailGather callers. It walks five nested internal fields down to a JSONObject and parses
 * that into a fresh AdDetail.
 */
package ad.detail.gather;

import static ad.detail.keys.StringDecoder.lookupKey;

import app.ad.model.AdDetail;

import com.b.w.core.detail.IAdsDetailGather;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

import java.util.Map;

import org.json.JSONObject;

import reflect.util.FieldAccessor;

public class ExpressInterstitialGatherer implements IAdsDetailGather<ExpressInterstitialAd> {
    @Override
    public Map gather(ExpressInterstitialAd ad) {
        // Any missing field, failed cast or parse error is swallowed here and ends at the null
        // return.
        try {
            // Reads the ad's JSON data through a chain of internal fields
            JSONObject json = (JSONObject) FieldAccessor.wrap(ad)
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .castTo(JSONObject.class);
            if (json != null) {
                AdDetail detail = new AdDetail();
                detail.parseFields(json);
                return detail.toMap();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
