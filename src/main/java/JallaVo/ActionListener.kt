package JallaVo

/**
 * Listener for specifying action to be performed when needed.
 */
interface ActionListener {
    /**
     * Callback invoked when action needs to be performed.
     */
    fun onAction()
}
