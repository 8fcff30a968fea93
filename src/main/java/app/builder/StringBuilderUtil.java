/*
 * Appends first and second to builder, mutating it. It then copies builder's whole content into
 * buffer and returns a new builder seeded with seed.
 */
package app.builder;

public final class StringBuilderUtil {

    public static StringBuilder appendAll(StringBuilder builder, String first, String second, StringBuffer buffer, String seed) {
        builder.append(first).append(second);
        buffer.append(builder.toString());
        return new StringBuilder(seed);
    }
}
