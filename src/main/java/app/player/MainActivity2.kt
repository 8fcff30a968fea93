/*
 * Activity screen built on BaseHintActivity. It supplies a lazily inflated MainBinding as its
 * binding, a StringViewModel as its presenter and a screen name from StringDecoder. When asked, it
 * adds a DayHealthyClockJson fragment into the nav host container.
 */
package app.player

import android.annotation.SuppressLint
import androidx.activity.viewModels
import ad.detail.keys.StringDecoder
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import databinding.MainBinding

class MainActivity2 : BaseHintActivity() {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    private val viewModel: StringViewModel by viewModels()

    /**
     * Synchronized lazy inflation creates the binding once, on first access, even if several
     * threads read it.
     */
    private val lazyBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MainBinding.inflate(layoutInflater)
    }

    override val binding: MainBinding
        get() {
            return lazyBinding
        }

    override val presenter: StringViewModel
        get() = viewModel

    @SuppressLint("")
    override fun addContentFragment() {
        // commitAllowingStateLoss lets the add run even after state is saved, accepting that it
        // may be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.static_screen_nav_host_fragment, DayHealthyClockJson()).commitAllowingStateLoss()
    }
}
