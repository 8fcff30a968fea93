/*
 * Lifecycle contract for an ad: loadAd starts loading, destroy releases it.
 */
package ads.express

/**
 * 广告控制接口，提供加载和销毁接口
 */
interface AdController {
    fun loadAd()
    fun destroy()
}
