/*
 * Colours its text through ColorClickableSpan; taps on it do nothing.
 */
package app.coinreward

import android.view.View
import RalneRio.ColorClickableSpan

/**
 * 彩色可點擊的 ClickableSpan（點擊無行為）
 */
class RewardLinkSpan(
    color: Int
) : ColorClickableSpan(color = color) {
    override fun onClick(widget: View) { }
}
