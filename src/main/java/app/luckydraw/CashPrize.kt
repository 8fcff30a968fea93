package app.luckydraw

/**
 * 现金奖
 */
data class CashPrize(val cashNum: Int, val enable: Boolean)
