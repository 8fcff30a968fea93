/*
 * Holds one step's optional title and its status code, defaulting to 1.
 */
package JallaVo

data class StepItem(
    var status: Int=1,
    val title: String?= null,
)
