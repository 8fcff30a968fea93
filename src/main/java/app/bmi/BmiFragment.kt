/*
 * Collects a height from a seek bar, weight and age from plus/minus counters, and a gender choice,
 * then computes body mass index and passes it with the age to ResultActivity. Height lives in a
 * field that every slider move updates. Weight and age are counters mirrored into text views, and
 * one isMale flag, shared by both gender toggles, gates the calculation. setupViews wires every
 * listener, and calculateBmi reads the weight back from its text view before openResult divides it
 * by the squared height.
 */
package app.bmi

import app.ads.interstitial.BaseViewBindingFragment
import base.R as BaseR
import databinding.FragmentBmiBinding
import ad.detail.keys.StringDecoder
import EvteLin.ToastHelper
import app.view.WindowUtils

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

class BmiFragment : BaseViewBindingFragment<FragmentBmiBinding>() {
    override fun getScreenName() : String {
        return StringDecoder.lookupKey("", "")
    }

    /**
     * Height in metres, derived from seek bar progress in centimetres; stays 0 until the slider
     * first reports a change.
     */
    private var height = 0f
    /**
     * Assigned only by calculateBmi from the weight label, just before openResult reads it.
     */
    private var weight = 0f
    private var weightKg = 50
    private var age = 19
    // Stays true until one of the gender options has been picked
    private var isMale = true

    override fun setupViews() {
        // Pushes the male button down by the header height plus the status bar height so it starts
        // below both.
        val layoutParams = binding.btnMale.layoutParams as ConstraintLayout.LayoutParams
        val statusBarHeight = WindowUtils.statusBarHeight(requireContext()).toFloat()
        layoutParams.setMargins(0, (resources.getDimension(BaseR.dimen.header_height) + statusBarHeight).toInt(), 0, 0)
        binding.seekBarHeight.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    binding.tvHeight.text = progress.toString() + StringDecoder.lookupKey(
                        "", ""
                    )
                    // Progress is in centimetres, so 175 becomes 1.75 m.
                    height = progress.toFloat() / 100
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            }
        )
        binding.btnWeightPlus.setOnClickListener { incrementWeight(view = it) }
        binding.btnWeightMinus.setOnClickListener { decrementWeight(view = it) }
        binding.btnAgePlus.setOnClickListener { incrementAge(view = it) }
        binding.btnAgeMinus.setOnClickListener { decrementAge(view = it) }
        binding.btnCalculate.setOnClickListener { calculateBmi(binding, view = it) }
        binding.btnMale.setOnClickListener { toggleMale(binding, view = it) }
        binding.btnFemale.setOnClickListener { toggleFemale(binding, view = it) }
    }

    private fun incrementWeight(view: View) {
        // The counter and its label change together, so the label always shows the value that
        // calculateBmi later parses.
        weightKg++
        binding.tvWeight.setText(weightKg.toString())
    }

    private fun decrementWeight(view: View) {
        weightKg--
        binding.tvWeight.setText(weightKg.toString())
    }

    private fun incrementAge(view: View) {
        age++
        binding.tvAge.setText(age.toString())
    }

    private fun decrementAge(view: View) {
        age--
        binding.tvAge.setText(age.toString())
    }

    private fun calculateBmi(
        binding: FragmentBmiBinding, view: View
    ) {
        // The calculation goes ahead only once a gender is picked and the slider has moved off
        // zero, so the quotient in openResult never has a zero divisor; either missing input logs
        // the ERROR event instead.
        if (!isMale) {
            if (height == 0f) {
                AdAnalytics.logEvent("", "", ToastHelper.ERROR)
            } else {
                // Parsed from the label rather than taken from weightKg; for 70 kg and 1.75 m,
                // openResult yields 70 / 3.0625 ≈ 22.86.
                weight = this.binding.tvWeight.text.toString().toFloat()
                openResult(binding.tvAge.text.toString())
            }
        } else {
            AdAnalytics.logEvent("", "", ToastHelper.ERROR)
        }
    }

    private fun toggleMale(binding: FragmentBmiBinding, view: View) {
        // Picking male greys out the female button so only one option is active, and tapping again
        // restores the plain icon and re-enables female. Both toggles share isMale, so its value
        // alone does not say which gender was picked.
        if (isMale) {
            binding.tvMale.setTextColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.tvMale.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_male_selected, 0, 0
            )
            binding.btnFemale.isEnabled = false
            isMale = false
        } else {
            binding.tvMale.setTextColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.tvMale.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_male, 0, 0
            )
            binding.btnFemale.isEnabled = true
            isMale = true
        }
    }

    private fun toggleFemale(binding: FragmentBmiBinding, view: View) {
        // Mirrors toggleMale for the female option, disabling the male button while female is
        // selected.
        if (isMale) {
            binding.tvFemale.setTextColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.tvFemale.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_female_selected, 0, 0
            )
            binding.btnMale.isEnabled = false
            isMale = false
        } else {
            binding.tvFemale.setTextColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.tvFemale.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_female, 0, 0
            )
            binding.btnMale.isEnabled = true
            isMale = true
        }
    }

    fun openResult(age: String) {
        val weight = weight
        val height = height
        val intent = Intent(requireActivity(), ResultActivity::class.java)
        // The age is passed as the label text, without being parsed into a number.
        intent.putExtra(StringDecoder.lookupKey("", ""), age)
        // BMI = weight / height²
        intent.putExtra(
            StringDecoder.lookupKey("", ""), weight / (height * height)
        )
        startActivity(intent)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBmiBinding {
        // Inflated with attachToParent false, so the container supplies layout parameters but the
        // view is not attached here.
        return FragmentBmiBinding.inflate(inflater, container, false)
    }
}
