package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.sofomob.fcwalk.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every view binding that the build generates from src/main/res/layout inflates and finds each of its views. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {

    @Test
    fun everyBindingInflatesWithAllItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val names = File("src/main/res/layout").listFiles()!!.flatMap { file ->
            Regex("tools:binding=\"([^\"]+)\"").find(file.readText())!!.groupValues[1].split(",")
        }
        assertTrue(names.size > 100)
        for (name in names) {
            val cls = Class.forName(name.trim())
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            assertNotNull(name, cls.getMethod("getRoot").invoke(binding) as View?)
            for (field in cls.fields) assertNotNull("$name.${field.name}", field.get(binding))
        }
    }
}
