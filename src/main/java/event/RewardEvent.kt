package event

/** Posted when the 7-day reward dialog hands out its reward. */
data class RewardEvent(val reward: Int)
