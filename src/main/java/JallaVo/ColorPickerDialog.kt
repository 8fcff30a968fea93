/*
 * Shows a dialog that fills the window with no dimming and loads one placeholder image, possibly
 * animated, into its image view through Coil. initViews builds a single-use ImageLoader whose
 * decoder is picked by API level, then enqueues a request aimed at binding.imageView. The window
 * size and dim overrides supply the values MATCH_PARENT and zero. show removes this instance from
 * the manager before showing it again and swallows any exception it throws.
 */
package JallaVo

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import databinding.PickerDialogBinding
import ad.detail.keys.StringDecoder

class ColorPickerDialog : BindingDialogFragment<PickerDialogBinding>() {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override fun isAnalyticsEnabled(): Boolean =
        false

    override fun initViews() {
        // Taps outside the window are turned off through the base class, while isCancelable keeps
        // dismissal by the back button.
        this.setCancelableOnTouchOutside(false)
        this.isCancelable = true
        val context = this.requireContext()
        val imageLoaderBuilder = ImageLoader.Builder(context)
        val transformationBuilder = ComponentRegistry.Builder()
        // Animated images: ImageDecoder from API 28 on, the GIF decoder below that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            transformationBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            transformationBuilder.add(GifDecoder.Factory())
        }
        imageLoaderBuilder.components(transformationBuilder.build())
        // A new loader is built on each initViews call, so its memory cache is not shared with any
        // other ImageLoader instance.
        val imageLoader = imageLoaderBuilder.build()
        val imageLoadRequestBuilder = ImageRequest.Builder(binding.imageView.context)
        imageLoadRequestBuilder.data(AppResources.Placeholders.placeholder)
        imageLoadRequestBuilder.target(binding.imageView)
        // enqueue returns at once, and the decoded image is set on the view once it is ready.
        imageLoader.enqueue(imageLoadRequestBuilder.build())
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PickerDialogBinding {
        return PickerDialogBinding.inflate(inflater, container, false)
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Detach this instance first so it can be shown again
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            // If showing fails, for example after state is saved, the error is only printed and
            // the dialog does not appear.
            e.printStackTrace()
        }
    }

}
