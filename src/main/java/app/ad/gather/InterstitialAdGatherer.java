/*
 * Follows two nested fields of an interstitial ad to a list and treats the list's first element as
 * its AdInfo. That element and the ad's interaction type go into an AdMaterialInfoBinder, whose
 * map is returned.
 */
package app.ad.gather;

import ad.detail.keys.StringDecoder;

import app.ad.info.AdMaterialInfoBinder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

import reflect.util.FieldAccessor;

public class InterstitialAdGatherer implements IAdsDetailGather<KsInterstitialAd> {
    @Override
    public Map gather(KsInterstitialAd ksInterstitialAd) {
        try {
            FieldAccessor adInfoListField = FieldAccessor.wrap(ksInterstitialAd)
                    .getField(StringDecoder.lookupKey("", "")).getField(StringDecoder.lookupKey("", ""));
            ArrayList listObject = (ArrayList) adInfoListField.castTo(ArrayList.class);
            // The size check keeps get(0) from throwing on an empty list. A null or empty list
            // returns null, as does any exception, such as a ClassCastException when the element
            // is not an AdInfo.
            if(listObject != null && listObject.size() > 0) {
                Object info = listObject.get(0);
                AdMaterialInfoBinder binder = new AdMaterialInfoBinder();
                binder.interactionType = ksInterstitialAd.getInteractionType();
                binder.applyBaseInfo((AdInfo) info);
                return binder.toMap();
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
