/*
 * Wraps a single text flag as an immutable value.
 */
package app.wallet

data class Label(val flag: String)
