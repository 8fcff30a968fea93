package signin

/** The home tab's events: a sign-in asked for, the coin balance changed (shown with a coin dialog), the balance to show again. */
class SignInRequestEvent

class CoinChangedEvent

class BalanceRefreshEvent
