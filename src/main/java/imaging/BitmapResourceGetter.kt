/*
 * Supplies PictureSelector's gallery images through Coil's ImageView.load extension; every load
 * variant funnels into one of two Coil calls.
 */
package imaging

import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.engine.ImageEngine

// The image engine that PictureSelector shows the gallery's pictures through: Coil loads each path or URI
class BitmapResourceGetter : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // Coil's size() caps the decoded bitmap at the given bounds rather than the full image.
        imageView.load(url) { size(maxWidth, maxHeight) }
    }

    /**
     * Album covers and grid cells load exactly like a plain image, with no size cap.
     */
    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    /**
     * Pausing and resuming do nothing, so Coil keeps loading while the gallery scrolls.
     */
    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}
}
