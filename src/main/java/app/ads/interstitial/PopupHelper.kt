/*
 * Wraps a PopupWindow built from an inflated layout at a given size, focusable and closed by
 * outside touches, with the helper itself as its dismiss listener. Each show method acts only
 * while the popup is hidden. The drop-down variants first resize a MATCH_PARENT height to the
 * space below the anchor. dimWindow fades the host activity window, and onDismiss brings its alpha
 * back.
 */
package app.ads.interstitial

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import java.lang.ref.WeakReference

class PopupHelper(context: Context,  width: Int,  heigth: Int,  layoutId:Int) : ValueAnimator.AnimatorUpdateListener,
    PopupWindow.OnDismissListener {
    /**
     * Held weakly, so once cleared the context reads as null, and dimWindow and onDismiss do
     * nothing because null is not an Activity.
     */
    private var mContextRef: WeakReference<Context>
    val contentView: View
    val popupWindow: PopupWindow
    init {
        mContextRef = WeakReference<Context>(context)
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        popupWindow = PopupWindow(contentView, width, heigth)
        popupWindow.setFocusable(true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setOnDismissListener(this)
    }
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
    fun fillRemainingHeight(view: View) {
        // Runs only on API 24+ and only while the height is still MATCH_PARENT. For example,
        // screen height 2000 px and anchor bottom 600 px give a popup height of 1400. The new
        // height is positive, so later calls skip this block.
        if (Build.VERSION.SDK_INT >= 24 && popupWindow.height == LinearLayout.LayoutParams.MATCH_PARENT) {
            val viewRect = Rect()
            view.getGlobalVisibleRect(viewRect)
            //使其充满屏幕
            val heigth: Int =
                view.resources.displayMetrics.heightPixels - viewRect.bottom
            popupWindow.height = heigth
        }
    }
    val context: Context?
        get() = mContextRef.get()
    fun dimWindow() {
        try {
            val context1: Context? = context
            if (context1 is Activity) {
                val lp: WindowManager.LayoutParams = context1.window.attributes
                // Alpha here applies to the whole activity window, not only to the area behind the
                // popup.
                lp.alpha = 0.4f
                context1.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                context1.window.attributes = lp
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun showCenter(viewParent: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(viewParent, Gravity.CENTER, x, y)
        }
    }

    fun showTop(viewParent: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(viewParent, Gravity.TOP or Gravity.CENTER_HORIZONTAL, x, y)
        }
    }
    /**
     * @param view show under it
     */
    fun showAsDropDown(view: View) {
        // Without this guard a second call would try to show an already visible popup.
        if (!popupWindow.isShowing) {
            fillRemainingHeight(view)
            popupWindow.showAsDropDown(view)
        }
    }
    fun showDropDownWithSize(view: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            fillRemainingHeight(view)
            popupWindow.showAsDropDown(view, x, y)
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {

    }

    /**
     * Runs on every dismissal, even if dimWindow was never called. Setting alpha to 1 undoes the
     * 0.4 set by dimWindow.
     */
    override fun onDismiss() {
        try {
            val context: Context? = context
            if (context is Activity) {
                val lp: WindowManager.LayoutParams = context.window.attributes
                lp.alpha = 1f
                context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                context.window.attributes = lp
            }
        } catch (e: java.lang.Exception) {
        }
    }
}
