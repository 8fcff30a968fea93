package channel

import android.content.Context
import channelconfig.ChannelConfig

/**
 * Manifest 渠道数据源
 * 
 * 通过应用上下文读取渠道信息
 * 在数据源列表中优先级最高
 */
class ManifestChannelReader : ChannelSource {

    /**
     * 获取渠道信息
     * 
     * @return 渠道号
     */
    override fun get(): String {
        // 获取应用上下文
        val context: Context? = ChannelManager.getAppContext()
        
        // 读取渠道配置
        return ChannelConfig.getChannel(context)
    }
}
