/*
 * Hosts the BMI screen: the activity inflates its binding lazily and, in addFragment, places a new
 * BmiFragment into fragment_container.
 */
package app.bmi

import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import databinding.ActivityMain2Binding
import ad.detail.keys.StringDecoder
import androidx.activity.viewModels
import kotlin.LazyThreadSafetyMode

class MainActivity2 : BaseHintActivity()  {
    override fun getScreenName() : String {
        return StringDecoder.lookupKey("", "")
    }
    val viewModel: StringViewModel by viewModels()
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityMain2Binding.inflate(layoutInflater)
    }
    override fun addFragment() {
        // commitAllowingStateLoss lets the transaction commit even after the activity state is
        // saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, BmiFragment())
            .commitAllowingStateLoss()
    }
}
