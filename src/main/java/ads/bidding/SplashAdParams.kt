/*
 * Holds splash ad parameters. The constructor keeps the application context, sets width and height
 * to the screen's pixel size and count to 1, then reads title, size type and currency from the
 * server map. Callers then pass a local map to a read method: readExtraFields, readButtonFields,
 * readRequestInfo and refreshFromMap each start with readBaseFields, which starts with
 * readSizeFields, so any of them can overwrite width and height. applySizeForType sets a dp preset
 * chosen by sizeType and then lets the local map override it.
 */
package ads.bidding

import ad.detail.keys.StringDecoder
import ads.scheduling.DeviceHelper as ScreenMetrics
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.anythink.core.api.ATAdConst
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import org.json.JSONObject

/**
 * 开屏配置参数类。
 * 封装服务端下发与本地传入的开屏参数表，并提供类型化访问。
 */
class SplashAdParams(context: Context, serverMap: Map<String, Any?>) {
    /**
     * Set once in init to the application context, so this object keeps no reference to the
     * context the caller passed.
     */
    private var appContext: Context?

    // ==========================================
    // 核心属性
    // ==========================================

    /** 尺寸类型，决定预设宽高 */
    var sizeType: String? = null

    /** 广告宽度 (px) */
    var width: Int = 0

    /** 广告高度 (px) */
    var height: Int = 0

    /** 优先级，默认 -1 */
    var priority: Int = -1

    /** 货币类型，默认人民币 */
    var currency: ATAdConst.CURRENCY = ATAdConst.CURRENCY.RMB

    // ==========================================
    // 描述
    // ==========================================

    /** 标题 */
    var title: String? = ""

    /** 描述 */
    var description: String? = ""

    /** 副标题 */
    var subtitle: String? = ""

    // ==========================================
    // 按钮
    // ==========================================

    /** 按钮文案 */
    var buttonText: String? = ""

    // ==========================================
    // 扩展字段
    // ==========================================

    var isEnabledInteract = false

    /** 图标图片 */
    var advertisingIcon: Bitmap? = null

    /** 展示类型 */
    var displayType: Int = 0

    /**
     * Stays null unless readRequestInfo finds a MediationSplashRequestInfo instance under its key.
     */
    var requestInfo: MediationSplashRequestInfo? = null

    /** 用户 id 与用户数据（透传给广告请求，未设置时不传） */
    var userId: String? = null
    /**
     * No method in this class assigns userId or userData, so they stay null unless set from
     * outside.
     */
    var userData: String? = null

    /**
     * Set to 1 in init; nothing else here changes it.
     */
    var count: Int = 0

    /**
     * -1 means no duration was read; readButtonFields changes it only when the value parses as an
     * Int.
     */
    var duration = -1

    /**
     * Width and height come from the display before parseServerMap runs, and parseServerMap
     * touches only title, sizeType and currency, so the screen size survives until a read method
     * or applySizeForType replaces it.
     */
    init {
        this.appContext = context.getApplicationContext()
        // These defaults last only until parseServerMap finds the config key; after that
        // parseFromJson replaces both.
        this.title = StringDecoder.lookupKey("", "")
        this.sizeType = StringDecoder.lookupKey("", "")
        this.count = 1
        // The size is in pixels, for example 1080 by 2340 on such a screen, and it is not
        // converted to dp.
        this.width = context.getResources().getDisplayMetrics().widthPixels
        this.height = context.getResources().getDisplayMetrics().heightPixels

        // 解析服务端下发的配置
        parseServerMap(serverMap)
    }

    /**
     * 根据尺寸类型 [sizeType] 应用预设尺寸。
     *
     * @param localMap 用于读取 width/height 等覆盖值。
     */
    fun applySizeForType(localMap: Map<String, Any?>) {
        // A null or empty sizeType skips the presets, so only the width and height from localMap
        // can change the size.
        if (!TextUtils.isEmpty(sizeType)) {
            val cfgAds = ScreenMetrics
            // The branches are compared in order and the first equal key wins. Any sizeType that
            // matches none of them falls to the 320 by 50 dp default. Each dp result is cut toward
            // zero by toInt.
            when (sizeType) {
                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(320f).toInt()
                    height = cfgAds.dpToPx(50f).toInt()
                }

                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(320f).toInt()
                    height = cfgAds.dpToPx(50f).toInt()
                }

                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(728f).toInt()
                    height = cfgAds.dpToPx(90f).toInt()
                }

                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(468f).toInt()
                    height = cfgAds.dpToPx(60f).toInt()
                }

                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(320f).toInt()
                    height = cfgAds.dpToPx(100f).toInt()
                }

                StringDecoder.lookupKey("", "") -> {
                    width = cfgAds.dpToPx(300f).toInt()
                    height = cfgAds.dpToPx(250f).toInt()
                }

                else -> {
                    width = cfgAds.dpToPx(320f).toInt()
                    height = cfgAds.dpToPx(50f).toInt()
                }
            }
        }
        // 再用 localMap 中的 width/height 覆盖
        readSizeFields(localMap)
    }

    /**
     * 从服务端 JSON 配置解析 title 和 sizeType。
     *
     * @param jsonObject 服务端下发的 JSON 对象，可为空。
     */
    fun parseFromJson(jsonObject: JSONObject?) {
        // A null object leaves both fields unchanged. optString returns an empty string for a
        // missing key, so an object without these keys clears title and sizeType, and
        // applySizeForType then skips its presets.
        if (jsonObject != null) {
            val configTitle =
                jsonObject.optString(StringDecoder.lookupKey("", ""))
            val configSizeType =
                jsonObject.optString(StringDecoder.lookupKey("", ""))
            this.title = configTitle
            this.sizeType = configSizeType
        }
    }

    /**
     * 从 [localMap] 刷新配置字段，与 [readBaseFields] 行为一致。
     *
     * @param localMap 本地或服务端映射的键值表。
     */
    fun refreshFromMap(localMap: Map<String, Any?>) {
        readBaseFields(localMap)
    }

    /**
     * 从本地 map 中读取基础通用字段。
     * 包含 width、height、priority、描述等，是多数广告类型的公共配置。
     *
     * @param localMap 本地或服务端映射的键值表。
     */
    fun readBaseFields(localMap: Map<String, Any?>) {
        // 尺寸
        readSizeFields(localMap)

        // 优先级
        try {
            // The value is read as a whole number through toString. A value of "3" gives 3. "3.0",
            // text, or a present key with a null value throws, and the exception is swallowed, so
            // priority keeps its earlier value (-1 by default).
            if (localMap.containsKey(StringDecoder.lookupKey("", ""))) {
                val obj = localMap.get(StringDecoder.lookupKey("", ""))
                this.priority = obj.toString().toInt()
            }
        } catch (e: Throwable) {
        }

        // 描述与副标题
        val desc =
            if (localMap.get(StringDecoder.lookupKey("", "")) != null) localMap.get(StringDecoder.lookupKey("", ""))
                .toString()
            else ""
        // A null value becomes an empty string, and empty strings are not written, so the earlier
        // description or subtitle stays.
        val subtitleTxt =
            if (localMap.get(StringDecoder.lookupKey("", "")) != null) localMap.get(StringDecoder.lookupKey("", ""))
                .toString() else ""
        if (!TextUtils.isEmpty(desc)) {
            this.description = desc
        }
        if (!TextUtils.isEmpty(subtitleTxt)) {
            this.subtitle = subtitleTxt
        }
    }

    /**
     * 读取开屏扩展字段。
     *
     * @param localMap 本地或服务端映射的键值表。
     */
    fun readExtraFields(localMap: Map<String, Any?>) {
        // 先读基础字段
        readBaseFields(localMap)

        // 扩展字段
        val interactObj = localMap.get(StringDecoder.lookupKey("", ""))
        val iconObj = localMap.get(StringDecoder.lookupKey("", ""))
        val displayTypeObj = localMap.get(StringDecoder.lookupKey("", ""))

        // Only a real Boolean is accepted; a string such as "true" is ignored.
        if (interactObj is Boolean) {
            this.isEnabledInteract = interactObj.toString().toBoolean()
        }
        if (iconObj is Bitmap) {
            this.advertisingIcon = iconObj
        }
        // Only a boxed Int is accepted; a Long or a numeric string leaves displayType unchanged.
        if (displayTypeObj is Int) {
            this.displayType = displayTypeObj.toString().toInt()
        }
    }

    /**
     * 读取按钮文案与时长。
     *
     * @param localMap 本地或服务端映射的键值表。
     */
    fun readButtonFields(localMap: Map<String, Any?>) {
        // The base fields are read first, so size, priority and text can change even when the
        // button keys are absent.
        readBaseFields(localMap)

        // 按钮
        val textStr =
            if (localMap.get(StringDecoder.lookupKey("", "")) != null) localMap.get(StringDecoder.lookupKey("", ""))
                .toString() else ""
        val timesStr =
            if (localMap.get(StringDecoder.lookupKey("", "")) != null) localMap.get(
                StringDecoder.lookupKey("", "")
            ).toString() else ""

        if (!TextUtils.isEmpty(textStr)) {
            this.buttonText = textStr
        }
        // Only an integer string sets duration. "5" gives 5, while "5.0" throws, the exception is
        // swallowed, and duration keeps its old value.
        try {
            if (!TextUtils.isEmpty(timesStr)) {
                this.duration = timesStr.toInt()
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * 解析服务端返回的 map，提取并解析其中的 JSON 配置。
     *
     * @param serverMap 服务端返回的原始键值表。
     */
    fun parseServerMap(serverMap: Map<String, Any?>) {
        // Without the config key the method returns early, so currency is not read either and
        // stays RMB.
        if (!serverMap.containsKey(StringDecoder.lookupKey("", ""))) {
            return
        }
        // The value is turned into a string and parsed as JSON. optJSONObject gives null when the
        // nested key is missing or is not an object, and parseFromJson then changes nothing.
        // Malformed JSON is caught and printed here, and currency is still read below.
        val jsonStr = serverMap.get(StringDecoder.lookupKey("", "")).toString()
        try {
            val jsonObject = JSONObject(jsonStr).optJSONObject(StringDecoder.lookupKey("", ""))
            parseFromJson(jsonObject)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            val currencyObj = serverMap.get(StringDecoder.lookupKey("", ""))
            // Only a CURRENCY enum instance is accepted; a string naming a currency is ignored.
            if (currencyObj != null && currencyObj is ATAdConst.CURRENCY) {
                this.currency = currencyObj
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 从 [localMap] 读取开屏广告的请求信息（requestInfo）。
     *
     * @param localMap 本地或服务端映射的键值表。
     */
    fun readRequestInfo(localMap: Map<String, Any?>) {
        readBaseFields(localMap)

        try {
            // Base fields are read even when no request info is present; a value of any other type
            // leaves requestInfo unchanged.
            if (localMap.containsKey(StringDecoder.lookupKey("", ""))) {
                val requestInfoObj = localMap.get(StringDecoder.lookupKey("", ""))
                if (requestInfoObj is MediationSplashRequestInfo) {
                    this.requestInfo = requestInfoObj
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 从 map 中读取尺寸字段 width / height。
     * 高度支持两个 key，前者优先；解析结果无效时保留原值。
     *
     * @param localMap 包含尺寸信息的键值表。
     */
    fun readSizeFields(localMap: Map<String, Any?>) {
        val widthStr = if (localMap.containsKey(StringDecoder.lookupKey("", ""))) {
            localMap.get(StringDecoder.lookupKey("", "")).toString()
        } else ""

        // The first height key wins whenever it is present, even if its value is null. In that
        // case heightObj is null and the second key is never tried.
        val heightObj = when {
            localMap.containsKey(StringDecoder.lookupKey("", "")) ->
                localMap.get(StringDecoder.lookupKey("", ""))

            localMap.containsKey(StringDecoder.lookupKey("", "")) ->
                localMap.get(StringDecoder.lookupKey("", ""))

            else -> null
        }

        val oldWidth = this.width
        val oldHeight = this.height
        try {
            if (!TextUtils.isEmpty(widthStr)) {
                // Parsing through Double accepts decimals, so "320.7" gives 320.
                this.width = widthStr.toDouble().toInt()
            }
        } catch (e: Throwable) {
        }
        try {
            if (heightObj != null) {
                this.height = heightObj.toString().toDouble().toInt()
            }
        } catch (e: Throwable) {
        }

        // Width must end up positive, but height may be 0. A width of "0" restores the old width,
        // a height of "0" is kept, and a height of "-5" restores the old height.
        if (this.width <= 0) this.width = oldWidth
        if (this.height < 0) this.height = oldHeight
    }
}
