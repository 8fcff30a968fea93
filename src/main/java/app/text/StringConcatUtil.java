/*
 * Joins prefix, the decimal form of value and suffix, so ("id", 42, "x") gives "id42x".
 */
package app.text;

public final class StringConcatUtil {

    public static String concatWithLong(String prefix, long value, String suffix) {
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }
}
