/*
 * Callback interface with one method that receives an integer function code.
 */
package account.delete

interface FunctionCodeListener {

    fun onFunctionCode(functionCode: Int)
}
