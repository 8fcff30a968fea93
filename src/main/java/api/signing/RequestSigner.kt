/*
 * Builds signed API requests from protobuf messages. computeSignature prints a message as JSON,
 * flattens one nested object into a sorted key map, passes that map to heartBeat and keeps the
 * first 15 characters. post and get attach that signature, prefixed by server time in seconds,
 * along with a packageName:versionCode header. heartBeat, post and get all need
 * AppContextHolder.appContext to be set first. The object also decrypts Base64 AES strings and
 * exposes string fields decoded at initialization.
 */
package api.signing

import config.ConfigEntry
import config.ConfigKey
import http.ApiCall
import http.RequestBuilder
import interceptor.Interceptor
import core.AesCrypto
import EvteLin.AppContextHolder
import ad.detail.keys.StringDecoder
import app.sync.SyncScheduler
import com.google.okhtp3ex.Entry
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat
import java.util.SortedMap
import kotlin.jvm.JvmStatic
import okio.ByteString.Companion.encodeUtf8
import org.json.JSONException
import org.json.JSONObject

/**
 * 接口签名工具。
 */
object RequestSigner {

    /**
     * 使用 Entry.decode() 提供的密钥处理字符串。
     */
    @JvmStatic
    fun sign(param: String): String {
        // Despite the name, this decrypts param as Base64 AES ciphertext with the key from
        // Entry.decode(); nothing is signed here.
        val bytes = AesCrypto.decryptAesBase64(param, Entry.decode())
        return bytes
    }

    /**
     * 计算 MD5 十六进制字符串。
     */
    @JvmStatic
    fun md5Hex(src: String): String? = src.encodeUtf8().md5().hex()

    /**
     * 计算接口签名：消息转为 JSON，展开指定的嵌套对象，排序后取前 15 位。
     */
    @Throws(InvalidProtocolBufferException::class, JSONException::class)
    fun computeSignature(message: MessageOrBuilder): String {
        // Default-valued fields are printed so unset or zero fields still appear as keys, and
        // proto field names are kept rather than camelCase JSON names.
        val jsonText = JsonFormat.printer()
            .includingDefaultValueFields()
            .preservingProtoFieldNames()
            .print(message)

        // Sorted keys make the signature independent of JSON iteration order; values are stored
        // via toString, so nested objects or arrays become their JSON text.
        val paramsMap = sortedMapOf<String, Any>()
        val root = JSONObject(jsonText)

        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // The matching entry must be a JSON object or getJSONObject throws JSONException; its
            // members move to top level and its own key is dropped, so a clashing name keeps
            // whichever value is written last.
            if (key == StringDecoder.lookupKey("", "")) {
                val config = root.getJSONObject(key)
                val nestedKeys = config.keys()
                while (nestedKeys.hasNext()) {
                    val nestedKey = nestedKeys.next()
                    paramsMap[nestedKey] = config.get(nestedKey).toString()
                }
            } else {
                paramsMap[key] = root.get(key).toString()
            }
        }

        // Throws StringIndexOutOfBoundsException if heartBeat returns fewer than 15 characters; a
        // 32-character result keeps indices 0 to 14.
        return heartBeat(paramsMap).substring(0, 15)
    }

    /**
     * 通过 Entry.HeartBeat 对排序后的参数加签。
     */
    fun heartBeat(paramsMap: SortedMap<String, Any>): String = Entry.HeartBeat(AppContextHolder.appContext!!, paramsMap)

    /**
     * 构造带签名请求头的请求。
     */
    @JvmStatic
    fun post(api: String, message: MessageOrBuilder): ApiCall {
        // Signing runs first, so a JSON or protobuf failure surfaces before any builder is
        // created.
        val signature = computeSignature(message)
        // The first header value looks like com.example.app:42; the second is server time in
        // seconds, truncated by integer division (123456789 ms gives 123456), followed directly by
        // the 15-character signature.
        return RequestBuilder.create(api)
            .addInterceptor(Interceptor(null))
            .addHeader(
                StringDecoder.lookupKey("", ""),
                AppContextHolder.appContext!!.packageName + ":" + AppContextHolder.appContext!!.packageManager.getPackageInfo(
                    AppContextHolder.appContext!!.packageName, 0
                ).versionCode
            )
            .addHeader(
                StringDecoder.lookupKey("", ""),
                ((SyncScheduler.instance.getServerTimeMillis() / 1000).toString() + signature)
            )
            .setBody(message)
    }

    /** [post] under the names some callers use. */
    @JvmStatic
    fun sign(api: String, message: MessageOrBuilder): ApiCall = post(api, message)

    fun <T> postRequest(api: String, message: MessageOrBuilder): ApiCall = post(api, message)

    /**
     * 先经 asGet() 转换，再构造带签名请求头的请求。
     */
    @JvmStatic
    fun get(api: String, message: MessageOrBuilder): ApiCall {
        val signature = computeSignature(message)
        // Same headers and body as post; the cast throws ClassCastException if asGet() returns
        // something other than an ApiCall.
        return (RequestBuilder.create(api).asGet() as ApiCall)
            .addInterceptor(Interceptor(null))
            .addHeader(
                StringDecoder.lookupKey("", ""),
                AppContextHolder.appContext!!.packageName + ":" + AppContextHolder.appContext!!.packageManager.getPackageInfo(
                    AppContextHolder.appContext!!.packageName, 0
                ).versionCode
            )
            .addHeader(
                StringDecoder.lookupKey("", ""),
                ((SyncScheduler.instance.getServerTimeMillis() / 1000).toString() + signature)
            )
            .setBody(message)
    }

    @JvmField
    val configValue01: String = StringDecoder.lookupKey("", "")

    @ConfigKey
    @JvmField
    val configValue02: String = StringDecoder.lookupKey("", "")

    /**
     * The annotation's name differs from the Kotlin property name, so code that looks fields up by
     * annotation uses TestBaseUrl.
     */
    @ConfigEntry(name = "TestBaseUrl")
    @JvmField
    val testBaseUrl: String = StringDecoder.lookupKey("", "")

    @ConfigEntry(name = "BaseFeeUrl")
    @JvmField
    val baseFeeUrl: String = StringDecoder.lookupKey("", "")

    /**
     * Like the fields above, this value cannot be reassigned after initialization.
     */
    @JvmField
    val configValue03: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue04: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue05: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue06: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue07: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue08: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue09: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue10: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue11: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue12: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue13: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue14: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue15: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue16: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue17: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue18: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue19: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue20: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue21: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue22: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue23: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue24: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue25: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue26: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue27: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue28: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue29: String = StringDecoder.lookupKey("", "")

    @JvmField
    val configValue30: String = StringDecoder.lookupKey("", "")

    /**
     * A failure in any lookupKey call here fails initialization of the whole object, including its
     * signing methods.
     */
    @JvmField
    val configValue31: String = StringDecoder.lookupKey("", "")

}
