/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.zeta;

public final class ZetaStubTwo {}
