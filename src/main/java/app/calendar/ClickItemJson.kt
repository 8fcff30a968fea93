/*
 * Converts a ClickItem to and from a JSONObject, with each field's key taken from a StringDecoder
 * lookup.
 */
package app.calendar

import ad.detail.keys.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun String?.fromJson(): ClickItem? {
        return try {
            // A null receiver becomes empty text, so it ends in the catch like any other malformed
            // input.
            val obj = JSONObject(this ?: "")
            // The opt getters return defaults for missing keys instead of throwing.
            ClickItem(
                obj.optInt(StringDecoder.lookupKey("", "")),
                obj.optString(StringDecoder.lookupKey("", "")),
                obj.optBoolean(StringDecoder.lookupKey("", ""))
            )
        } catch (e: JSONException) {
            // Malformed JSON returns null rather than throwing.
            null
        }
    }

fun ClickItem.toJson(): JSONObject {
        val obj = JSONObject()
        obj.put(StringDecoder.lookupKey("", ""), type)
        obj.put(StringDecoder.lookupKey("", ""), clickText)
        obj.put(StringDecoder.lookupKey("", ""), enabled)
        return obj
    }
