package app.quiz

/** The mascot's animation on a screen: the one playing (AppResources.Anim) and its repeats, paused and released with the screen. */
class QuizTracker {
    var animation = -1
        private set
    var repeatCount = 0
        private set
    var paused = false
        private set

    fun playAnim(animation: Int, repeatCount: Int) {
        this.animation = animation
        this.repeatCount = repeatCount
        paused = false
    }

    fun pause() {
        paused = true
    }

    fun release() {
        animation = -1
    }
}
