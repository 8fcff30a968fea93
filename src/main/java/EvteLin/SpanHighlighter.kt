/*
 * Wraps a description in a SpannableString and colors the first occurrence of one or several
 * keywords with a ForegroundColorSpan.
 */
package EvteLin

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

/**
 * 给描述文本里的关键字片段着色的工具。
 */
object SpanHighlighter {
    fun highlight(desc: String, key: String, textColor: Int): SpannableString {
        return if (!TextUtils.isEmpty(key)) {
            val s = SpannableString(desc)
            // Only the first match is colored, and indexOf returns -1 when key is absent, so no
            // span is set. For example, desc "a cat" with key "cat" spans 2 to 5.
            if (s.indexOf(key) >= 0) {
                s.setSpan(
                    ForegroundColorSpan(textColor),
                    s.indexOf(key),
                    s.indexOf(key) + key.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            s
        } else {
            SpannableString(desc)
        }
    }

    fun highlightAll(desc: String, keys: List<String>?, textColor: Int): SpannableString {
        // Unlike highlight, the keys are not checked for emptiness. A null list yields uncolored
        // text, and overlapping keys each get their own span.
        return if (keys != null) {
            val s = SpannableString(desc)
            for (k in keys) {
                if (s.indexOf(k) < 0) continue
                s.setSpan(
                    ForegroundColorSpan(textColor),
                    s.indexOf(k),
                    s.indexOf(k) + k.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            s
        } else {
            SpannableString(desc)
        }
    }
}
