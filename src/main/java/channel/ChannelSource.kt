package channel

/**
 * 渠道数据源接口
 * 
 * 定义获取渠道信息的统一接口
 * 
 * 现有实现：
 * - 从 Manifest 配置获取
 * - 从 APK 文件获取
 */
interface ChannelSource {
    /**
     * 获取渠道号
     * 
     * @return 渠道号，如果无法获取则返回 null
     */
    fun get(): String?;
}
