/*
 * Builds shake animators for a view: a horizontal jiggle sized by a dimension resource, and a
 * scale-and-rotate wobble scaled by a factor. Each method returns an ObjectAnimator with a fixed
 * duration that animates View properties directly, and the caller starts it. The default variant
 * fixes the factor at 1.
 */
package app.animation2

import app.ads.interstitial.AppResources
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

object ShakeAnimations {

    fun createTranslationShake(view: View): ObjectAnimator {
        // getDimension returns the resource converted to pixels for this display, so the jiggle
        // distance follows screen density.
        val shakeFactor = view.resources.getDimension(AppResources.Dimen.shake_offset)
        // Six alternating extremes sit 0.16 apart between 0.1 and 0.9. Over 500 ms that is 80 ms
        // per swing, with 50 ms at each end to leave 0 and return to it.
        val pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -shakeFactor),
            Keyframe.ofFloat(0.26f, shakeFactor),
            Keyframe.ofFloat(0.42f, -shakeFactor),
            Keyframe.ofFloat(0.58f, shakeFactor),
            Keyframe.ofFloat(0.74f, -shakeFactor),
            Keyframe.ofFloat(0.9f, shakeFactor),
            Keyframe.ofFloat(1f, 0f)
        )

        val translateAnimator = ObjectAnimator
            .ofPropertyValuesHolder(view, pvhTranslateX)
            .setDuration(500)
        return translateAnimator
    }

    fun createDefaultShakeAnimator(view: View): ObjectAnimator? = createScaleShakeAnimator(view, 1f)

    fun createScaleShakeAnimator(view: View, shakeFactor: Float): ObjectAnimator {
        // Scale dips to 0.9 from 0.1 to 0.2, then holds 1.1 from 0.3 to 0.9 before returning to 1;
        // X and Y share these keyframes.
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.10f, 0.9f),
            Keyframe.ofFloat(.20f, 0.9f),
            Keyframe.ofFloat(.30f, 1.1f),
            Keyframe.ofFloat(.40f, 1.1f),
            Keyframe.ofFloat(.50f, 1.1f),
            Keyframe.ofFloat(.60f, 1.1f),
            Keyframe.ofFloat(.70f, 1.1f),
            Keyframe.ofFloat(.80f, 1.1f),
            Keyframe.ofFloat(.90f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )

        val pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.10f, 0.9f),
            Keyframe.ofFloat(.20f, 0.9f),
            Keyframe.ofFloat(.30f, 1.1f),
            Keyframe.ofFloat(.40f, 1.1f),
            Keyframe.ofFloat(.50f, 1.1f),
            Keyframe.ofFloat(.60f, 1.1f),
            Keyframe.ofFloat(.70f, 1.1f),
            Keyframe.ofFloat(.80f, 1.1f),
            Keyframe.ofFloat(.90f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )

        // The first two keyframes both sit at -3 × shakeFactor, so rotation holds there before
        // alternating. A factor of 1 gives ±3 degrees and a factor of 2 gives ±6. Over 1000 ms,
        // keyframes are 100 ms apart.
        val pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
            Keyframe.ofFloat(.0f, .0f),
            Keyframe.ofFloat(.1f, -3 * shakeFactor),
            Keyframe.ofFloat(.2f, -3 * shakeFactor),
            Keyframe.ofFloat(.3f, 3 * shakeFactor),
            Keyframe.ofFloat(.4f, -3 * shakeFactor),
            Keyframe.ofFloat(.5f, 3 * shakeFactor),
            Keyframe.ofFloat(.6f, -3 * shakeFactor),
            Keyframe.ofFloat(.7f, 3 * shakeFactor),
            Keyframe.ofFloat(.8f, -3 * shakeFactor),
            Keyframe.ofFloat(.9f, 3 * shakeFactor),
            Keyframe.ofFloat(1f, .0f)
        )

        return ObjectAnimator
            .ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate)
            .setDuration(1000)
    }
}
