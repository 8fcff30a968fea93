/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.gamma;

public final class GammaStubThree {}
