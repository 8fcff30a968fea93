/*
 * Hosts one fragment chosen at launch time. The Launcher builds an intent that carries a fragment
 * class name and a display name as string extras, then starts this activity. loadFragment reads
 * the class name back, creates that class by reflection and puts it into R.id.fragmentContainer.
 * getScreenName falls back to a decoded default when no title extra is present. The view model and
 * view binding are created lazily and exposed through the presenter and binding overrides.
 */
package app.ads.interstitial

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.ads.interstitial.ActivityBinding
import ad.detail.keys.StringDecoder

class FragmentHostActivity : BaseHintActivity() {

    private val viewModelLazy: Lazy<StringViewModel> = viewModels()

    private val viewBindingLazy: Lazy<ActivityBinding> = viewBinding(ActivityBinding::inflate)

    companion object Launcher {
        // Extra keys come from StringDecoder.lookupKey, so any code that reads this intent must
        // use the same lookups to find the values.
        fun launch(
            context: Context,
            fragmentClass: Class<*>,
            fragmentName: String
        ) {
            val intent = Intent(context, FragmentHostActivity::class.java)
            intent.putExtra(StringDecoder.lookupKey("", ""), fragmentClass.name)
            intent.putExtra(StringDecoder.lookupKey("", ""), fragmentName)
            context.startActivity(intent)
        }
    }

    private val titleLazy: Lazy<String?> = lazy { intent.getStringExtra(StringDecoder.lookupKey("", "")) }

    fun getTitleExtra(): String? {
        return titleLazy.value
    }

    private val fragmentNameLazy: Lazy<String?> = lazy { intent.getStringExtra(StringDecoder.lookupKey("", "")) }

    fun getFragmentClassName(): String? {
        return fragmentNameLazy.value
    }

    override fun getScreenName(): String {
        return getTitleExtra() ?: StringDecoder.lookupKey("", "")
    }

    override val presenter: StringViewModel get() {
        return viewModelLazy.value
    }

    /**
     * Any exception from the class lookup, the instantiation, the cast or the transaction is
     * caught and printed, so a bad name leaves the container empty instead of crashing the
     * activity.
     */
    override fun loadFragment() {
        try {

            val fragmentClassName: String? = getFragmentClassName()

            // The fragment class named in the launch intent is created by reflection
            val fragment = fragmentClassName?.let { Class.forName(it).newInstance() } as Fragment

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val binding: ActivityBinding get() {
        return viewBindingLazy.value
    }
}
