/*
 * Fills the inherited AdInfoRecord fields from a JSON object, one key per field. It uses optString
 * and optInt, so absent keys give empty strings or zero instead of exceptions. When one particular
 * key is present, the ad text is derived from the title, with two fallback keys. toMap delegates
 * to the superclass, so the map reflects whatever parseFields assigned.
 */
package app.ad.model;

import ad.detail.keys.StringDecoder;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import reflect.util.AdInfoRecord;

public class AdDetail extends AdInfoRecord {
    /**
     * Resolved once through StringDecoder when the class initializes.
     */
    public static final String LOOKUP_KEY = StringDecoder.lookupKey("", "");

    public void parseFields(JSONObject jsonObject) {
        // The catch drops any exception, keeping fields already assigned and leaving later ones
        // untouched, so a partial parse is possible.
        try {
            appName2 = jsonObject.optString(StringDecoder.lookupKey("", ""));
            appPackage = jsonObject.optString(StringDecoder.lookupKey("", ""));
            appVersion2 = jsonObject.optString(StringDecoder.lookupKey("", ""));
            appDescription = jsonObject.optString(StringDecoder.lookupKey("", ""));
            developer = jsonObject.optString(StringDecoder.lookupKey("", ""));
            permissionUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            privacyUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            downloadUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            iconUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            interactionType = jsonObject.optInt(StringDecoder.lookupKey("", ""));
            actionType = jsonObject.optInt(StringDecoder.lookupKey("", ""));
            videoDuration = jsonObject.optInt(StringDecoder.lookupKey("", ""));
            title = jsonObject.optString(StringDecoder.lookupKey("", ""));
            description = jsonObject.optString(StringDecoder.lookupKey("", ""));
            imageUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            videoUrl = jsonObject.optString(StringDecoder.lookupKey("", ""));
            // Only the key's presence triggers the fallback chain; its value is not read here.
            if (jsonObject.has(StringDecoder.lookupKey("", ""))) {
                // the ad text starts as the title and falls back to two other keys
                adText = this.title;
                // Example: an empty title and non-empty text under the first fallback key give
                // that text. If both are empty, the second fallback is used, and it may be empty
                // too.
                if (TextUtils.isEmpty(adText)) {
                    adText = jsonObject.optString(StringDecoder.lookupKey("", ""));
                }
                if (TextUtils.isEmpty(adText)) {
                    adText = jsonObject.optString(StringDecoder.lookupKey("", ""));
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public HashMap toMap() {
        return super.toMap();
    }
}
