package effects

import app.R
import sound.SoundPlayer

/** Plays the sound of a task effect (StringRes.Effects: received, progressed, completed): the coin sound. */
object EffectPlayer {
    fun play(effect: Int) = SoundPlayer.play(R.raw.coin_sound)
}
