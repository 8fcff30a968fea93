/*
 * Holds one card's flipped flag, its animation state, and the animator running it, if any.
 */
package app.flop

import android.animation.Animator

data class FlopItem(
    var flopped: Boolean,
    var flopAnimStatus: FlopState,
    var flopAnim: Animator? = null
)
