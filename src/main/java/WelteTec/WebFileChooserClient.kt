/*
 * Chrome client for the web page. It passes page titles on to the optional listener, and it
 * answers a page's file input by opening PictureSelector for one image. FileChooserCallback then
 * hands the pick back to WebView. onShowFileChooser returns true, which tells WebView the app has
 * taken the callback and will call it later.
 */
package WelteTec

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.browser.WebPageListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.entity.LocalMedia
import imaging.BitmapResourceGetter
import java.util.ArrayList
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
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
        // PictureSelector's gallery of images (mime type 1), one picked, shown through the app's image engine
        val selection = PictureSelectionModel(PictureSelector.create(activity), 1)
        selection.setImageEngine(BitmapResourceGetter())
        val request = selection.setMaxSelectNum(1)
        request.forResult(FileChooserCallback(filePathCallback))
        return true
    }

    class FileChooserCallback(val filePathCallback: ValueCallback<Array<Uri>>?) :
        OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // Only the first pick is read, which matches the one-item limit set in
            // onShowFileChooser; its path string is parsed into a Uri for WebView.
            result?.get(0)?.let {
                filePathCallback?.onReceiveValue(arrayOf(Uri.parse(it.path)))
            }
        }

        override fun onCancel() {
            // Passing null on cancel tells WebView that no file was chosen, so the file input can
            // be used again.
            filePathCallback?.onReceiveValue(null)
        }
    }
}
