package account.delete

/**
 * 功能项
 */
data class FunctionItem(
    val functionNameRes: Int,
    val functionIconRes: Int,
    val functionCode: Int
)
