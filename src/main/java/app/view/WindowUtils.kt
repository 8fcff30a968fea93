/*
 * Helpers that act on an activity's window, mostly through WindowCompat's insets controller. All
 * the status bar colour setters end in one method. That method stops the decor fitting system
 * windows, sets the colour, shows the status bar, and picks the icon shade. The many other names
 * forward to it, and the transparent ones pass Color.TRANSPARENT. Hiding the status or navigation
 * bar goes through one private method, and the keep-screen-on flag is toggled directly on the
 * window.
 */
package app.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

// Window helpers: the screens lay their content under the status bar and add its height as the header's top margin
object WindowUtils {

    @SuppressLint("DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        // Looks the system dimension up by name. When the platform has no such resource the id is
        // 0, and the height is reported as 0, so callers add no margin.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    /** Content drawn under a status bar of [color]; [lightBar] gives dark icons for a light bar. */
    fun setStatusBarColor(activity: Activity, color: Int, lightBar: Boolean) {
        val window = activity.window
        // With decor fitting off, the layout is no longer inset for the bars. The colour then
        // shows only where the content on top of it is transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // The bar is shown explicitly, so one hidden earlier through setStatusBarHidden comes
            // back when a colour is set.
            show(WindowInsetsCompat.Type.statusBars())
            isAppearanceLightStatusBars = lightBar
        }
    }

    /**
     * The alpha replaces the colour's own, from 0 to 255. Black with 128 gives a half-transparent
     * black bar.
     */
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int, lightBar: Boolean) =
        setStatusBarColor(activity, ColorUtils.setAlphaComponent(color, alpha), lightBar)

    fun setStatusBar(activity: Activity, color: Int, lightBar: Boolean) = setStatusBarColor(activity, color, lightBar)
    fun applyWindowStyle(activity: Activity, color: Int, lightBar: Boolean) = setStatusBarColor(activity, color, lightBar)
    fun applyWindowFlags(activity: Activity, color: Int, lightBar: Boolean) = setStatusBarColor(activity, color, lightBar)
    fun setWindowStyle(activity: Activity, color: Int, lightBar: Boolean) = setStatusBarColor(activity, color, lightBar)

    /** Content drawn under a transparent status bar; [lightBar] gives dark icons. */
    fun setStatusBarTransparent(activity: Activity, lightBar: Boolean) =
        setStatusBarColor(activity, Color.TRANSPARENT, lightBar)

    /**
     * Every one of these names forwards to the transparent status bar with the given icon shade.
     * setScreenLocked, setVisible and setImmersive do nothing beyond that.
     */
    fun setStatusBar(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setFullScreen(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setFullscreen(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun applyFullScreen(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun fullWindow(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setImmersive(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setEdgeToEdge(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setTranslucent(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setVisible(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setWindowFlag(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setScreenLocked(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun updateSystemBars(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setLightStatusBar(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)
    fun setLightMode(activity: Activity, lightBar: Boolean) = setStatusBarTransparent(activity, lightBar)

    /**
     * With hidden false, the same bar type is shown again.
     */
    fun setStatusBarHidden(activity: Activity, hidden: Boolean) =
        setBarsHidden(activity, WindowInsetsCompat.Type.statusBars(), hidden)

    fun hideMenuBar(activity: Activity, hidden: Boolean) =
        setBarsHidden(activity, WindowInsetsCompat.Type.navigationBars(), hidden)

    private fun setBarsHidden(activity: Activity, types: Int, hidden: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // Both the show and hide calls take a type mask, so one call can act on several bar types
        // at once.
        if (hidden) controller.hide(types) else controller.show(types)
    }

    fun setKeepScreenOn(activity: Activity, on: Boolean) {
        // The flag belongs to this activity's window, so it only keeps the screen on while that
        // window is showing.
        if (on) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
