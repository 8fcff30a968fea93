/*
 * Holds one schedule row: a day number and its money label text.
 */
package app.reward

data class DayAmount constructor(var day: Int = 0, var money: String = "")
