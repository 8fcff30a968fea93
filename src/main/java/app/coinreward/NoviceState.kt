package app.coinreward

/**
 * novice 判定の結果を保持するだけのクラス。
 * @property isNovice novice なら true。
 */
class NoviceState(val isNovice: Boolean)
