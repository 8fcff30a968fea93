// Stand-in for the image-loading library's request (imagerequest.ImageLoadRequest, not served under that name): a
// Coil request for the url, into the target view, cached or not; a listener that is a Coil ImageRequest.Listener hears
// how it ends.
package imagerequest

import android.content.Context
import android.widget.ImageView
import coil.request.CachePolicy
import coil.request.ImageRequest

class ImageLoadRequest private constructor(val request: ImageRequest) {

    class ImageRequestBuilder(private val context: Context) {
        @JvmField
        var url: String? = null

        @JvmField
        var listener: Any? = null
        private var cacheEnabled = true
        private var target: ImageView? = null

        fun setCacheEnabled(enabled: Boolean) = apply { cacheEnabled = enabled }

        fun targetView(view: ImageView) = apply { target = view }

        fun build(): ImageLoadRequest {
            val policy = if (cacheEnabled) CachePolicy.ENABLED else CachePolicy.DISABLED
            val builder = ImageRequest.Builder(context).data(url).memoryCachePolicy(policy).diskCachePolicy(policy)
            target?.let { builder.target(it) }
            (listener as? ImageRequest.Listener)?.let { builder.listener(it) }
            return ImageLoadRequest(builder.build())
        }
    }
}
