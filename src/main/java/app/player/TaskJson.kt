/*
 * Converts tasks between JSON and TrackItem or TaskList objects, taking every field name from
 * StringTable.extractKey. parseTaskList builds its list by turning each array element back into
 * text and passing it to parseTask, and taskListToJson likewise builds on taskToJson. Parse errors
 * give null instead of throwing.
 */
package app.player

import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseTask(json: String?): TrackItem? {
    // A null json goes through orEmpty() before parsing, and a JSONException from any step is
    // caught below; absent fields use optString's fallback instead of failing.
    return try {
        val obj = JSONObject(json.orEmpty())
        TrackItem(
            obj.optString(StringTable.extractKey("", "")),
            obj.optString(StringTable.extractKey("", "")),
            obj.optString(StringTable.extractKey("", "")),
            obj.optString(StringTable.extractKey("", "")),
            obj.optString(StringTable.extractKey("", "")),
            obj.optString(StringTable.extractKey("", ""))
        )
    } catch (e: JSONException) {
        null // 异常时返回 null，而非抛出
    }
}
fun parseTaskList(json: String?): TaskList? {
    return try {
        val obj = JSONObject(json.orEmpty())
        val arr = obj.optJSONArray(StringTable.extractKey("", ""))
        // A missing array leaves tasks null, giving TaskList(null) rather than an error; otherwise
        // the list length equals the array length.
        val tasks = arr?.let {
            List(it.length()) { i ->
                parseTask(it.optJSONObject(i).toString())
            }
        }
        TaskList(tasks)
    } catch (e: JSONException) {
        null
    }
}
fun TrackItem.taskToJson(): JSONObject {
    return JSONObject().apply {
        put(StringTable.extractKey("", ""), this@taskToJson.title)
        put(StringTable.extractKey("", ""), this@taskToJson.time)
        put(StringTable.extractKey("", ""), this@taskToJson.thumbUrl)
        put(StringTable.extractKey("", ""), this@taskToJson.coverUrl)
        put(StringTable.extractKey("", ""), this@taskToJson.mp3Url)
        put(StringTable.extractKey("", ""), this@taskToJson.level)
    }
}

/** TaskList 转 JSON 对象 */
fun TaskList.taskListToJson(): JSONObject {
    return JSONObject().apply {
        val arr = JSONArray().apply {
            // A null tasks list writes an empty array under the key.
            tasks?.forEach { task ->
                put(task?.let { it.taskToJson() })
            }
        }
        put(StringTable.extractKey("", ""), arr)
    }
}
