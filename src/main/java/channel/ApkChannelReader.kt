package channel

import com.tencent.vasdolly.reader.ChannelReader
import java.io.File

/**
 * APK 渠道数据源
 * 
 * 从 APK 文件中读取渠道信息
 * 支持 V1 和 V2 签名方案的渠道信息
 * 
 * 使用腾讯 VasDolly 库的 ChannelReader 读取
 */
class ApkChannelReader : ChannelSource {
    /**
     * 从 APK 文件获取渠道信息
     * 
     * @return 渠道号，获取失败返回 null
     */
    override fun get(): String? {
        // 获取应用上下文
        val context = ChannelManager.getAppContext()
        
        // 获取 APK 文件路径
        val apkFile = context?.applicationInfo?.sourceDir?.let { File(it) };
        
        // 优先尝试 V2 签名方案读取
        val channelV2 = ChannelReader.getChannelByV2(apkFile)
        if (channelV2 != null) {
            return channelV2;
        }
        
        // V2 失败后尝试 V1 方案
        return ChannelReader.getChannelByV1(apkFile);
    }

}
