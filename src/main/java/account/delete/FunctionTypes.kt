/*
 * Integer codes stored in FunctionItem.functionCode, one per default function.
 */
package account.delete

/**
 * 功能类型
 */
object FunctionTypes {
    const val FUNCTION_TYPE_1 = 1
    const val FUNCTION_TYPE_2 = 2
    const val FUNCTION_TYPE_3 = 3
    const val FUNCTION_TYPE_4 = 4
}
