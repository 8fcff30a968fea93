package app.coinreward

import android.view.View
import RalneRio.ColorClickableSpan

/**
 * 無處理的顏色連結（可點擊但無行為）
 *
 * @param color 文字顏色
 */
class NoOpColorSpan(color: Int) : ColorClickableSpan(color) {
    /**
     * 點擊時無實作
     *
     * @param widget 來源 View
     */
    override fun onClick(widget: View) { /* no op */ }
}
