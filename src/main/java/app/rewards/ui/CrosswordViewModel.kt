/*
 * Tracks crossword progress for the UI through state flows. currentIndex is the level reached and
 * is kept in preferences; page and page count are per-day counters whose keys start with the
 * server day. setConfig stores the config and restores today's counters, loadPage builds the row
 * of cells around currentIndex and loads a clue and four words on the IO dispatcher, and nextPage
 * and resetPage step the counters and save them.
 */
package app.rewards.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.StringViewModel
import app.data.db.PrebuiltDbLoader
import app.prefs.PreferenceStore as Prefs
import app.sync.SyncScheduler
import datetime.truncateToDay
import ad.detail.keys.StringTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CrosswordViewModel(application: Application) : StringViewModel(application) {

    /**
     * Stays null until setConfig; loadPage then uses 5 as passTimes.
     */
    val config = MutableStateFlow<TimesInfo?>(null)

    val pageFlow = MutableStateFlow(0)
    val pageCountFlow = MutableStateFlow(0)

    val clueFlow = MutableStateFlow<Pair<String?, String?>?>(null)
    val wordsFlow = MutableStateFlow<MutableList<String>?>(null)

    val cellsFlow = MutableStateFlow<List<LevelState>?>(null)

    /**
     * rowCount is the number of cells per row and the starting page value; columnCount is the
     * starting page count.
     */
    val rowCount = 10
    val columnCount = 10
    private val rowKeyPrefix = StringTable.decode("", "")
    private val columnKeyPrefix = StringTable.decode("", "")

    private val currentIndexKey = StringTable.decode("", "")

    /**
     * Read once at construction with default 1; only nextPage changes and saves it.
     */
    var currentIndex = Prefs.get().getInt(currentIndexKey, 1)
        private set

    private val statsKey = StringTable.decode("", "")

    val delayMillis = 300
    /**
     * Highest word id that loadPage draws from.
     */
    val wordCount = 2500

    /**
     * A new server day has no saved keys yet, so the counters start again at rowCount and
     * columnCount.
     */
    fun setConfig(crosswordConfig: TimesInfo) {
        config.value = crosswordConfig

        // load the cached page number
        val defaultPage = Prefs.get().getInt(
            SyncScheduler.instance.serverTimeMillis.truncateToDay().toString() + rowKeyPrefix, rowCount
        )
        this.pageFlow.value = defaultPage
        val defaultPageCount = Prefs.get().getInt(
            SyncScheduler.instance.serverTimeMillis.truncateToDay().toString() + columnKeyPrefix, columnCount
        )
        this.pageCountFlow.value = defaultPageCount
    }

    fun loadPage() {

        viewModelScope.launch(Dispatchers.IO) {
            // round the current level up to the last level of its row
            val startLevel = (currentIndex / rowCount + if (currentIndex % rowCount == 0) 0 else 1) * rowCount
            // Example: currentIndex 23 gives 23/10 = 2 plus 1 for the remainder, so startLevel 30
            // and cells 21..30; currentIndex 30 also gives 21..30.
            cellsFlow.value = (startLevel - rowCount + 1..startLevel)
                .map { level ->
                    LevelState(
                        level = level,
                        status = when {
                            // Levels above currentIndex are unanswered, currentIndex itself is
                            // current and lower ones are answered; every passTimes-th level is
                            // rewarded.
                            level > currentIndex -> CellState.UNANSWERED
                            level == currentIndex -> CellState.CURRENT
                            else -> CellState.ANSWERED
                        },
                        rewarded = level % (this@CrosswordViewModel.config.value
                            ?.passTimes ?: 5) == 0
                    )
                }
            val result = PrebuiltDbLoader.idiomDao.findById(currentIndex)
            // With no matching row clueFlow keeps its previous value.
            if (result.isNotEmpty()) {
                clueFlow.value = Pair(result[0].firstWord, result[0].secondWord)
            }
            // Four distinct ids from 1..wordCount; ids with no row are dropped, so fewer than four
            // words can result.
            val words = IntRange(1, wordCount)
                .shuffled()
                .take(4).mapNotNull {
                    val wordResult = PrebuiltDbLoader.wordDao.findWordById(it)
                    if (wordResult.isNotEmpty()) wordResult[0]
                    else null
                }
            wordsFlow.value = words.toMutableList()
        }
    }

    fun nextPage() {
        // Each solved level lowers today's page by one, saved under today's key along with the new
        // index.
        ++currentIndex
        pageFlow.value = pageFlow.value - 1

        Prefs.get().putInt(
            SyncScheduler.instance.serverTimeMillis.truncateToDay().toString() + rowKeyPrefix, pageFlow.value
        )
        Prefs.get().putInt(currentIndexKey, currentIndex)
    }

    fun resetPage() {
        // Uses up one of today's page count and refills the page to rowCount.
        pageCountFlow.value = pageCountFlow.value - 1
        pageFlow.value = rowCount
        // save the page and the page count
        Prefs.get().putInt(
            SyncScheduler.instance.serverTimeMillis.truncateToDay().toString() + rowKeyPrefix, pageFlow.value
        )
        Prefs.get().putInt(
            SyncScheduler.instance.serverTimeMillis.truncateToDay().toString() + columnKeyPrefix, pageCountFlow.value
        )
    }


}
