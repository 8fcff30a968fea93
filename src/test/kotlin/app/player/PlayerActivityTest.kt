package app.player

import android.content.Intent
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import provider.InitProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    // The track as TrackAdapter hands it on: its fields' hidden keys are all blank, so the one value that survives
    // (the last one written) is every field, stream URL included
    @Test
    fun aTrackStreamsAndItsSeekBarFollowsUntilTheScreenPauses() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        val url = "http://127.0.0.1:8080/track.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("", JSONObject().put("", url).toString())
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val binding = controller.get().binding
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(60_000, binding.seekBar.max)
        assertEquals(url, binding.titleView.text.toString())

        binding.playButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val played = binding.seekBar.progress
        assertTrue("seek bar at $played", played in 4_000..6_000)

        // leaving the screen pauses the track, and the seek bar with it
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(played, binding.seekBar.progress)
    }
}
