/*
 * Declares an empty final class with no members or behavior.
 */
package ads.scheduling;

public final class PlaceholderTwo {}
