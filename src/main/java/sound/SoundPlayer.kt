package sound

import EvteLin.AppContextHolder
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** Plays one of the app's short sounds (res/raw) once. */
object SoundPlayer {
    val instance get() = this

    fun play(@RawRes resId: Int) {
        val context = AppContextHolder.appContext ?: return
        MediaPlayer.create(context, resId)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
