package app.ads3

/**
 * Declares a lookup that returns an Int count of times for an index.
 */
interface TimesProvider {
    fun getTimesAt(index: Int): Int
}
