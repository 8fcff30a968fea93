package app.events

/** The event the post-reward dialog (ad.bid.AdLoadingDialog) listens for while it waits; nothing in the app posts it. */
class AdReward
