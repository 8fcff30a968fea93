package app.wallet

// The wallet's events on the bus, posted under their class names

/** The novice task dialog has closed. */
data class NoviceDismissEvent(val tag: String)

/** The withdraw screen has closed (outside its tutorial). */
data class AdCloseEvent(val tag: String)

/** The withdraw screen's tutorial has closed. */
data class AdProvider(val tag: String)

/** A reward video of the novice task dialog has paid. */
class RewardEventHandler

/** A novice withdraw has been paid. */
class RewardEventSubscriber

/** The check-in hint's reward video has paid. */
class AdRewardTask

/** The daily video of the novice task dialog has paid. */
class AdResultReceiver
