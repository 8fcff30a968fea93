/*
 * A view model that passes the Application to StringViewModel and adds nothing of its own.
 */
package app.player

import android.app.Application
import app.ads.interstitial.StringViewModel

class PlayerViewModel(
    app: Application,
) : StringViewModel(app)
