/*
 * Colours its text through ColorClickableSpan; taps on it do nothing.
 */
package app.coinreward

import android.view.View
import RalneRio.ColorClickableSpan

/**
 * 進度文案尾段 Span
 */
class ProgressTailSpan(
    color: Int
) : ColorClickableSpan(color) {
    override fun onClick(widget: View) { /* no-op */ }
}
