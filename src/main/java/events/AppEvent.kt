package events

/** The event a reward dialog (ad.bid.RewardAdDialogFragment2) counts after its ad was clicked; nothing in the app posts it. */
class AppEvent
