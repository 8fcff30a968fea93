package resources

/** Id holder that stands for R (R is generated for this package too). */
object Strings {
    const val rewardTitleFormat = R.string.reward_title_format
}
