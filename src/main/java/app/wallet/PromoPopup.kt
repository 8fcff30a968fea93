package app.wallet

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AppResources
import app.ads.interstitial.PopupHelper

/**
 * Promo Popup Manager
 * 
 * Manages promotional popup display at the top of an activity.
 * Provides static instance management and delayed dismissal functionality.
 */
class PromoPopup(context: Context) {
    private lateinit var popup: PopupHelper
    private lateinit var clickArea: View
    private lateinit var logoView: ImageView
    private lateinit var picView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView

    init {
        popup = PopupHelper(
            context,
            -1,
            -1,
            AppResources.PopupStyles.promoPopup
        )
        popup.popupWindow?.isFocusable = false
        popup.popupWindow?.isOutsideTouchable = false
        popup.popupWindow?.animationStyle = AppResources.AnimationStyles.popupAnimation
        clickArea = popup.contentView!!.findViewById<View>(AppResources.ActivityIds.popupRoot)!!
        logoView = popup.contentView!!.findViewById<ImageView>(AppResources.ActivityIds.popupLogo)!!
        picView = popup.contentView!!.findViewById<ImageView>(AppResources.ActivityIds.popupPic)!!
        titleView = popup.contentView!!.findViewById<TextView>(AppResources.ActivityIds.popupTitle)!!
        descView = popup.contentView!!.findViewById<TextView>(AppResources.ActivityIds.popupDesc)!!
    }

    companion object {
        private var instance: PromoPopup? = null

        /**
         * Prepares a new promo popup instance with specified content
         * @param activity Current activity
         * @param logoRes Resource ID for logo icon
         * @param picRes Resource ID for promo image
         * @param titleRes Resource ID for promo title
         * @param descRes Resource ID for promo description
         * @param listener Click listener for popup interaction
         */
        public fun show(
            activity: Activity,
            logoRes: Int,
            picRes: Int,
            titleRes: Int,
            descRes: Int,
            listener: View.OnClickListener?
        ) {
            if (activity.isFinishing) return

            instance?.dismiss()

            instance = PromoPopup(activity)
            val current = instance ?: return

            if (current.popup == null) {
                current.dismiss()
                return
            }

            current.setClickListener(listener)
            current.setLogoResource(logoRes)
            current.setPicResource(picRes)
            current.setTitle(titleRes)
            current.setDescription(descRes)
        }

        /**
         * Clears the static instance reference
         */
        public fun clearInstance() {
            instance = null
        }

        /**
         * Displays the prepared popup on the given activity
         * @param activity Activity to show popup on
         */
        public fun showCurrent(activity: Activity) {
            instance?.let { popupInstance ->
                popupInstance.show(activity)
            }
        }

        /**
         * Creates and immediately shows popup on current tracked activity
         * @param logoRes Resource ID for logo icon
         * @param picRes Resource ID for promo image
         * @param titleRes Resource ID for promo title
         * @param descRes Resource ID for promo description
         * @param listener Click listener for popup interaction
         */
        public fun showOnCurrentActivity(
            logoRes: Int,
            picRes: Int,
            titleRes: Int,
            descRes: Int,
            listener: View.OnClickListener?
        ) {
            val currentActivity = ActivityTracker.getInstanceLazy().currentActivity
            if (currentActivity == null || currentActivity.isFinishing) return

            instance?.dismiss()

            instance = PromoPopup(currentActivity)
            val current = instance ?: return

            if (current.popup == null) {
                current.dismiss()
                return
            }

            current.setClickListener(listener)
            current.setLogoResource(logoRes)
            current.setPicResource(picRes)
            current.setTitle(titleRes)
            current.setDescription(descRes)
            current.show(currentActivity)
        }
    }

    private var handler = Handler(Looper.getMainLooper())

    /**
     * Dismisses the popup and cleans up resources
     * Called after delayed timeout or explicit dismissal
     */
    fun dismiss() {
        popup?.dismiss()
        handler?.removeCallbacksAndMessages(null)
        instance = null
    }

    /**
     * Sets the click listener for the popup click area
     * @param listener Click listener to handle popup interactions
     */
    fun setClickListener(listener: View.OnClickListener?) {
        clickArea.setOnClickListener(listener)
    }

    /**
     * Sets the description text from resource ID
     * @param resId Resource ID for promo description
     */
    fun setDescription(resId: Int) {
        descView?.text = clickArea.context?.getString(resId)
    }

    /**
     * Sets the logo image resource if valid
     * @param resId Resource ID for logo icon, ignored if 0
     */
    fun setLogoResource(resId: Int) {
        if (resId != 0) {
            logoView?.setImageResource(resId)
        }
    }

    /**
     * Sets the promo picture resource or hides view if 0
     * @param resId Resource ID for promo image, 0 to hide view
     */
    fun setPicResource(resId: Int) {
        if (resId == 0) {
            picView.visibility = View.GONE
        } else {
            picView?.setImageResource(resId)
        }
    }

    /**
     * Sets the title text from resource ID
     * @param resId Resource ID for promo title
     */
    fun setTitle(resId: Int) {
        titleView?.text = clickArea.context?.getString(resId)
    }

    /**
     * Shows the popup on specified activity with 5-second auto-dismiss
     * @param activity Activity to display popup on
     */
    fun show(activity: Activity) {
        val decorView = activity.window.decorView

        if (decorView.windowToken == null) {
            // The decor view is not attached yet, so try again shortly
            handler?.postDelayed({ repositionSafely(decorView, activity) }, 200)
        } else {
            popup.showTop(decorView, 0, 0)
        }

        // Automatic dismiss after 5 seconds
        handler?.postDelayed({ dismiss() }, 5000)
    }

    /**
     * Shows the popup at the top of decorView if it is attached to a window
     * @param decorView Activity's decor view to attach popup to
     * @param activity Activity to check for finishing state
     */
    fun repositionIfAttached(decorView: View, activity: Activity) {
        if (decorView.windowToken != null) {
            if (!activity.isFinishing) {
                popup.showTop(decorView, 0, 0)
            }
        }
    }

    /**
     * Safely shows the popup if view is attached and activity is not finishing
     * @param decorView Activity's decor view to attach popup to
     * @param activity Activity to check for finishing state
     */
    fun repositionSafely(decorView: View, activity: Activity) {
        if (decorView.windowToken != null && !activity.isFinishing) {
            popup.showTop(decorView, 0, 0)
        }
    }
}
