package app.flop

import android.animation.Animator

data class FlopInfo(
    var flopped: Boolean,
    var flopAnimStatus: FlopState,
    var flopAnim: Animator? = null
)
