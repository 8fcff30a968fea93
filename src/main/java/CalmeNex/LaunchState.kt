/*
 * Five singleton states of the launch flow; a when over them can be exhaustive.
 */
package CalmeNex

/**
 * 启动流程状态。
 */
sealed class LaunchState {
    object Idle : LaunchState()
    object Loading : LaunchState()
    object Failed : LaunchState()
    object Progressing : LaunchState()
    object Ready : LaunchState()
}
