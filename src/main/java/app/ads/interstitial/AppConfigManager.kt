/*
 * Keeps one reward configuration in memory and fills it either from a preference store or from a
 * network fetch. getConfig reads and parses the stored string only while the cache is empty.
 * fetchConfig runs in the background and, on a 200 response with a non-empty signed result, writes
 * that result to the store and replaces the cache. getConfigOrDefault falls back to built-in
 * reward values.
 */
package app.ads.interstitial

import androidx.core.app.proto.GetAppCfg
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder

object AppConfigManager {

    /**
     * Shared by getConfig and fetchConfig; a successful fetch replaces whatever was loaded from
     * the store.
     */
    private var cachedConfig: RewardConfig? = null

    private val configKey = StringDecoder.lookupKey("", "")

    /**
     * Built once on first use; each double value is twice the single one (666 × 2 = 1332).
     */
    private val defaultConfig: RewardConfig2 by lazy {
        RewardConfig2(
            noviceRewardShow = 666,
            noviceRewardGet = 666,
            noviceDoubleRewardShow = 1332,
            noviceDoubleRewardGet = 1332,
            rewardCeilingValue = 5000,
            hugeCashItems = listOf(5000, 10000),
            tokenRate = 100,
        )
    }

    // Loads the stored config on first access if none is cached yet.
    fun getConfig(): RewardConfig? {
        if (cachedConfig == null) {
            val sp = PreferenceStore.getInstance()
            // The stored string is parsed only when the key exists; otherwise the cache stays null
            // and the next call checks the store again.
            if (sp.contains(configKey)) {
                val json: String = PreferenceStore.getInstance()
                    .getString(configKey, null)
                cachedConfig = parseEnvelope(json)
            }
        }
        return cachedConfig
    }

    fun getConfigOrDefault(): RewardConfig2 {
        // Reads only the cache and never calls getConfig, so a stored config is ignored here until
        // getConfig or a fetch has filled the cache.
        return cachedConfig?.appRewardSystem ?: defaultConfig
    }

    // the property forms its callers use
    val config: RewardConfig? @JvmName("configValue") get() = getConfig()
    val configOrDefault: RewardConfig2 @JvmName("configOrDefaultValue") get() = getConfigOrDefault()

    fun fetchConfig() {
        val request = GetAppCfg.GetAppCfgRequest.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .build()
        // Launched in the process scope, so fetchConfig returns at once and the cache changes
        // later.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val apiCall = RequestSigner.post(
                StringDecoder.lookupKey("", ""),
                request
            )
            // Errors in the flow are swallowed by catch, leaving the store and the cache
            // unchanged.
            requestFlow<Response.CommonResponse>(
                apiCall = apiCall
            )
                .catch { }
                .collect { response: Response.CommonResponse ->
                    if (response.code == 200) {
                        val data =
                            GetAppCfg.GetAppCfgResponse.parseFrom(response.data.value).content
                        val signed = RequestSigner.sign(data)
                        // An empty signed result is neither stored nor parsed.
                        if (signed.isNotEmpty()) {
                            PreferenceStore.getInstance()
                                .putString(StringDecoder.lookupKey("", ""), signed)
                            cachedConfig = parseEnvelope(signed)
                        }
                    }
                }
        }
    }

}
