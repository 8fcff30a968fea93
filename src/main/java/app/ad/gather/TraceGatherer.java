/*
 * Returns the trace string from a base ad's AdInfo, read by reflection. It first tries a direct
 * field. If that field is missing or holds null, it follows two nested fields to a list and wraps
 * the list's first entry instead. This lets it cover both ad types that keep a single AdInfo and
 * ad types that keep a list.
 */
package app.ad.gather;

import ad.detail.keys.StringDecoder;

import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;

import reflect.util.DetailGatherer;
import reflect.util.FieldAccessor;

public class TraceGatherer implements DetailGatherer<BaseKSAd> {
    @Override
    public String gather(BaseKSAd baseKSAd) {
        try {
            FieldAccessor adInfoField = FieldAccessor.wrap(baseKSAd).getField(StringDecoder.lookupKey("", ""));
            if(adInfoField == null || adInfoField.target == null) {
                // fall back to the first entry of the nested ad list
                ArrayList list2 = (ArrayList) FieldAccessor.wrap(baseKSAd).getField(StringDecoder.lookupKey("", ""))
                        .getField(StringDecoder.lookupKey("", "")).castTo(ArrayList.class);
                if(list2 != null && list2.size() > 0) {
                    adInfoField = FieldAccessor.wrap(list2.get(0));
                }
            }
            // If the cast gives null, reading trace throws NullPointerException, and the catch
            // returns null for that and for every other failure.
            if(adInfoField != null) {
                AdInfo adInfo = (AdInfo) adInfoField.castTo(AdInfo.class);
                String trace = adInfo.trace;
                return trace;
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
