/*
 * Wraps one non-null flag string in a data class, so equality compares values.
 */
package app.wallet

data class FlagHolder(
    val flag: String
)
