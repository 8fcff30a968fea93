/*
 * Shows the sheet layout as an undimmed dialog pinned to the top centre of the screen, sized to
 * the screen width minus a fixed margin; the overrides below supply the settings the base dialog
 * class asks for.
 */
package app.splash

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import binding.SheetBinding
import device.info.ScreenMetrics
import app.ads.interstitial.BindingDialogFragment
import ad.detail.keys.StringTable
import extensions.spToPx

class SheetFragment : BindingDialogFragment<SheetBinding>() {

    override fun getScreenName(): String {
        return StringTable.decode("", "")
    }

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    override fun getWindowWidth(): Int {
        val screenWidth = ScreenMetrics.getScreenWidth(requireContext())
        // The 70sp margin is taken once from the full width, so centring leaves about 35sp per
        // side; at 3px per sp, a 1080px screen gives 1080 - 210 = 870px.
        val horizontalMargin = 70f.spToPx(requireContext())
        return (screenWidth - horizontalMargin).toInt()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SheetBinding {
        return SheetBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }
}
