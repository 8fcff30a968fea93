/*
 * Keeps one FeedAdManager per name in a shared map that is created lazily.
 */
package ad.express.feed

import app.cpu.feed.FeedAdManager

object FunctionRegistry {
    val lazyFunctions by lazy { mutableMapOf<String, FeedAdManager>() }
    fun removeFunction(functionName: String) {
        lazyFunctions.remove(functionName)
    }
    /**
     * Repeated calls with the same name return the same manager until removeFunction drops it.
     */
    fun getOrCreateFunction(functionName: String) = lazyFunctions.getOrPut(functionName) { FeedAdManager() }
}
