/*
 * Drawable that paints a background bitmap, then a filled rounded rectangle inset from every edge,
 * then two LoadingBar objects. While running, each draw() posts a delayed empty message, and the
 * handler answers it with invalidateSelf(), which leads to the next draw(). This loop repeats
 * roughly every 16 ms until stop() clears running. The bars are built lazily on the first draw
 * because the second bar's x position depends on the canvas width.
 */
package app.rewards.ui

import ad.detail.keys.StringTable
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import app.ads.interstitial.AppResources

class LoadingDrawable(val context: Context) : Drawable(), Animatable {

    private val paint = Paint()
    private var running = false

    private val frameDelay = 16

    /**
     * Filled once, on the first draw, and never cleared, so a later change in canvas size keeps
     * the first positions.
     */
    private val bars = mutableListOf<LoadingBar>()

    private var strokeRadius = context.resources.getDimension(AppResources.Dimen.loadingRadius)
    private var inset = context.resources.getDimension(AppResources.Dimen.loadingInset)

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringTable.key("", ""))
    }

    // Redraws on each message while the animation is running
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            invalidateSelf()
        }
    }

    private fun initBars(canvas: Canvas) {
        // Re-reads both dimensions so the bars use current resource values.
        inset = context.resources.getDimension(AppResources.Dimen.loadingInset)
        strokeRadius = context.resources.getDimension(AppResources.Dimen.loadingRadius)
        val bar1 = LoadingBar()
        bar1.size = inset
        bar1.radius = strokeRadius
        bars.add(bar1)

        val bar2 = LoadingBar()
        // Right-aligns the second bar: for a width of 200, an inset of 10 and a radius of 4, x =
        // 200 - 10 - 4 = 186.
        bar2.x = (canvas.width - inset) - strokeRadius
        bar2.mode = 1003
        bar2.size = inset
        bar2.radius = strokeRadius
        bars.add(bar2)
    }

    override fun draw(canvas: Canvas) {
        val r = RectF(inset - 0, inset - 0, canvas.width - inset + 0, canvas.height - inset + 0)
        val bs = Rect(0, 0, canvas.width, canvas.height)

        val defaultBmp =
            (context.resources.getDrawable(UiResources.Drawable.loadingBackground, null) as BitmapDrawable).bitmap
        canvas.drawBitmap(defaultBmp, bs, bs, Paint())
        canvas.drawRoundRect(r, strokeRadius, strokeRadius, paint)

        if (bars.isEmpty()) {
            initBars(canvas)
        }

        for (bar in bars) {
            bar.draw(canvas)
        }

        if (running) {
            // Schedules the next frame; after stop(), no further message is posted.
            handler.sendEmptyMessageDelayed(0, frameDelay.toLong())
        }
    }

    override fun setAlpha(alpha: Int) {

    }


    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return -3
    }

    override fun start() {
        running = true
        // Starts the loop: this first draw() posts the message that keeps the frames coming.
        invalidateSelf()
    }

    override fun stop() {
        // Only stops further scheduling, so a message already queued still causes one more draw.
        running = false
    }

    override fun isRunning(): Boolean {
        return running
    }

}
