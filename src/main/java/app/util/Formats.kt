package app.util

import java.text.NumberFormat

/** A count of coins (or of cash units) as the wallet shows it, with its digits grouped. */
fun formatCount(count: Number): String = NumberFormat.getInstance().format(count)
