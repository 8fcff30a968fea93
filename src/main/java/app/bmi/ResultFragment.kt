/*
 * Shows a rounded score, its classification, a colored summary line and an age-group line for
 * values passed in by ResultActivity. setupViews reads the fragment arguments, rounds the score,
 * asks BmiClassifier for two classifications and fills four text views, with getAgeGroupLabel
 * choosing the age-group suffix.
 */
package app.bmi

import ad.detail.keys.StringTable
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BaseViewBindingFragment
import app.databinding.FragmentResultBinding
import app.placeholder.AppLogger
import app.text.TextBuilders
import app.view.WindowUtils
import kotlin.math.roundToInt

class ResultFragment : BaseViewBindingFragment<FragmentResultBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentResultBinding =
        FragmentResultBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = StringTable.decode("", "")

    override fun setupViews() {
        binding.tracker.trackScreen(StringTable.decode("", ""))
        WindowUtils.setStatusBar(requireActivity(), Color.WHITE, true)
        binding.tracker.trackView()

        // Missing arguments give 0f here and a decoded default age below; age must parse as an
        // integer later, or toInt throws NumberFormatException.
        val height = arguments?.getFloat(StringTable.decode("", "")) ?: 0f
        val age    = arguments?.getString(StringTable.decode("", ""))
            ?: StringTable.decode("", "")

        // Rounded to two decimals
        val bmi = (height * 100f).roundToInt() / 100f

        // For example, 22.456 becomes 2245.6, rounds to 2246 and divides back to 22.46.
        binding.tvScore.text = bmi.toString()
        binding.tvClassification.text =
            BmiClassifier.classify(age.toInt(), bmi)

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Summary: label followed by the classification, the first three characters colored
        val classification = BmiClassifier.classifyBmi(bmi)
        val bmiText        = StringTable.decode("", "") + classification
        val spannable      = SpannableString(bmiText)

        AppLogger.logger.log(BmiClassifier.classifyBmi(bmi))

        // Colors characters 0 to 2 of the summary; the text must be at least three characters
        // long, or setSpan throws.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(StringTable.decode("", ""))), 0, 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvBmiSummary.text = spannable

        val tmpstr = TextBuilders.forAge(age)
            .append(StringTable.decode("", ""))
            .append(getAgeGroupLabel(age.toInt()))
            .append(')')
            .toString()
        binding.tvAgeGroup.text = SpannableString(tmpstr)

    }

    /**
     * Ages 2 through 19 inclusive get the first label; any other value, including 0, 1, negatives
     * and 20 or more, gets the second.
     */
    fun getAgeGroupLabel(age: Int): String = when (age) {
        in 2..19 -> StringTable.decode("", "")
        else     -> StringTable.decode("", "")
    }

}
