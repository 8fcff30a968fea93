package events

/** A day was signed in (SignInManager). */
class SignInStateEvent

/** The 5-day sign-in reward was paid. */
class RewardClaimedEvent(val coins: Long)
