/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package CyneLor;

public final class BetaStub {}
