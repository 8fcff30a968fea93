package channelconfig

import EvteLin.getMetaDataString
import EvteLin.orDefault
import android.content.Context

// The channel that the manifest names in its meta-data "CHANNEL" (blank when it names none), read first by channel.ManifestChannelReader
object ChannelConfig {
    fun getChannel(context: Context?): String = getMetaDataString(context, "CHANNEL").orDefault("")
}
