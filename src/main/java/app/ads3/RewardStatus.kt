/*
 * Defines three integer reward status codes plus one shared instance.
 */
package app.ads3

class RewardStatus {
    companion object {
        @JvmField
        val SHARED = RewardStatus()
        const val STATUS_CLAIMED = 2
        const val STATUS_LOCKED = 0
        const val STATUS_AVAILABLE = 1
    }


}
