/*
 * Maps a BMI value to a label string from StringTable. classify sends ages 2 to 19 to the child
 * bands and every other age to the adult bands. Both sets of bands use the same cut-offs.
 * classifyBmi uses four coarser bands with bounds included at the lower end.
 */
package app.bmi

import ad.detail.keys.StringTable

object BmiClassifier {

    fun classify(age: Int, result: Float): String {
        // The age range includes both ends, so 19 uses the child bands and 20 or 1 uses the adult
        // bands.
        return if (age in 2..19) {
            classifyChild(result)
        } else {
            classifyAdult(result)
        }
    }

    fun classifyAdult(result: Float): String {
        // Both 15.0 and 16.0 fall in the second band, and each later band includes its upper
        // bound, so 18.5 falls in the third band and 25 in the fourth. NaN fails every test and
        // reaches the last branch.
        return if (result < 15) {
            StringTable.decode("", "")
        } else if (result.toDouble() in 15.0..16.0) {
            StringTable.decode("", "")
        } else if (result > 16 && result <= 18.5) {
            StringTable.decode("", "")
        } else if (result > 18.5 && result <= 25) {
            StringTable.decode("", "")
        } else if (result > 25 && result <= 30) {
            StringTable.decode("", "")
        } else if (result > 30 && result <= 35) {
            StringTable.decode("", "")
        } else if (result > 35 && result <= 40) {
            StringTable.decode("", "")
        } else {
            StringTable.decode("", "")
        }
    }

    fun classifyChild(result: Float): String {
        return if (result < 15) {
            StringTable.decode("", "")
        } else if (result.toDouble() in 15.0..16.0) {
            StringTable.decode("", "")
        } else if (result > 16 && result <= 18.5) {
            StringTable.decode("", "")
        } else if (result > 18.5 && result <= 25) {
            StringTable.decode("", "")
        } else if (result > 25 && result <= 30) {
            StringTable.decode("", "")
        } else if (result > 30 && result <= 35) {
            StringTable.decode("", "")
        } else if (result > 35 && result <= 40) {
            StringTable.decode("", "")
        } else {
            StringTable.decode("", "")
        }
    }

    fun classifyBmi(result: Float): String {
        val bmi = result.toDouble()

        return when {
            // Here each band includes its lower bound instead: 18.5 gives the second label, 25 the
            // third and 30 the last.
            bmi < 18.5 -> {
                StringTable.decode("", "")
            }

            bmi < 25 -> {
                StringTable.decode("", "")
            }

            result >= 25 && bmi < 30 -> {
                StringTable.decode("", "")
            }

            else -> {
                StringTable.decode("", "")
            }
        }
    }
}
