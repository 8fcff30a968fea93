/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.theta;

public final class ThetaStub {}
