package AdProvider

import app.R

/** Ids for app.assets.encrypted: the string whose text completes an encrypted asset's key. */
object AdDialogFactory {
    val suffixResId = R.string.asset_key_suffix
}
