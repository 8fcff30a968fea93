/*
 * Single-method callback that CancelConfirmDialog calls when its cancel button is clicked.
 */
package account.delete

interface CancelListener {

    fun onCancel()
}
