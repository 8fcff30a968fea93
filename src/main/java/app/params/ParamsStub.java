/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.params;

public final class ParamsStub {}
