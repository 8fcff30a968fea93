/*
 * Plays one audio track taken from the launching intent, showing its cover, its title and a
 * play/pause button with a seek bar. The setup method loads the cover, then resets the MediaPlayer
 * and prepares it asynchronously. onPrepared sets the prepared flag, sizes the seek bar to the
 * track's duration in milliseconds and creates a countdown timer that ticks every 200 ms. The
 * button starts and pauses the player and the timer together, and each tick turns the remaining
 * time into elapsed progress. onPause pauses both, and onDestroy releases both.
 */
package app.player

import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.timer.CountDownTimerImpl
import androidx.core.timer.OnTimerListener
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import databinding.PlayerBinding
import coil.Coil
import coil.request.ImageRequest
import app.placeholder.AppLogger
import ad.detail.keys.StringDecoder
import EvteLin.ToastHelper as Toaster
import coil.transform.RoundedCornersTransformation
import app.view.WindowUtils

class PlayerActivity : BaseHintActivity(),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener,
    OnTimerListener {

    private val viewModelLazy by viewModels<PlayerViewModel>()

    /**
     * Inflated once, on first access; the binding property and the setup code share this one
     * instance.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PlayerBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until onPrepared creates it, so the safe calls in the button handler and
     * lifecycle methods do nothing before preparation.
     */
    private var timer: CountDownTimerImpl? = null

    /**
     * Only onPrepared sets this; it lets the button call start() only after the player is
     * prepared.
     */
    private var prepared = false

    /**
     * Parsed once from the intent extra on first access. The result may be null, so every use
     * either falls back with ?: or passes null on.
     */
    private val trackLazy by lazy {
        parseTask(intent.getStringExtra(StringDecoder.lookupKey("", "")))
    }

    /**
     * The listeners are attached when the player is first created, so they are in place before
     * prepareAsync in setup runs.
     */
    private val playerLazy by lazy {
        MediaPlayer().apply {
            setOnPreparedListener(this@PlayerActivity)
            setOnErrorListener(this@PlayerActivity)
            setOnCompletionListener(this@PlayerActivity)
            setOnInfoListener(this@PlayerActivity)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
    }

    private val player: MediaPlayer
        get() = playerLazy

    private val track: TrackItem?
        get() = trackLazy

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override val presenter: PlayerViewModel get() = viewModelLazy

    override val binding: PlayerBinding get() = viewBinding

    override fun setupPlayerUi() {
        WindowUtils.applyWindowFlags(this, Color.WHITE, true)
        val layoutParams = viewBinding.header.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, WindowUtils.getStatusBarHeight(this), 0, 0)
        viewBinding.header.show()
        viewBinding.header.setTitle(track?.title ?: StringDecoder.lookupKey("", ""))

        // Load the cover image with all four corners rounded
        val coverView = viewBinding.coverView
        val imageLoader = Coil.imageLoader(coverView.context)
        val requestBuilder = ImageRequest.Builder(coverView.context)
        requestBuilder.data(track?.thumbUrl)
        val targetBuilder = requestBuilder.target(coverView)
        val radius = resources.getDimension(AppResources.dimen.cover_corner_radius)
        targetBuilder.transformations(RoundedCornersTransformation(radius, radius, radius, radius))
        imageLoader.enqueue(targetBuilder.build())

        viewBinding.titleView.text = track?.title ?: StringDecoder.lookupKey("", "")

        // Playing pauses the player and timer; prepared but idle starts both; not yet prepared
        // shows a toast and logs instead.
        viewBinding.playButton.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
                timer?.pause()
                viewBinding.playButton.setImageResource(NoviceManager.PlayIcons.PLAY)
                return@setOnClickListener
            }
            if (prepared) {
                player.start()
                timer?.start()
                viewBinding.playButton.setImageResource(NoviceManager.PlayIcons.PAUSE)
                return@setOnClickListener
            }
            Toaster.show(StringDecoder.lookupKey("", ""))
            AppLogger.log(StringDecoder.lookupKey("", ""))
        }

        // reset() returns the player to the idle state, which setDataSource requires.
        player.reset()
        player.setDataSource(track?.mp3Url)
        player.prepareAsync()
        AppLogger.log("${StringDecoder.lookupKey("", "")}${track?.mp3Url}")
    }

    override fun onPause() {
        super.onPause()
        player.pause()
        timer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        timer?.release()
    }

    override fun onPrepared(mp: MediaPlayer) {
        AppLogger.log("${StringDecoder.lookupKey("", "")}${mp.duration}")
        prepared = true
        // The seek bar works in milliseconds, the same unit onTick uses for progress.
        viewBinding.seekBar.setMax(mp.duration)
        // A 180000 ms track gives a timer that counts down from 180000 and ticks every 200 ms.
        timer = CountDownTimerImpl(mp.duration.toLong(), 200L).apply {
            setOnTimerListener(this@PlayerActivity)
        }
    }

    /**
     * This only resets the icon; the timer and seek bar keep their last state.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        viewBinding.playButton.setImageResource(NoviceManager.PlayIcons.PLAY)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AppLogger.log("${StringDecoder.lookupKey("", "")}$what,$extra")
        // Returning false leaves the error unhandled, and MediaPlayer then calls onCompletion,
        // which resets the play icon.
        return false
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AppLogger.log("${StringDecoder.lookupKey("", "")}$what,$extra")
        return false
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) = Unit

    override fun onTick(millisUntilFinished: Long) {
        // Elapsed time is the duration minus the remaining time: with a duration of 180000 and
        // 60000 left, progress is 120000.
        viewBinding.seekBar.setProgress((player.duration - millisUntilFinished).toInt())
    }

    override fun onFinish() = Unit

    override fun onCancel() = Unit
}
