/*
 * Runs LuckyDrawViewModel.drawPrize on Robolectric's main looper and moves the clock five seconds,
 * long enough for the draw to finish. It then checks that the end listener ran and which cell the
 * selection stopped on.
 */
package app.luckydraw

import JallaVo.ActionListener
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LuckyDrawViewModelTest {

    @Test
    fun drawStopsOnThePrizeCellAfterTheLaps() {
        val viewModel = LuckyDrawViewModel(RuntimeEnvironment.getApplication())
        var ended = false
        viewModel.drawPrize(300, object : ActionListener {
            override fun onAction() { ended = true }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(ended)
        // A draw of 300 must end on cell 6.
        assertEquals(6, viewModel.selectedIndexFlow.value)
    }

    @Test
    fun aDrawWithoutAPrizeStopsOnACellWithoutAPrize() {
        val viewModel = LuckyDrawViewModel(RuntimeEnvironment.getApplication())
        // Twelve separate no-prize draws are run. After each one, the cell it stopped on must
        // carry a cashNum of 0.
        repeat(12) {
            viewModel.drawPrize(0, object : ActionListener {
                override fun onAction() {}
            })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // The selected index is looked up in the prize list to read that cell's cashNum.
            assertEquals(0, viewModel.prizeListFlow.value[viewModel.selectedIndexFlow.value].cashNum)
        }
    }
}
