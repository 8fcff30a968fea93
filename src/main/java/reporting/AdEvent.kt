/*
 * Failure codes for ad reports; no entry holds success's code 1.
 */
package reporting

/**
 * 广告事件上报的结果码：成功为 1，失败时按阶段区分
 */
enum class AdEvent(val status: Int) {
    AD_REQUEST_FAILURE(2),
    AD_RENDER_FAILURE(3)
}
