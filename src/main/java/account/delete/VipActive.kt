/*
 * True only when the response exists, its type isn't 0 or 4, and its expiry in seconds passes
 * server time.
 */
package account.delete

import androidx.core.app.proto.UserVipInfo
import app.sync.SyncScheduler

fun UserVipInfo.UserVipInfoResp?.isVipActive(): Boolean {
    if (this == null)
    {
        return false
    }
    val expired =
        this.userType != 0 && this.userType != 4 && this.expireTime > SyncScheduler.serverTimeMillis / 1000

    return expired
}
