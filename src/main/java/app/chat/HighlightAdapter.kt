/*
 * Binds chat entries to list rows, showing each entry's image and name plus a last message
 * recolored by highlightText. Tapping a row logs an event, then opens MessageActivity with the
 * entry's name, image and list position.
 */
package app.chat

import ad.detail.keys.StringDecoder
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import app.analytics.EventTracker
import app.databinding.ItemBinding

class HighlightAdapter(context: Context) : ListBindingAdapter<ChatItem, ItemBinding>(context) {

    // Colors every section from an opening marker through its closing marker.
    fun highlightText(text: String): SpannableString {
        val spannableString = SpannableString(text)
        var end = 0

        while (true) {
            // Each search resumes from the previous closing index, so sections are found left to
            // right.
            val start = text.indexOf(StringDecoder.lookupKey("", ""), end)
            end = text.indexOf(StringDecoder.lookupKey("", ""), start)

            // Stops once either marker is missing, so a section without a closing marker stays
            // uncolored.
            if (start < 0 || end < 0) break

            // The end bound is exclusive, so markers found at 3 and 8 color characters 3 through
            // 8.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.lookupKey("", ""))),
                start,
                end + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        return spannableString
    }

    override fun bindItem(viewBinding: ItemBinding, data: ChatItem) {

        viewBinding.image.setImageResource(data.imageResId)
        viewBinding.nameView.text = data.name
        viewBinding.messageView.text = highlightText(data.lastMessage)
        viewBinding.root.setOnClickListener {
            // The event is tracked before the screen is opened.
            EventTracker.shared.track(StringDecoder.lookupKey("", ""))

            // indexOf gives the first equal item's position, or -1 if data is no longer in items.
            MessageActivity.start(
                data.name,
                data.imageResId,
                items.indexOf(data),
                context
            )
        }
    }

    /**
     * Passes false so the view is not attached to parent here.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ItemBinding =
        ItemBinding.inflate(LayoutInflater.from(context), parent, false)
}
