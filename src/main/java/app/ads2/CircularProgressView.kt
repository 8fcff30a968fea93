/*
 * Draws a circular progress indicator: a track arc spanning sweepRange degrees from startAngle,
 * with a progress arc on top whose sweep is progress scaled against maxProgress. The constructor
 * reads the styled attributes, then configurePaint sets up the stroke and restartAnimation
 * computes the target sweep. When animated, an ObjectAnimator drives the arc toward that sweep and
 * onDraw draws currentSweep; otherwise onDraw draws sweepAngle directly. Both arcs share one
 * Paint, so each draw step resets the colour and shader it needs. Most setters only store a value,
 * which takes effect on the next restartAnimation or redraw.
 */
package app.ads2

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import ad.detail.keys.StringTable
import app.adbanner.R

class CircularProgressView : View {
    /**
     * Called on every onDraw pass, not only when the value changes, so an implementation can
     * receive the same value many times.
     */
    interface ProgressListener { fun onProgress(progress: Float) }

    private var strokeWidth: Float = 0f
    /**
     * A value of 1 gives a round cap, 2 a square cap and any other value a butt cap;
     * configurePaint does the mapping.
     */
    private var capStyle: Int = 0
    private var radius: Float = 0f
    private var startAngle: Float = 0f
    private var rotationAngle: Float = 0f
    private var trackColor: Int = 0
    private var useGradient: Boolean = false
    private var progressColor: Int = 0
    private var gradientStartColor: Int = 0
    private var gradientEndColor: Int = 0
    private var animated: Boolean = false
    private var progress: Float = 0f
    /**
     * Target sweep in degrees, computed by restartAnimation; currentSweep is the sweep actually
     * drawn while animating.
     */
    private var sweepAngle: Float = 0f
    private var currentSweep: Float = 0f
    private var listener: ProgressListener? = null
    private var animator: ObjectAnimator? = null
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var sweepRange: Float = 360f
    private var animDuration: Long = 500L
    private var maxProgress: Float = 1f

    constructor(context: Context) : super(context) { readAttributes(null) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { readAttributes(attrs) }

    /**
     * Reads each attribute with its fallback value; the two calls at the end need every field
     * above to be set first.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        strokeWidth = arr.getDimension(R.styleable.CircularProgressView_cpv_strokeWidth, 0f)
        capStyle = arr.getInt(R.styleable.CircularProgressView_cpv_capStyle, 0)
        radius = arr.getDimension(R.styleable.CircularProgressView_cpv_radius, 0f)
        startAngle = arr.getFloat(R.styleable.CircularProgressView_cpv_startAngle, 0f)
        rotationAngle = arr.getFloat(R.styleable.CircularProgressView_cpv_rotationAngle, 0f)
        sweepRange = arr.getFloat(R.styleable.CircularProgressView_cpv_sweepRange, 360f)
        trackColor = arr.getColor(R.styleable.CircularProgressView_cpv_trackColor, Color.parseColor(StringTable.lookupKey("", "")))
        useGradient = arr.getBoolean(R.styleable.CircularProgressView_cpv_useGradient, false)
        progressColor = arr.getColor(R.styleable.CircularProgressView_cpv_progressColor, Color.parseColor(StringTable.lookupKey("", "")))
        gradientStartColor = arr.getColor(R.styleable.CircularProgressView_cpv_gradientStartColor, Color.parseColor(StringTable.lookupKey("", "")))
        gradientEndColor = arr.getColor(R.styleable.CircularProgressView_cpv_gradientEndColor, Color.parseColor(StringTable.lookupKey("", "")))
        animated = arr.getBoolean(R.styleable.CircularProgressView_cpv_animated, false)
        animDuration = arr.getInt(R.styleable.CircularProgressView_cpv_animationDuration, 500).toLong()
        maxProgress = arr.getFloat(R.styleable.CircularProgressView_cpv_maxProgress, 1f)
        progress = arr.getFloat(R.styleable.CircularProgressView_cpv_progress, 0f)
        configurePaint()
        restartAnimation()
    }

    fun setAnimated(flag: Boolean) { animated = flag }
    fun setTrackColor(c: Int) { trackColor = c }
    /**
     * Invalidates so that each new value set here is redrawn as the animated arc.
     */
    fun setCurrentSweep(s: Float) { currentSweep = s; invalidate() }
    fun setAnimDuration(d: Long) { animDuration = d }
    fun setGradientEndColor(c: Int) { gradientEndColor = c }
    fun setMaxProgress(m: Float) { maxProgress = m }
    fun setProgressListener(l: ProgressListener) { listener = l }

    /**
     * Must run again after strokeWidth or capStyle changes; setStrokeWidth calls it, but no setter
     * here changes capStyle.
     */
    fun configurePaint() {
        paint.strokeWidth = strokeWidth
        paint.strokeCap = when (capStyle) {
            1 -> Paint.Cap.ROUND
            2 -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        paint.style = Paint.Style.STROKE
    }

    /**
     * Only this setter recomputes the sweep; the other geometry setters wait for a later
     * restartAnimation or redraw.
     */
    fun setProgress(p: Float) { progress = p; restartAnimation() }
    fun setRadius(r: Float) { radius = r }
    fun setRotationAngle(angle: Float) { rotationAngle = angle }
    fun setGradientStartColor(c: Int) { gradientStartColor = c }
    fun setStartAngle(angle: Float) { startAngle = angle }
    fun setStrokeWidth(w: Float) { strokeWidth = w; configurePaint() }
    fun setSweepRange(r: Float) { sweepRange = r }
    fun setGradientEnabled(enabled: Boolean) { useGradient = enabled }

    /**
     * Clamps progress to maxProgress. With maxProgress 1 and sweepRange 360, a progress of 1.5
     * becomes 1 and a 360-degree sweep, while 0.25 gives 90 degrees.
     */
    fun restartAnimation() {
        progress = Math.min(progress, maxProgress)
        sweepAngle = progress / maxProgress * sweepRange
        // Resets the drawn sweep, so an animation always starts from an empty arc.
        currentSweep = 0f
        if (animated) {
            // Cancelling first stops two animators from driving the view at once when progress
            // changes mid-animation.
            animator?.cancel()
            // Only an end value is given, so the animator starts from the named property's current
            // value and moves toward sweepAngle.
            animator = ObjectAnimator.ofFloat(this, StringTable.lookupKey("", ""), sweepAngle)
            animator?.duration = animDuration
            animator?.start()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        val centerX = width / 2
        val centerY = height / 2
        // The space left inside the padding after reserving twice the stroke width, so the stroke
        // stays within the drawable area.
        val availW = (width - paddingLeft - paddingRight).toFloat() - strokeWidth * 2
        val availH = (height - paddingTop - paddingBottom).toFloat() - strokeWidth * 2
        // For a 200 by 300 view with no padding and a stroke of 10, the available sides are 180
        // and 280, so r is the smaller of 90 and radius.
        val r = Math.min(Math.floor((Math.min(availW, availH) / 2).toDouble()).toFloat(), radius)
        // Save and restore keep the rotation from carrying over to later drawing on the same
        // canvas.
        canvas.save()
        if (rotationAngle != 0f) canvas.rotate(rotationAngle, centerX.toFloat(), centerY.toFloat())
        val rect = RectF(centerX - r, centerY - r, centerX + r, centerY + r)
        drawTrack(canvas, rect)
        drawProgress(canvas, centerX, centerY, rect)
        canvas.restore()
    }

    private fun drawTrack(canvas: Canvas, rect: RectF) {
        // Clears any gradient shader left by the previous drawProgress call, so the track is drawn
        // in trackColor alone.
        paint.shader = null
        paint.color = trackColor
        canvas.drawArc(rect, startAngle, sweepRange, false, paint)
    }

    private fun drawProgress(canvas: Canvas, cx: Int, cy: Int, rect: RectF) {
        paint.color = progressColor
        // The gradient is centred on the view. When useGradient is false, the shader stays null
        // from drawTrack and progressColor is used.
        if (useGradient) paint.shader = SweepGradient(cx.toFloat(), cy.toFloat(), gradientStartColor, gradientEndColor)
        if (animated) {
            canvas.drawArc(rect, startAngle, currentSweep, false, paint)
            // With sweepRange 360 and maxProgress 1, a currentSweep of 90 reports 0.25; once the
            // sweep reaches sweepAngle, progress is reported exactly.
            listener?.let {
                // While animating, report the progress matching the currently drawn sweep
                val p = if (currentSweep == sweepAngle) progress else currentSweep * maxProgress / sweepRange
                it.onProgress(p)
            }
        } else {
            // Without animation, the full target sweep is drawn on every pass.
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint)
            listener?.onProgress(progress)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec))
    }

    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // For EXACTLY and UNSPECIFIED modes, the spec size is returned unchanged.
        return if (mode == MeasureSpec.AT_MOST) {
            // Wrap content: circle diameter including stroke plus horizontal padding
            val desired = (Math.ceil((radius.toDouble() + strokeWidth) * 2) + paddingLeft + paddingRight).toInt()
            Math.min(desired, size)
        } else size
    }
}
