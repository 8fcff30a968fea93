/*
 * Holds quiz progress as a counter persisted in preferences and exposes the config, counter and
 * current question as state flows. The counter doubles as the question row id, which is looked up
 * on the IO dispatcher; incrementing it saves it, publishes it and reloads the question.
 */
package app.qa

import ad.detail.keys.StringDecoder
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.StringViewModel as BaseViewModel
import app.qa.db.QaDatabaseSource
import app.qa.db.QuestionAnswer
import app.prefs.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 问答ViewModel
 */
internal class QaViewModel(application: Application): BaseViewModel(application) {
    private val passLimit = 472
    val configFlow = MutableStateFlow<QaConfig?>(null)
    val passCountFlow = MutableStateFlow(0)
    val questionFlow = MutableStateFlow<QuestionAnswer?>(null)
    private val prefKey = StringDecoder.decode("", "")
    /**
     * Defaults to 1 when nothing is stored, so the first question loaded is row id 1.
     */
    var passCount = PreferenceStore.instance().getInt(prefKey, 1)
        private set
    
    /**
     * 应用配置并设置通关次数
     */
    fun applyConfig(config: QaConfig) {
        configFlow.value = config
        passCountFlow.value = passCount
    }
    
    /**
     * 加载当前问题
     */
    fun loadQuestion() {
        viewModelScope.launch(Dispatchers.IO) {
            // Requires QaDatabaseSource.initDatabase to have run first, since dao is lateinit.
            val questions = QaDatabaseSource.dao.findById(passCount)
            // With no matching row, questionFlow keeps its previous value.
            if (questions.isNotEmpty()) {
                questionFlow.value = questions[0]
            }
        }
    }
    
    /**
     * 通关次数+1
     */
    fun incrementPassCount() {
        // Saved before publishing, so a restart resumes at the new value.
        passCount++
        PreferenceStore.instance().setInt(prefKey, passCount)
        passCountFlow.value = passCount
        loadQuestion()
    }
}
