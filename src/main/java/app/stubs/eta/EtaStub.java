/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stubs.eta;

public final class EtaStub {}
