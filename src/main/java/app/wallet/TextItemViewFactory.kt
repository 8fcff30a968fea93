/*
 * Describes a text grid item with span size 4 and height 48, shifted down by 10 with no horizontal
 * offset.
 */
package app.wallet

import items.ItemViewFactory
import databinding.ItemTextBinding
import ad.detail.keys.StringDecoder
import android.view.LayoutInflater
import android.view.View

/**
 * 文本项视图工厂
 * 负责创建文本项视图
 */
class TextItemViewFactory : ItemViewFactory {
    override fun spanSize(): Int = 4

    override fun createView(inflater: LayoutInflater): View {
        val binding = ItemTextBinding.inflate(inflater)
        // The title is set once, when the view is inflated, so every view from this factory shows
        // the same text.
        binding.title.text = StringDecoder.lookupKey(
            "",
            ""
        )
        return binding.root
    }

    override fun height(): Int = 48

    override val xOffset: Int
        get() = 0

    override val yOffset: Int
        get() = 10
}
