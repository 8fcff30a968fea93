/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.delta;

public final class DeltaStub {}
