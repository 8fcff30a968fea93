/*
 * Callback given a tapped function's alias; can be written as a lambda.
 */
package app.adbanner

fun interface OnFunctionClickListener {
    fun onFunctionClick(funcAlias: String)
}
