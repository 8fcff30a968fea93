/*
 * Adapter that binds TrackItem rows into TrackItemBinding views. Each row loads its thumbnail
 * through Coil with equally rounded corners and shows the title and time. Tapping a row opens
 * PlayerActivity with the item's serialized form as an Intent extra.
 */
package app.player

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import ad.detail.keys.StringDecoder
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import databinding.TrackItemBinding

class TrackAdapter(context: Context) :
    ListBindingAdapter<TrackItem, TrackItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): TrackItemBinding {
        return TrackItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(vb: TrackItemBinding, item: TrackItem) {

        // The radius comes from a dimension resource in pixels, is read again on every bind, and
        // is applied to all four corners.
        val cornerRadius =
            context.resources.getDimension(AppResources.Dimen.Analytics)

        // The request is queued asynchronously, and the image is set on the thumbnail view when
        // the request completes.
        Coil.imageLoader(vb.thumbnail.context)
            .enqueue(
                ImageRequest.Builder(vb.thumbnail.context)
                    .apply { data(item?.thumbUrl) }
                    .target(vb.thumbnail)
                    .apply {
                        transformations(
                            RoundedCornersTransformation(
                                cornerRadius,
                                cornerRadius,
                                cornerRadius,
                                cornerRadius
                            )
                        )
                    }
                    .build()
            )


        vb.titleText.text = item?.title
        vb.timeText.text = item?.time

        // Each bind replaces the previous listener, so a tap always opens the item currently bound
        // to this row.
        vb.container.setOnClickListener { it ->
            val i = Intent(context, PlayerActivity::class.java)
            // The extra holds the text form of whatever taskToJson returns for this track.
            i.putExtra(StringDecoder.lookupKey("", ""), item?.let { track -> track.taskToJson() }.toString())

            context.startActivity(i)
        }
    }
}
