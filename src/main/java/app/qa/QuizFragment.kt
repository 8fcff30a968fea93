/*
 * Runs a two-button quiz screen. setupViews opens the question database, collects the view model's
 * pass-count and question flows, then applies a config and loads a question. AnswerCollector puts
 * each question's correct and incorrect answers on buttons A and B in random order, and tags each
 * button. onClick reads that tag: the matching branch logs, turns the button red and shows a task
 * dialog that adds one pass, while other tags shake the button and show a toast. The lazily
 * created QuizTracker is paused in onPause and released in onDestroy.
 */
package app.qa

import ad.detail.keys.StringTable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityReadyListener
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseViewBindingFragment
import app.analytics.EventTracker
import app.animation2.ShakeAnimations
import app.coinreward.RewardListener
import app.qa.db.QaDatabaseSource
import app.qa.db.QuestionAnswer
import EvteLin.ToastHelper as InfoToasts
import app.quiz.QuizTracker
import databinding.QuizBinding
import kotlinx.coroutines.flow.FlowCollector

class QuizFragment : BaseViewBindingFragment<QuizBinding>(), View.OnClickListener {

    override fun getScreenName(): String =
        StringTable.decode("", "")

    private val viewModel by viewModels<QaViewModel>()
    private val tracker = lazy { QuizTracker() }

    override fun setupViews() {
        // The database is set up before loadQuestion is called at the end of this method.
        QaDatabaseSource.initDatabase(requireContext())
        // Collection runs in the fragment's lifecycle scope, so it stops when that scope is
        // cancelled; each emitted count is shown by CounterCollector.
        lifecycleScope.launchWhenCreated {
            viewModel.passCountFlow.collect(CounterCollector(this@QuizFragment))
        }
        binding.buttonA.setOnClickListener(this)
        binding.buttonB.setOnClickListener(this)
        lifecycleScope.launchWhenCreated { viewModel.questionFlow.collect(AnswerCollector(this@QuizFragment)) }
        // The config is applied before loadQuestion, so the first load runs after it is in place.
        viewModel.applyConfig(QaConfig(5))
        viewModel.loadQuestion()
    }

    fun applyCorrectAnswer(button: Button, answerCorrect: String) {
        button.setBackgroundResource(R.drawable.blue_ad_button)
        button.text = answerCorrect
        // The tag, not the text, is what onClick compares to choose its branch.
        button.tag = StringTable.decode("", "")
    }

    fun applyWrongAnswer(button: Button, answerIncorrect: String) {
        button.setBackgroundResource(R.drawable.blue_ad_button)
        button.text = answerIncorrect
        button.tag = ""
    }

    override fun bindingInflater(inflater: LayoutInflater, container: ViewGroup?): QuizBinding =
        QuizBinding.inflate(inflater, container, false)

    override fun onClick(v: View) {
        // A tag equal to the decoded value takes the reward branch; any other tag, including a
        // null one, takes the else branch.
        when (v.tag) {
            StringTable.decode("", "") -> {
                EventTracker.shared.trackEvent(
                    StringTable.decode("", ""),
                    params = mapOf(StringTable.decode("", "") to viewModel.passCount)
                )
                v.setBackgroundResource(R.drawable.red_ad_button)
                // The reward and the dismiss callback both grant the pass, but only once
                var rewarded = false
                val dialog = AdDialogLauncher.createTaskDialog(StringTable.decode("", ""))
                dialog.assignRewardListener(object : RewardListener {
                    override fun onReward() {
                        if (!rewarded) {
                            rewarded = true
                            viewModel.incrementPassCount()
                        }
                    }
                })
                // Dismissing the dialog grants the pass even when no reward arrived; if onReward
                // already ran, the shared flag blocks a second increment.
                dialog.setOnDialogDismissListener(object : ActivityReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        if (!rewarded) {
                            rewarded = true
                            viewModel.incrementPassCount()
                        }
                    }
                })
                // The child fragment manager ties the dialog to this fragment.
                dialog.show(childFragmentManager, StringTable.decode("", ""))
            }
            else -> {
                EventTracker.shared.trackEvent(StringTable.decode("", ""))
                ShakeAnimations.createTranslationShake(v).start()
                InfoToasts.showToast(AppResources.Strings.WrongAnswerMessage)
            }
        }
    }

    class AnswerCollector(private val fragment: QuizFragment) : FlowCollector<QuestionAnswer?> {
        private suspend fun showAnswers(answer: QuestionAnswer?) {
            // A null emission leaves the question and buttons as they were.
            answer?.let { answer ->
                fragment.binding.questionText.text = answer.question
                // random picks 1 or 2: with 1 the correct answer goes on button A and the wrong
                // one on B, with 2 they swap, so position gives no hint.
                if ((1..2).random() == 1) {
                    fragment.applyCorrectAnswer(fragment.binding.buttonA, answer.answerCorrect)
                    fragment.applyWrongAnswer(fragment.binding.buttonB, answer.answerIncorrect)
                } else {
                    fragment.applyCorrectAnswer(fragment.binding.buttonB, answer.answerCorrect)
                    fragment.applyWrongAnswer(fragment.binding.buttonA, answer.answerIncorrect)
                }
            }
        }

        override suspend fun emit(value: QuestionAnswer?) {
            showAnswers(value)
        }
    }

    class CounterCollector(private val fragment: QuizFragment) : FlowCollector<Int> {
        private suspend fun showCount(count: Int) {
            // The count is formatted into the counter string resource.
            fragment.binding.counterText.text = fragment.getString(R.string.counter, count)
        }

        override suspend fun emit(value: Int) {
            showCount(value)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading value creates the tracker if it was never used, so release always has an
        // instance to act on.
        tracker.value.release()
    }

    override fun onPause() {
        super.onPause()
        tracker.value.pause()
    }

}
