/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.alpha;

public final class AlphaStubTwo {}
