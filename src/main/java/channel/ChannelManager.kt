package channel

import android.annotation.SuppressLint
import android.content.Context

/**
 * 渠道管理器
 * 
 * 负责管理多个渠道数据源，按优先级读取渠道信息
 * 
 * 优先级顺序：
 * 1. Manifest 配置
 * 2. ApkChannelReader（运行时从 APK 读取）
 * 3. 默认值
 */
@SuppressLint("StaticFieldLeak")
object ChannelManager {
    
    /**
     * 初始化状态
     */
    var initialized = false;
    
    /**
     * 应用上下文
     */
    private var appContext: Context? = null;
    
    /**
     * 默认渠道值
     */
    private var defaultChannel = "";
    
    /**
     * 获取渠道号
     * 
     * 按优先级依次尝试从各数据源读取渠道信息
     * 
     * @return 渠道号
     */
    fun getChannel(): String {
        // 依次尝试各数据源
        getReaders().forEach {
            val channel = it.get()
            if (!channel.isNullOrEmpty()) {
                return channel
            }
        }
        return defaultChannel
    }

    /**
     * 渠道数据源列表（延迟初始化）
     */
    @get:JvmName("readersLazy") private val readers by lazy {
        arrayOf(
            ManifestChannelReader(),    // 优先级1：Manifest
            ApkChannelReader()          // 优先级2：APK 文件
        )
    }

    /**
     * 获取数据源列表
     * 
     * @return 数据源数组
     */
    fun getReaders() = readers

    /**
     * 获取应用上下文
     * 
     * @return 应用上下文
     */
    fun getAppContext(): Context? {
        return appContext
    }

    /**
     * 初始化渠道管理器
     * 
     * @param context 应用上下文
     * @param defaultChannel 默认渠道值
     */
    fun initialize(context: Context, defaultChannel: String) {
        if (!initialized) {
            initialized = true
            this.defaultChannel = defaultChannel
            this.appContext = context
        }
    }

    /**
     * 设置应用上下文
     * 
     * @param context 应用上下文
     */
    fun setAppContext(context: Context?) {
        this.appContext = context
    }

    // The callers' forms: ChannelManager.instance.getChannel() and ChannelManager.channel
    val instance: ChannelManager get() = this

    val channel: String
        @JvmName("currentChannel") get() = getChannel()

}
