/*
 * Holds one entry's type, label text and changeable enabled flag.
 */
package app.calendar

data class ClickItem(val type: Int, val clickText: String, var enabled: Boolean)
