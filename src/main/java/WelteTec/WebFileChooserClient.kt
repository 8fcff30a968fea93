package WelteTec

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import browser.WebPageListener
import callback.AdResult
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import imaging.BitmapResourceGetter
import java.util.ArrayList
import picker.AdInfo2
import picker.AdProviderRegistry
import webview.BaseWebChromeClient

class WebFileChooserClient(
    private val webPageListener: WebPageListener? = null,
    private val activity: FragmentActivity
) : BaseWebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        webPageListener?.onTitleReceived(title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val selection = AdInfo2(AdProviderRegistry.of(activity), 1)
        PictureSelectionConfig.Byyy1333yBy = BitmapResourceGetter()
        val request = selection.setSelectionLimit(1)
        request.config.AnnnAn4459n = false
        request.start(FileChooserCallback(filePathCallback))
        return true
    }

    class FileChooserCallback(val filePathCallback: ValueCallback<Array<Uri>>?) :
        AdResult<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            result?.get(0)?.let {
                filePathCallback?.onReceiveValue(arrayOf(Uri.parse(it.Aii1Aiii592())))
            }
        }

        override fun onCancel() {

        }
    }
}
