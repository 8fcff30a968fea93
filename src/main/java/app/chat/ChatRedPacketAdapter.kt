/*
 * Binds group messages into chat rows that show a face image, a name, and one of a description, a
 * picture or an action button, chosen by the message type. Binding and click handling both read
 * the adapter's items list. updateItemType changes an item in place and then asks for only that
 * row to be rebound.
 */
package app.chat

import app.ads.interstitial.ListBindingAdapter
import databinding.ItemChatRpBinding
import coil.Coil
import coil.request.ImageRequest
import app.res.AppRes.RpDrawables
import extensions.setGone
import extensions.setVisible

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * iconResId is the fallback face image, and clickListener only receives clicks from the open
 * button.
 */
class ChatRedPacketAdapter(
    context: Context,
    val iconResId: Int,
    val clickListener: MessageClickListener
) : ListBindingAdapter<GroupMessage, ItemChatRpBinding>(context) {
    /**
     * Mutates the item and rebinds it, so a row can switch, for example, from type 2 (open button)
     * to type 6 (opened button). position must be a valid index into items.
     */
    fun updateItemType(position: Int, type: Int) {
        val item = items.get(position)
        item.type = type
        notifyItemChanged(position)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemChatRpBinding {
        return ItemChatRpBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: ItemChatRpBinding, data: GroupMessage) {
        val faceUrl = data.npcFace
        val faceView = viewBinding.faceView
        // A null or empty face URL uses iconResId; otherwise Coil loads the URL asynchronously
        // into the face view.
        if (faceUrl == null || faceUrl.length == 0) {
            faceView.setImageResource(this.iconResId)
        } else {
            val fv = viewBinding.faceView
            val url = data.npcFace
            val imageLoader = Coil.imageLoader(fv.context)
            val builder = ImageRequest.Builder(fv.context)
            builder.data(url)
            imageLoader.enqueue(builder.target(fv).build())
        }
        viewBinding.nameView.text = data.name
        // Clears any listener left from an earlier binding of this recycled row, so only type 2
        // rows end up clickable.
        viewBinding.actionView.setOnClickListener(null)
        // Message type decides which of the description, image and action views is shown
        val type = data.type
        // Type 1 shows descText, 2 a clickable open button, 6 a plain opened button and 3 the
        // imageUrl picture. Null or any other type hides all three. Each branch sets every view
        // because recycled rows would otherwise keep stale visibility.
        if (type == null || type != 1) {
            if (type == null || type != 2) {
                if (type == null || type != 6) {
                    if (type == null || type != 3) {
                        viewBinding.descView.setGone()
                        viewBinding.imageView.setGone()
                        viewBinding.actionView.setGone()
                    } else {
                        viewBinding.descView.setGone()
                        viewBinding.actionView.setGone()
                        viewBinding.imageView.setVisible()
                        val imageV = viewBinding.imageView
                        val url = data.imageUrl
                        val imageLoader = Coil.imageLoader(imageV.context)
                        val builder = ImageRequest.Builder(imageV.context)
                        builder.data(url)
                        imageLoader.enqueue(builder.target(imageV).build())
                    }
                } else {
                    viewBinding.descView.setGone()
                    viewBinding.actionView.setVisible()
                    viewBinding.imageView.setGone()
                    viewBinding.actionView.setImageResource(RpDrawables.OPENED_BUTTON)
                }
            } else {
                viewBinding.descView.setGone()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setVisible()
                viewBinding.actionView.setImageResource(RpDrawables.OPEN_BUTTON)
                viewBinding.actionView.setOnClickListener(View.OnClickListener { ChatRedPacketAdapter.onRpItemClick(this@ChatRedPacketAdapter, data, it) })
            }
        } else {
            viewBinding.descView.setVisible()
            viewBinding.actionView.setGone()
            viewBinding.imageView.setGone()
            viewBinding.descView.text = data.descText
        }
    }

    companion object {
        /**
         * Reports the message id with the item's current index in items, which is -1 if the item
         * is gone. The !! throws if messageId is null.
         */
        fun onRpItemClick(adapter: ChatRedPacketAdapter, data: GroupMessage, view: View) {
            val listener = adapter.clickListener
            val messageId = data.messageId!!
            listener.onMessageClicked(messageId, adapter.items.indexOf(data))
        }
    }
}
