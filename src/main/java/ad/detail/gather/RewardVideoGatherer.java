/*
 * Builds a detail map for a reward video ad. The ad's internal field chain, five levels deep and
 * keyed through lookupKey, is read down to a JSONObject, which a new AdDetail parses.
 */
package ad.detail.gather;

import static ad.detail.keys.StringDecoder.lookupKey;

import app.ad.model.AdDetail;

import com.b.w.core.detail.IAdsDetailGather;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.Map;

import org.json.JSONObject;

import reflect.util.FieldAccessor;

public class RewardVideoGatherer implements IAdsDetailGather<RewardVideoAd> {
    @Override
    public Map gather(RewardVideoAd ad) {
        // Failures anywhere in the walk or the parse are caught and ignored, so a null result is
        // the only error signal.
        try {
            // Reads the ad's JSON data through a chain of internal fields
            Object obj = FieldAccessor.wrap(ad)
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .getField(lookupKey("", ""))
                    .castTo(JSONObject.class);
            if (obj != null) {
                JSONObject json = (JSONObject) obj;
                AdDetail detail = new AdDetail();
                detail.parseFields(json);
                return detail.toMap();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
