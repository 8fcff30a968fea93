/*
 * Single callback delivering a loaded AdFlyweight, which may be null.
 */
package ObroNo

/**
 * 广告加载完成监听器接口
 */
interface AdLoadedListener {
    fun onAdLoaded(adFlyweight: AdFlyweight?)
}
