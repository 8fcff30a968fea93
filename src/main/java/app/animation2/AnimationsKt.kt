/*
 * Builds animators for views that are ready to start: an endless pulse, a dialog pop-in, a hand
 * wave with a shrinking circle, and a scale-and-rotate shake. Each function only sets up and
 * returns its animator, so the caller must start it. The caller must also cancel the infinite
 * ones, which never end by themselves. The two private helpers copy one animated Float onto both
 * axes of scale or translation.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

private fun updateScale(view: View, animator: ValueAnimator) =
    with(animator.animatedValue as Float) {
        view.scaleX = this
        view.scaleY = this
    }

/**
 * Puts the same value on X and Y, so the view moves diagonally; at 50 it sits 50 pixels right and
 * 50 down.
 */
private fun updateTranslation(view: View, animator: ValueAnimator) =
    with(animator.animatedValue as Float) {
        view.translationX = this
        view.translationY = this
    }

// Endless pulsing of the given views
fun pulseInfinite(vararg buttonViews: View): Animator =
    ValueAnimator.ofFloat(1.0f, 0.9f).apply {
        // Each frame applies one shared scale to every view, so they pulse in step; with no views
        // the animator still runs but changes nothing.
        addUpdateListener { anim ->
            buttonViews.forEach {
                val progress = anim.animatedValue as Float
                it.scaleX = progress
                it.scaleY = progress
            }
        }
        // With REVERSE and INFINITE, the value goes from 1.0 to 0.9 in 350 ms, then back in the
        // next 350 ms, forever.
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
    }

// Open dialog animation
fun openDialog(dialogView: View): Animator =
    ValueAnimator.ofFloat(0.3f, 1f).apply {
        addUpdateListener { animator ->
            val progress = animator.animatedValue as Float
            dialogView.scaleX = progress
            dialogView.scaleY = progress
            dialogView.alpha = progress
        }
        // The overshoot carries the value past 1 before it settles, so the dialog briefly scales
        // above full size while alpha follows the same value.
        interpolator = OvershootInterpolator()
        duration = 300
    }

// Hand waving animation
fun handWavingInfinite(
    handView: View,
    waveOutCircleView: View
): AnimatorSet = AnimatorSet().apply {
    val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
        addUpdateListener { updateScale(waveOutCircleView, this) }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
    }
    val translationAnimator = ValueAnimator.ofFloat(50.0f).apply {
        addUpdateListener { updateTranslation(handView, this) }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
    }
    // Both children start together and repeat forever, so the set never ends unless it is
    // cancelled.
    play(translationAnimator).with(scaleAnimator)
}

//region Shake animation

fun createShakeAnimator(
    view: View,
    scaleSmall: Float,
    scaleLarge: Float,
    shakeDegrees: Float,
    duration: Long
): Animator {
    // Scale dips to scaleSmall at a quarter of the run, holds scaleLarge from half to three
    // quarters, then returns to 1.
    val pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
        Keyframe.ofFloat(0f, 1f),
        Keyframe.ofFloat(.25f, scaleSmall),
        Keyframe.ofFloat(.5f, scaleLarge),
        Keyframe.ofFloat(.75f, scaleLarge),
        Keyframe.ofFloat(1f, 1f)
    )

    val pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
        Keyframe.ofFloat(0f, 1f),
        Keyframe.ofFloat(.25f, scaleSmall),
        Keyframe.ofFloat(.5f, scaleLarge),
        Keyframe.ofFloat(.75f, scaleLarge),
        Keyframe.ofFloat(1f, 1f)
    )

    // Rotation flips sign every tenth of the run, giving nine swings that start and end at 0; with
    // a duration of 1000, each swing takes 100 ms.
    val pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
        Keyframe.ofFloat(.0f, .0f),
        Keyframe.ofFloat(.1f, -shakeDegrees),
        Keyframe.ofFloat(.2f, shakeDegrees),
        Keyframe.ofFloat(.3f, -shakeDegrees),
        Keyframe.ofFloat(.4f, shakeDegrees),
        Keyframe.ofFloat(.5f, -shakeDegrees),
        Keyframe.ofFloat(.6f, shakeDegrees),
        Keyframe.ofFloat(.7f, -shakeDegrees),
        Keyframe.ofFloat(.8f, shakeDegrees),
        Keyframe.ofFloat(.9f, -shakeDegrees),
        Keyframe.ofFloat(1f, .0f)
    )

    return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate)
        .apply {
            setDuration(duration)
        }
}

//endregion
