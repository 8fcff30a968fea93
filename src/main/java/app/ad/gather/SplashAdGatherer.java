/*
 * Follows two nested fields of a splash ad to a list and turns the list's first entry into a
 * binder map that carries the ad's interaction type.
 */
package app.ad.gather;

import ad.detail.keys.StringDecoder;

import app.ad.info.AdMaterialInfoBinder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

import reflect.util.FieldAccessor;

public class SplashAdGatherer implements IAdsDetailGather<KsSplashScreenAd> {
    @Override
    public Map gather(KsSplashScreenAd ksSplashScreenAd) {
        try {
            ArrayList adInfoList = (ArrayList) FieldAccessor.wrap(ksSplashScreenAd).getField(StringDecoder.lookupKey("", "")).
                    getField(StringDecoder.lookupKey("", "")).castTo(ArrayList.class);
            // There is no size check here, so an empty list makes get(0) throw
            // IndexOutOfBoundsException, and the catch turns that into a null result.
            if(adInfoList != null) {
                Object element = adInfoList.get(0);
                // A null first entry also yields null, skipping the binder entirely.
                if(element != null) {
                    AdInfo info2 = (AdInfo) element;
                    AdMaterialInfoBinder binder = new AdMaterialInfoBinder();
                    binder.interactionType = ksSplashScreenAd.getInteractionType();
                    binder.applyBaseInfo(info2);
                    return binder.toMap();
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
