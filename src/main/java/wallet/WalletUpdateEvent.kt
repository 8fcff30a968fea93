package wallet

/** Posted when a reward dialog closes: the wallet's figures may have changed. */
class WalletUpdateEvent
