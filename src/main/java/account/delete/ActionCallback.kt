/*
 * Action callbacks in which implementers must supply onSecondaryAction and onRetry, while the
 * other three default to doing nothing.
 */
package account.delete

interface ActionCallback {
    fun onPrimaryAction() {}

    fun onSecondaryAction()

    fun onRetry()

    fun onCancel() {}

    fun onDismiss() {}
}
