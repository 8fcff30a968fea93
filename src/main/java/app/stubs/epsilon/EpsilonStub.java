/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.epsilon;

public final class EpsilonStub {}
