/*
 * Builds a Common.CommonParams protobuf message describing the app, device and session for
 * outgoing requests: package names, channel, OS and app version codes, lowercase model and brand,
 * install and session identifiers, a timestamp in seconds, and ROM, network, country and device
 * identifier fields. Values are read from static helpers and from the context in AppContextHolder,
 * which must be set before the call or the !! assertions throw. AdSdkFacade.getSdkConfig() is
 * called with ensureInitialized or trackUsage before most reads. Each call builds a new message,
 * and nothing is cached between calls.
 */
package api.signing

import session.InstallInfo
import session.Session
import app.sync.SyncScheduler
import channel.ChannelManager
import EvteLin.AppContextHolder
import app.envcheck.ConnectivityChecker
import app.envcheck.HardwareInfo
import app.sdk.tracking.AdSdkFacade

import android.os.Build

import androidx.core.app.proto.Common

import java.util.Locale

object CommonParamsProvider {

    fun getCommonParams(): Common.CommonParams {
        val builder = Common.CommonParams.newBuilder()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        // pkgname uses ConnectivityChecker's override when it is non-null, while fpkgname always
        // holds the real package name, so the two differ only when an override exists.
        builder.pkgname = ConnectivityChecker.getPackageNameOverride() ?: AppContextHolder.appContext!!.packageName
        builder.fpkgname = AppContextHolder.appContext!!.packageName
        builder.apkchn = ChannelManager.instance.getChannel()
        builder.ovcode = Build.VERSION.SDK_INT
        // getPackageInfo can throw PackageManager.NameNotFoundException, which this method does
        // not catch.
        builder.avcode = AppContextHolder.appContext!!.packageManager.getPackageInfo(AppContextHolder.appContext!!.packageName, 0).versionCode
        // Lowercasing uses the default locale, so "Pixel 7" is sent as "pixel 7".
        builder.model = Build.MODEL.lowercase(Locale.getDefault())
        builder.maker = Build.BRAND.lowercase(Locale.getDefault())
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.ldid = InstallInfo.ldid()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        // Integer division truncates to whole seconds, for example 12345678 ms becomes 12345.
        builder.litm = (SyncScheduler.Clock.currentTimeMillis() / 1000)
        AdSdkFacade.getSdkConfig().trackUsage()
        builder.hid = HardwareInfo.getHid()
        AdSdkFacade.getSdkConfig().trackUsage()
        builder.sid = Session.getSid()
        AdSdkFacade.getSdkConfig().trackUsage()
        builder.atm = Session.getAtm()
        AdSdkFacade.getSdkConfig().trackUsage()
        builder.atrb = Session.getAtrb()

        // oaid is set only on API level 28 and above, and only when getOaid returns non-null;
        // otherwise the field keeps its protobuf default.
        if (Build.VERSION.SDK_INT >= 28) {
            AdSdkFacade.getSdkConfig().ensureInitialized()
            if (ConnectivityChecker.getOaid() != null) {
                AdSdkFacade.getSdkConfig().ensureInitialized()
                // getOaid is called a second time here, and the ?: "" fallback covers a null
                // result from that second call.
                builder.oaid = ConnectivityChecker.getOaid() ?: ""
            }
        }
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.romn = ConnectivityChecker.getRomName()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.romver = ConnectivityChecker.getRomVersion()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        // Protobuf builder setters reject null, so nullable values such as mac and imei fall back
        // to an empty string.
        builder.mac = ConnectivityChecker.getMacAddress() ?: ""
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.anid = ConnectivityChecker.getAnid()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.imei = ConnectivityChecker.getImei() ?: ""
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.ntv = ConnectivityChecker.getNetworkType()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.cntv = ConnectivityChecker.getCountryVersion()
        AdSdkFacade.getSdkConfig().ensureInitialized()
        builder.cc = ConnectivityChecker.getCountryCode()
        return builder.build()
    }
}
