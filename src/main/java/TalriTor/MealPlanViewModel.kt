/*
 * Loads meal plans from a bundled asset once, publishes the plan at a cursor through a state flow,
 * and moves that cursor forward on each nextMeal call.
 */
package TalriTor

import android.app.Application
import app.ads.interstitial.StringViewModel as BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import okio.buffer
import okio.source
import org.json.JSONArray
import org.json.JSONException
import ad.detail.keys.StringDecoder

class MealPlanViewModel(application: Application) : BaseViewModel(application) {
    private var currentIndex = 0

    // Invalid JSON in the asset yields an empty list
    private val mealPlans: List<MealPlan?>? by lazy {
        val jsonArray = try {
            val json = getApplication<Application>().assets.open(StringDecoder.lookupKey("", "")).source().buffer().use { it.readUtf8() }
            JSONArray(json)
        } catch (_: JSONException) {
            JSONArray()
        }
        // Each entry is re-serialized and handed to parseMealPlan; a non-object entry makes
        // optJSONObject return null, whose toString gives "null".
        List(jsonArray.length()) { index ->
            jsonArray.optJSONObject(index).toString().parseMealPlan()
        }
    }
    val currentMeal = MutableStateFlow<MealPlan?>(mealPlans?.getOrNull(currentIndex))

    // Advances to the next plan, wrapping around to the first one
    fun nextMeal() {
        // With three plans, index 2 fails 3 < 3 and resets to 0; with no plans it stays 0.
        currentIndex = if (currentIndex + 1 < (mealPlans?.size ?: 0)) currentIndex + 1 else 0
        currentMeal.value = mealPlans?.getOrNull(currentIndex)
    }
}
