/*
 * Colours its text through ColorClickableSpan; taps on it do nothing.
 */
package app.coinreward

import android.view.View
import RalneRio.ColorClickableSpan

/**
 * 進度文案高亮 Span（前段字串高亮使用）
 */
class ProgressHighlightSpan(
    color: Int
) : ColorClickableSpan(color) {
    override fun onClick(widget: View) { /* no-op */ }
}
