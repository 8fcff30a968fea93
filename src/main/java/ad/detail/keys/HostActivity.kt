/*
 * Hosts a MenuFragment in a container that sits below a white status bar. The overridden binding
 * and presenter supply the base class with a view binding inflated lazily on first use and a view
 * model scoped to this activity. setupViews styles the status bar, moves the container down by the
 * status bar height and then adds the fragment.
 */
package ad.detail.keys

import android.graphics.Color
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import app.coinreward.dialog.MenuFragment
import app.view.WindowUtils
import bindings.HostBinding
import kotlin.LazyThreadSafetyMode

class HostActivity : BaseHintActivity() {

    private val hostBinding: HostBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HostBinding.inflate(layoutInflater)
    }

    private val viewModel: StringViewModel by viewModels()

    override val binding: HostBinding get() {
        return hostBinding
    }

    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    override val presenter: StringViewModel get() {
        return viewModel
    }

    override fun setupViews() {
        WindowUtils.setStatusBar(this, Color.WHITE, true)
        // Push the content below the status bar
        ((hostBinding.container.layoutParams) as LinearLayout.LayoutParams)
            .setMargins(0, WindowUtils.getStatusBarHeight(this), 0, 0)
        hostBinding.container.refresh()
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the change is then lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, MenuFragment(), StringDecoder.lookupKey("", ""))
            .commitAllowingStateLoss()
    }

}
