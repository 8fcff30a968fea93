/*
 * Appends the current epoch milliseconds to the caller's builder, mutating it, and returns its
 * text.
 */
package app.timestamp;

public final class TimestampUtil {

    public static String appendTimestamp(StringBuilder builder) {
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }
}
