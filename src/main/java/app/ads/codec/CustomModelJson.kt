/*
 * Converts CustomModel to and from a JSON object that holds one key, whose name comes from
 * StringTable.decode.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

// Returns null when the response is not valid JSON.
fun parseCustomModel(response:String?): CustomModel? = try{
    // A null response becomes an empty string, which JSONObject rejects with JSONException, so
    // null input also yields null.
    JSONObject(response.orEmpty()).run{
        CustomModel(optString(StringTable.decode("", "")))
    }
}catch(jsonException:JSONException) {
    null
}
@Throws(JSONException::class)
fun CustomModel.toJson(): JSONObject = JSONObject().apply{
    put(StringTable.decode("", ""), customModel)
}
