package hidden

import android.graphics.Color
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter

// The screens parse colours that the app hides; the stand-in decoder hands them back blank, which is no colour:
// these tests take a blank one as grey, and parse the others as Color does
@Implements(Color::class)
class BlankColorShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parseColor(colorString: String): Int =
            if (colorString.isEmpty()) Color.GRAY
            else Shadow.directlyOn(Color::class.java, "parseColor", ClassParameter.from(String::class.java, colorString))
    }
}
