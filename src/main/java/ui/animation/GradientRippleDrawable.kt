/*
 * Paints a rounded rectangle filled with a solid color or a vertical gradient and, while running,
 * a circle growing from the center. Each draw while running posts a delayed message to its own
 * handler, and handling that message invalidates the drawable, which causes the next draw. start
 * and stop just set the flag and request a redraw.
 */
package ui.animation

import ad.detail.keys.StringDecoder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import app.ads.interstitial.R

class GradientRippleDrawable(context: Context) : Drawable(), Animatable {
    private var running = false
    private val ripplePaint: Paint = Paint()
    private var backgroundPaint: Paint = Paint()
    private var colors: IntArray? = null
    private var shader: Shader? = null
    private var cornerRadius = 54f
    private var rippleRadius = 15f
    /**
     * Pixels added to the ripple radius on each frame, and also the radius it restarts at.
     */
    private var speed = 15f
    private val handler: Handler

    init {
        speed = context.resources.getDimension(R.dimen.ripple_speed)
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = Color.parseColor(StringDecoder.lookupKey("", ""))
        ripplePaint.isAntiAlias = true
        ripplePaint.style = Paint.Style.FILL
        ripplePaint.color = Color.parseColor(StringDecoder.lookupKey("", ""))
        // A no-argument Handler binds to the current thread's Looper, so construct this on a
        // thread that has one.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                invalidateSelf()
            }
        }
    }

    fun getColors(): IntArray? {
        return colors
    }

    fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    fun setColors(gradientColors: IntArray) {
        colors = gradientColors
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun setNullableColors(gradientColors: IntArray?) {
        colors = gradientColors
    }

    fun setRippleColor(color: Int) {
        ripplePaint.color = color
    }

    fun setSpeed(_speed: Int) {
        speed = _speed.toFloat()
    }

    override fun draw(canvas: Canvas) {
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // Once built, the shader is kept, so the gradient keeps the colors and height from the
        // draw that built it.
        if (colors != null && shader == null) {
            shader = LinearGradient(
                0f, 0f, 0f, height,
                colors!!,
                null, Shader.TileMode.CLAMP
            )
            backgroundPaint.shader = shader
        }
        val bounds = RectF(0f, 0f, width, height)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)
        if (running) {
            canvas.drawCircle(
                canvas.width / 2f,
                canvas.height / 2f,
                rippleRadius,
                ripplePaint
            )
            // restart the ripple once it has grown past half the width
            rippleRadius = if (rippleRadius > canvas.width / 2) {
                speed
            } else {
                rippleRadius + speed
            }
            // About 16 ms later handleMessage invalidates and the next draw posts again; once stop
            // clears the flag no message is posted and the loop ends.
            handler.sendEmptyMessageDelayed(0, 16)
        }
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun start() {
        running = true
        invalidateSelf()
    }

    override fun stop() {
        running = false
        invalidateSelf()
    }
}
