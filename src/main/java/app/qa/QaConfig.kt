package app.qa

/**
 * 问答配置数据类
 */
data class QaConfig(val passTimes: Int)
