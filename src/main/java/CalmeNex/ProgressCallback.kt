/*
 * Functional interface, so a lambda can receive each reported progress value.
 */
package CalmeNex

/** 加载进度回调。 */
fun interface ProgressCallback {
    fun onProgress(progress: Int)
}
