/*
 * Holds four integer timing values, used as ConfigSnapshot's global interval settings.
 */
package app.dravovex

data class IntervalSettings(
    val delay: Int,
    val firstInterval: Int,  //首次展示
    val interval: Int,  //展示间隔
    val homeIntercept: Int
)
