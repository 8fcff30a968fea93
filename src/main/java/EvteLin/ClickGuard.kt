package EvteLin

import kotlin.math.abs

/**
 * Единая защита от быстрых повторных кликов.
 */
object ClickGuard {

    @JvmField
    var lastClickTime: Long = 0
    const val DEBOUNCE_MS = 500L

    /**
     * Возвращает true, если с прошлого клика прошло более [DEBOUNCE_MS] мс.
     * Сразу записывает текущий момент как время клика при успехе.
     */
    fun isClickAllowed(): Boolean {
        val now = System.currentTimeMillis()
        return if (abs(now - lastClickTime) > DEBOUNCE_MS) {
            lastClickTime = now
            true
        } else {
            false
        }
    }

    /**
     * @return true, если клик НЕ является двойным (не быстрее 500 мс).
     */
    fun isNotDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (kotlin.math.abs(now - lastClickTime) < DEBOUNCE_MS) return false
        lastClickTime = now
        return true
    }
}
