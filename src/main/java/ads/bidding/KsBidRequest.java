/*
 * Builds a bid token request for KsAdSDK from mediation parameters, all inside the constructor. It
 * reads the placement ids, orientation, optional reward callback data, width, height and a shake
 * flag from the two maps, then configures a KsScene.Builder. It gets a token for that scene from
 * the SDK load manager and stores both ids and the token in requestJson. Any failure in the
 * constructor is swallowed, so later fields keep their defaults. isValid reports whether a token
 * was obtained, and toRequestJSONObject returns the prepared JSON.
 */
package ads.bidding;

import ad.detail.keys.StringTable;

import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KsBidRequest extends ATBidRequestInfo {

    /**
     * Set from getBidRequestTokenV2 near the end of the constructor. It stays null if any earlier
     * step throws, and isValid depends on that.
     */
    public String bidToken;

    /**
     * Parsed as an integer from localParams. The scene gets orientation 2 only when this equals 2
     * and 1 otherwise, so the default 0 from a missing key becomes 1.
     */
    public int adOrientation;

    /**
     * Filled in last, so it stays an empty object whenever construction stops early.
     */
    public JSONObject requestJson = new JSONObject();
    public String extraTemplate;
    public String extraData;

    public KsBidRequest(Map<String, Object> localParams,
                        Map<String, Object> serverParams) {
        super();
        try {

            String placementId = (String) localParams.get(StringTable.getString("", ""));
            String sdkPlacementId = (String) localParams.get(StringTable.getString("", ""));
            // parseInt runs on the value's string form, so a non-integer value throws and the
            // outer catch abandons the whole request.
            if (localParams.containsKey(StringTable.getString("", ""))) {
                adOrientation = Integer.parseInt(localParams.get(StringTable.getString("", "")).toString());
            }
            if (serverParams != null) {
                extraData = serverParams.get(StringTable.getString("", "")) != null
                        ? serverParams.get(StringTable.getString("", "")).toString() : "";
                extraTemplate = serverParams.get(StringTable.getString("", "")) != null
                        ? serverParams.get(StringTable.getString("", "")).toString() : "";
            }
            // Puts the SDK placement id into the template text. String.valueOf turns a null id
            // into the text "null" rather than throwing.
            if (!TextUtils.isEmpty(extraTemplate) && extraTemplate.contains(StringTable.getString("", ""))) {
                extraTemplate = extraTemplate.replace(StringTable.getString("", ""), String.valueOf(sdkPlacementId));
            }
            // Only non-empty data and template entries go in, so the builder gets reward callback
            // data only when at least one of them exists.
            HashMap<String, String> callBackextra = new HashMap<>();
            if (!TextUtils.isEmpty(extraData)) {
                callBackextra.put(StringTable.getString("", ""), extraData);
            }
            if (!TextUtils.isEmpty(extraTemplate)) {
                callBackextra.put(StringTable.getString("", ""), extraTemplate);
            }

            // Long.parseLong throws on a null or non-numeric sdkPlacementId, which ends
            // construction with no token.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(sdkPlacementId))
                    .adNum(1).screenOrientation(adOrientation == 2 ? 2 : 1);

            if (!callBackextra.isEmpty()) {
                builder = builder.rewardCallbackExtraData(callBackextra);
            }

            Object imageSizeBean = null;

            if (serverParams.containsKey(StringTable.getString("", ""))) {
                imageSizeBean = serverParams.get(StringTable.getString("", ""));
            }

            Object height = null;

            if (serverParams.containsKey(StringTable.getString("", ""))) {
                height = serverParams.get(StringTable.getString("", ""));
            }

            if (imageSizeBean != null) {
                try {
                    // Parsing through Double accepts strings like "320.0". The int cast truncates,
                    // so "320.7" becomes 320, and a non-positive result is not applied.
                    int paramsWidth = (int) Double.parseDouble(imageSizeBean.toString());
                    if (paramsWidth > 0) {
                        builder.width(paramsWidth);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (height != null) {
                try {
                    int paramsHeight = (int) Double.parseDouble(height.toString());
                    if (paramsHeight > 0) {
                        builder.height(paramsHeight);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // A separate try means a bad shake flag only skips the native extra data and does not
            // stop the token request.
            try {
                Object extraInfo = localParams.get(StringTable.getString("", ""));
                if (extraInfo != null) {
                    if (Integer.parseInt(extraInfo.toString()) == 1) {
                        NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
                        nativeAdExtraData.setEnableShake(true);
                        builder.setNativeAdExtraData(nativeAdExtraData);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            KsScene ksScene = builder.build();
            bidToken = KsAdSDK.getLoadManager()
                    .getBidRequestTokenV2(ksScene);

            requestJson.put(StringTable.getString("", ""), placementId);
            requestJson.put(StringTable.getString("", ""), sdkPlacementId);
            requestJson.put(StringTable.getString("", ""), bidToken);

        } catch (Throwable e) {
        }
    }

    /**
     * True only when a non-empty token was obtained.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(bidToken);
    }

    @Override
    public JSONObject toRequestJSONObject() {

        return requestJson;
    }
}
