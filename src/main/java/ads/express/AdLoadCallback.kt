/*
 * Delivers either a list of loaded items or an error code.
 */
package ads.express

/**
 * 广告加载回调
 */
interface AdLoadCallback<T> {
    fun onAdLoaded(dataList: List<T>)
    fun onError(errorCode: Int, message: String?)
}
