/*
 * Holds a chip's label and its mutable enabled flag, which picks its colour and icon.
 */
package app.calendar

data class ChipItem(
    val text: String,
    var enabled: Boolean
)
