/*
 * Appends a string value to a builder, then the lookup result for the key and default, in that
 * order.
 */
package ads.express;

import ad.detail.keys.StringDecoder;

public final class StringAppender {
    public static void appendString(StringBuilder builder, String value, String key, String defaultValue) {
        builder.append(value);
        builder.append(StringDecoder.lookupKey(key, defaultValue));
    }
}
