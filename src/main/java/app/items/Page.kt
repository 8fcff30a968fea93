/*
 * Holds the name and time text that one list row shows.
 */
package app.items

data class Page(
    val name:String,
    val time:String,
)
