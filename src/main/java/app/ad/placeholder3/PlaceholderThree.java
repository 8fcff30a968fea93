/*
 * Declares an empty final class with no members or behavior.
 */
package app.ad.placeholder3;

public final class PlaceholderThree {}
