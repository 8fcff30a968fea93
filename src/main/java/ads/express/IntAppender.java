/*
 * Appends an int to a builder, then the string that StringDecoder.lookupKey returns for the given
 * key and default.
 */
package ads.express;

import ad.detail.keys.StringDecoder;

public final class IntAppender {
    public static void appendInt(StringBuilder builder, int value, String key, String defaultValue) {
        builder.append(value);
        builder.append(StringDecoder.lookupKey(key, defaultValue));
    }
}
