/*
 * Declares an empty final class with no members or behavior.
 */
package app.ad.placeholder;

public final class PlaceholderOne {}
