/*
 * Ad record that fills its fields from a JSON object and exposes them as a map or a debug string.
 * parseJson reads top-level keys, then a nested object and one more nested level inside it,
 * falling back to second keys when a first value is empty. toMap adds the extra description to the
 * base map, and the per-format subclasses extend it with data from their SDK objects, using
 * patternTypeName for labels.
 */
package app.ad.data;

import ad.detail.keys.StringDecoder;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import reflect.util.AdInfoRecord;

public class AdInfo2 extends AdInfoRecord {
    /**
     * Public constant strings resolved once at class initialization through StringDecoder.
     */
    public static final String TEXT_1 = StringDecoder.lookupKey("", "");
    public static final String TEXT_2 = StringDecoder.lookupKey("", "");
    public static final String TEXT_3 = StringDecoder.lookupKey("", "");
    public static final String TEXT_4 = StringDecoder.lookupKey("", "");
    public static final String TEXT_5 = StringDecoder.lookupKey("", "");
    public static final String TEXT_6 = StringDecoder.lookupKey("", "");
    public static final String TEXT_7 = StringDecoder.lookupKey("", "");
    public static final String TEXT_8 = StringDecoder.lookupKey("", "");
    public static final String TEXT_9 = StringDecoder.lookupKey("", "");
    public static final String TEXT_10 = StringDecoder.lookupKey("", "");
    public static final String TEXT_11 = StringDecoder.lookupKey("", "");
    public static final String TEXT_12 = StringDecoder.lookupKey("", "");
    public static final String TEXT_13 = StringDecoder.lookupKey("", "");
    public static final String TEXT_14 = StringDecoder.lookupKey("", "");
    public static final String TEXT_15 = StringDecoder.lookupKey("", "");
    public static final String TEXT_16 = StringDecoder.lookupKey("", "");

    /**
     * Filled by parseJson from one key, or from a second key when the first is missing or empty;
     * toMap adds it only when non-empty.
     */
    public String extraDescription;

    /**
     * Set by parseJson; optString leaves an empty string when the key is absent.
     */
    public String landingUrl;


    @Override
    public HashMap toMap() {
        HashMap map = super.toMap();
        if (!TextUtils.isEmpty(extraDescription)) map.put(StringDecoder.lookupKey("", ""), extraDescription);
        return map;
    }

    /**
     * Top-level fields are overwritten unconditionally, so a missing key resets them to an empty
     * string or 0, while fields guarded by has() keep earlier values.
     */
    public void parseJson(JSONObject json) {
        title = json.optString(StringDecoder.lookupKey("", ""));
        description = json.optString(StringDecoder.lookupKey("", ""));
        iconUrl = json.optString(StringDecoder.lookupKey("", ""));
        imageUrl = json.optString(StringDecoder.lookupKey("", ""));
        subtitle = json.optString(StringDecoder.lookupKey("", ""));
        deepLink = json.optString(StringDecoder.lookupKey("", ""));
        buttonText = json.optString(StringDecoder.lookupKey("", ""));
        videoUrl = json.optString(StringDecoder.lookupKey("", ""));
        // When this nested object is absent, appName, appPackage, clickUrl and errorMessage keep
        // their previous values.
        JSONObject obj = json.optJSONObject(StringDecoder.lookupKey("", ""));
        if (obj != null) {
            appName = obj.optString(StringDecoder.lookupKey("", ""));
            appPackage = obj.optString(StringDecoder.lookupKey("", ""));
            // The first key wins; the second is read only when the first is absent, and with
            // neither, clickUrl is left unchanged.
            if (obj.has(StringDecoder.lookupKey("", ""))) {
                clickUrl = obj.optString(StringDecoder.lookupKey("", ""));
            } else if (obj.has(StringDecoder.lookupKey("", ""))) {
                clickUrl = obj.optString(StringDecoder.lookupKey("", ""));
            }
            if (obj.has(StringDecoder.lookupKey("", ""))) {
                errorMessage = obj.optString(StringDecoder.lookupKey("", ""));
            }
            if (obj.optJSONObject(StringDecoder.lookupKey("", "")) != null) {
                // obj now points one level deeper; subtitle is taken from here only if the
                // top-level value came back empty, while appName here replaces the one read above
                // whenever its key exists.
                obj = obj.optJSONObject(StringDecoder.lookupKey("", ""));
                if (TextUtils.isEmpty(subtitle)) {
                    subtitle = obj.optString(StringDecoder.lookupKey("", ""));
                }
                if (obj.has(StringDecoder.lookupKey("", ""))) {
                    appName = obj.optString(StringDecoder.lookupKey("", ""));
                }
            }
        }
        appDescription = json.optString(StringDecoder.lookupKey("", ""));
        extraDescription = json.optString(StringDecoder.lookupKey("", ""));
        if (TextUtils.isEmpty(extraDescription)) {
            extraDescription = json.optString(StringDecoder.lookupKey("", ""));
        }
        landingUrl = json.optString(StringDecoder.lookupKey("", ""));
        // Fallback runs after the primary read, so an empty top-level value makes appDescription
        // come from the second key.
        if (TextUtils.isEmpty(appDescription)) appDescription = json.optString(StringDecoder.lookupKey("", ""));
        // optInt gives 0 for a missing or non-numeric key, so adType, videoDuration and videoSize
        // default to 0.
        adType = json.optInt(StringDecoder.lookupKey("", ""));
        if (TextUtils.isEmpty(buttonText)) buttonText = json.optString(StringDecoder.lookupKey("", ""));
        videoDuration = json.optInt(StringDecoder.lookupKey("", ""));
        videoSize = json.optInt(StringDecoder.lookupKey("", ""));
    }

    /**
     * Values 1 to 4 map to fixed labels; any other value gets a label prefix followed by the
     * number, e.g. 7 gives the prefix plus "7".
     */
    public static String patternTypeName(final int adPatternType) {
        switch (adPatternType) {
            case 1:
                return StringDecoder.lookupKey("", "");
            case 2:
                return StringDecoder.lookupKey("", "");
            case 3:
                return StringDecoder.lookupKey("", "");
            case 4:
                return StringDecoder.lookupKey("", "");
            default:
                return StringDecoder.lookupKey("", "") + adPatternType;
        }
    }

    @Override
    public String toString() {
        // Each field follows a looked-up label and is closed by a single quote; a null field
        // prints as "null" through string concatenation.
        return StringDecoder.lookupKey("", "") + subtitle + '\'' +
                StringDecoder.lookupKey("", "") + clickUrl + '\'' +
                StringDecoder.lookupKey("", "") + appVersion3 + '\'' +
                StringDecoder.lookupKey("", "") + appPublisher + '\'' +
                StringDecoder.lookupKey("", "") + appPermissions + '\'' +
                StringDecoder.lookupKey("", "") + imageUrl + '\'' +
                StringDecoder.lookupKey("", "") + buttonText + '\'' +
                StringDecoder.lookupKey("", "") + clickUrl + '\'' +
                StringDecoder.lookupKey("", "") + deepLink + '\'' +
                StringDecoder.lookupKey("", "") + landingUrl + '\'' +
                StringDecoder.lookupKey("", "") + errorMessage + '\'' +
                '}';
    }
}
