/*
 * Reads an inner field of a full-screen video ad through FieldAccessor, casts it to AdInfo, and
 * copies it into an AdMaterialInfoBinder together with the ad's interaction type. The binder's map
 * is returned, or null when no AdInfo is found.
 */
package app.ad.gather;

import ad.detail.keys.StringDecoder;

import app.ad.info.AdMaterialInfoBinder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

import reflect.util.FieldAccessor;

public class FullScreenVideoAdGatherer implements IAdsDetailGather<KsFullScreenVideoAd> {
    @Override
    public Map gather(KsFullScreenVideoAd ksFullScreenVideoAd) {
        // Any exception from reflection or casting is swallowed, so a missing field yields null
        // rather than a crash.
        try {
            FieldAccessor adInfoField = FieldAccessor.wrap(ksFullScreenVideoAd).getField(StringDecoder.lookupKey("", ""));
            AdInfo info = (AdInfo) adInfoField.castTo(AdInfo.class);
            if(info != null) {
                AdMaterialInfoBinder binder = new AdMaterialInfoBinder();
                binder.interactionType = ksFullScreenVideoAd.getInteractionType();
                binder.applyBaseInfo(info);
                return binder.toMap();
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
