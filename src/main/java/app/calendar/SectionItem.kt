package app.calendar

/**
 * 数据模型
 * @param type 任务类型：1, 2, 3
 * @param clickText 任务描述文本
 * @param dayList 完成情况列表
 */
data class SectionItem(
    val type: Int,
    val clickText: String,
    var dayList: List<DayItem>
)
