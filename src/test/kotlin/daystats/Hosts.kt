package daystats

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import app.ads.interstitial.FragmentHostActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Opens a fragment as the app does for screens without their own activity: the reflective host, by class name
fun <F : Fragment> host(type: Class<F>): F {
    val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
    FragmentHostActivity.launch(opener, type, type.name)
    val activity = Robolectric.buildActivity(FragmentHostActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    @Suppress("UNCHECKED_CAST")
    return activity.supportFragmentManager.fragments.first { type.isInstance(it) } as F
}
