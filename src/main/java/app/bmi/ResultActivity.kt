/*
 * Reads a height value and an age string from the launching intent and passes them as arguments to
 * a newly added ResultFragment, after turning fullscreen off. The base class is expected to call
 * setupContent and to use binding as the content view.
 */
package app.bmi

import ad.detail.keys.StringTable
import android.os.Bundle
import androidx.activity.viewModels
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import app.databinding.ActivityResultBinding
import app.view.WindowUtils

/**
 * Holds the ResultFragment container.
 */
class ResultActivity : BaseHintActivity() {

    val viewModel: StringViewModel by viewModels()

    override fun getScreenName(): String = StringTable.decode("", "")

    /**
     * Inflated once on first access and shared by every later read of binding.
     */
    private val resultBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityResultBinding.inflate(layoutInflater)
    }

    override val binding: ActivityResultBinding get() = resultBinding

    override fun setupContent() {
        WindowUtils.setFullscreen(this, false)

        // Height falls back to 0f when the extra is absent; age stays null, and the fragment then
        // substitutes its own default.
        val height = intent.getFloatExtra(StringTable.decode("", ""), 0f)
        val age    = intent.getStringExtra(StringTable.decode("", ""))

        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, ResultFragment().apply {
                arguments = Bundle().apply {
                    putFloat(StringTable.decode("", ""), height)
                    putString(StringTable.decode("", ""), age)
                }
            })
            .commitAllowingStateLoss()
    }

}
