/*
 * Keeps a novice flag, a first-task flag, a task count and one cached ad bid in PreferenceStore,
 * using keys resolved once through StringTable lookups. The novice flag starts true and only
 * fetchFirstTaskStatus overwrites it. The first-task flag starts true until markFirstTaskDone
 * clears it. shouldShowFirstTask needs both flags to hold.
 */
package ad.bid

import ad.detail.keys.StringTable
import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.Response
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import org.json.JSONException
import app.prefs.PreferenceStore

object FirstTaskHelper {

    @JvmField
    val noviceFlagKey = StringTable.StringDecoder.lookupKey("", "")
    @JvmField
    val firstTaskShownKey = StringTable.StringDecoder.lookupKey("", "")
    @JvmField
    val taskCountKey = StringTable.StringDecoder.lookupKey("", "")

    fun isNovice(): Boolean = PreferenceStore.current().getBoolean(noviceFlagKey, true)

    /**
     * Only a server value of exactly 1 stores true; 0, 2 or any other value stores false.
     */
    fun setNoviceFlag(serverNoviceValue: Int) {
        val noviceFlag = serverNoviceValue == 1
        PreferenceStore.current().setBoolean(noviceFlagKey, noviceFlag)
    }

    fun isFirstTaskShown(): Boolean = PreferenceStore.current().getBoolean(firstTaskShownKey, true)

    fun markFirstTaskDone() {
        PreferenceStore.current().setBoolean(firstTaskShownKey, false)
    }

    /**
     * The request runs on GlobalScope, so this returns before it finishes and the novice flag may
     * still hold its earlier value.
     */
    fun fetchFirstTaskStatus() {
        val req = FirstTask.GetFirstTaskStatusReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .build()
        GlobalScope.launch {
            val api = RequestSigner.postRequest<Response.CommonResponse>(StringTable.StringDecoder.lookupKey("",""), req)
            val commonType = ApiTypeResolver.typeOf(Response.CommonResponse::class.java)
            // The empty catch drops flow errors, and codes other than 200 are ignored, so both
            // leave the stored flag unchanged.
            requestFlow<Response.CommonResponse>("", "", commonType, api, commonType)
                .catch {
                }
                .collect { response ->
                    if (response.code == 200) {
                        val resp = FirstTask.GetFirstTaskStatusResp.parseFrom(response.data.value.toByteArray())
                        setNoviceFlag(resp.status)
                    }
                }
        }
    }

    fun shouldShowFirstTask(): Boolean {
        return isNovice() && isFirstTaskShown()
    }

    /**
     * Adds value to the stored count, so a negative value lowers it: 10 plus -3 stores 7.
     */
    fun addTaskCount(value:Int){
        val oldTaskCount = getTaskCount()
        PreferenceStore.current().setInt(taskCountKey, oldTaskCount + value)
    }

    fun getTaskCount(): Int {
        return PreferenceStore.current().getInt(taskCountKey, 0)
    }
    /**
     * The check is strictly greater, so a count of 2500 returns false and 2501 returns true.
     */
    fun hasExceededLimit(): Boolean {
        return getTaskCount() > 2500
    }
    /**
     * An absent entry falls back to an empty string, which is still passed to fromJson.
     */
    fun getCachedRecord(): AdBid? {
        val json = PreferenceStore.current().getString(StringTable.StringDecoder.lookupKey("", ""), "")
        return fromJson(json)
    }
    // An already stored record is never overwritten
    @Throws(JSONException::class)
    fun saveAdRecord(uuid: String, slotId: Int, platformId: Int, adId: String, price: Int) {
        if (!PreferenceStore.current().contains(StringTable.StringDecoder.lookupKey("", ""))) {
            val record = AdBid(uuid, slotId, platformId, adId, price)
            PreferenceStore.current().putString(StringTable.StringDecoder.lookupKey("", ""), record.toJson().toString())
        }
    }
    
}
