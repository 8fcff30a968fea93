package app.calendar

/**
 * 日期完成情况
 * @param completed 是否完成
 * @param zeroTime 零点时间（毫秒）
 */
data class DayItem(
    val completed: Boolean,
    val zeroTime: Long
)
