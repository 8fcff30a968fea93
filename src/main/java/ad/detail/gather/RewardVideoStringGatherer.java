/*
 * Reads one string value from a reward video ad for DetailGatherer callers, instead of a full
 * detail map. It takes the same five-field walk to the ad's JSONObject and looks up a single key
 * in it.
 */
package ad.detail.gather;

import static ad.detail.keys.StringDecoder.lookupKey;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import org.json.JSONObject;

import reflect.util.DetailGatherer;
import reflect.util.FieldAccessor;

public class RewardVideoStringGatherer implements DetailGatherer<RewardVideoAd> {
    @Override
    public String gather(RewardVideoAd ad) {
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
                // optString yields an empty string, not null, for a missing key, so null from this
                // method means the walk itself failed.
                return json.optString(lookupKey("", ""));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
