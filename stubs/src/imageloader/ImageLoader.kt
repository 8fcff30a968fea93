// Stand-in for the image-loading library that the app calls as imageloader.ImageLoader (not served under that name):
// hands each request on to Coil, which fetches the image and puts it into the request's view.
package imageloader

import android.content.Context
import imagerequest.ImageLoadRequest

class ImageLoader private constructor(private val coilLoader: coil.ImageLoader) {

    fun load(request: ImageLoadRequest) {
        coilLoader.enqueue(request.request)
    }

    class ImageLoaderBuilder(private val context: Context) {
        fun build() = ImageLoader(coil.ImageLoader.Builder(context).build())
    }

    companion object {
        private var shared: ImageLoader? = null

        /** The app's shared loader. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ImageLoader =
            shared ?: ImageLoaderBuilder(context.applicationContext).build().also { shared = it }
    }
}
