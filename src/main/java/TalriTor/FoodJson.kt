/*
 * Converts food items and meal plans to and from org.json objects, reading and writing each field
 * under a decoded key. parseMealPlan reads three arrays, one per meal, and passes each element to
 * parseFood. foodToJson and mealPlanToJson build objects and three arrays in the other direction.
 * The parsers return null on JSONException instead of throwing. The writers declare JSONException
 * for callers.
 */
package TalriTor

import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Missing fields fall back to the opt defaults, an empty string and 0, so only text that fails to
 * parse yields null. A null input is replaced by an empty string, which is not a JSON object and
 * so also ends in null.
 */
fun parseFood(jsonStr: String?): FoodItem? {
    return try {
        val obj = JSONObject(jsonStr ?: "")
        FoodItem(
            obj.optString(StringTable.decode("", "")),
            obj.optInt(StringTable.decode("", "")),
            obj.optString(StringTable.decode("", ""))
        )
    } catch (e: JSONException) {
        null
    }
}

/**
 * A key that is missing or not an array leaves that meal's list null rather than empty.
 */
fun String?.parseMealPlan(): MealPlan? {
    return try {
        val obj = JSONObject(this ?: "")
        val firstArray = obj.optJSONArray(StringTable.decode("", ""))
        val firstList = firstArray?.let { arr ->
            val list = mutableListOf<FoodItem?>()
            // Each element is turned back into text and parsed by parseFood, so an element
            // parseFood rejects becomes a null entry at its index.
            for (i in 0 until arr.length()) list.add(parseFood(arr.optJSONObject(i).toString()))
            list
        }
        val secondArray = obj.optJSONArray(StringTable.decode("", ""))
        val secondList = secondArray?.let { arr ->
            val list = mutableListOf<FoodItem?>()
            for (i in 0 until arr.length()) list.add(parseFood(arr.optJSONObject(i).toString()))
            list
        }
        val thirdArray = obj.optJSONArray(StringTable.decode("", ""))
        val thirdList = thirdArray?.let { arr ->
            val list = mutableListOf<FoodItem?>()
            for (i in 0 until arr.length()) list.add(parseFood(arr.optJSONObject(i).toString()))
            list
        }
        MealPlan(firstList, secondList, thirdList)
    } catch (e: JSONException) {
        null
    }
}

@Throws(JSONException::class)
fun FoodItem.foodToJson(): JSONObject {
    val obj = JSONObject()
    obj.put(StringTable.decode("", ""), this.name)
    obj.put(StringTable.decode("", ""), this.calorie)
    obj.put(StringTable.decode("", ""), this.imgUrl)
    return obj
}

@Throws(JSONException::class)
fun MealPlan.mealPlanToJson(): JSONObject {
    val obj = JSONObject()

    val firstArray = JSONArray()
    // A null meal list leaves its array empty, so all three keys are written even then.
    this.breakfast?.forEach { food -> firstArray.put(food?.foodToJson()) }
    obj.put(StringTable.decode("", ""), firstArray)

    val secondArray = JSONArray()
    this.lunch?.forEach { food -> secondArray.put(food?.foodToJson()) }
    obj.put(StringTable.decode("", ""), secondArray)

    val thirdArray = JSONArray()
    this.supper?.forEach { food -> thirdArray.put(food?.foodToJson()) }
    obj.put(StringTable.decode("", ""), thirdArray)

    return obj
}
