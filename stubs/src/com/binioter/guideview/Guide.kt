// Stand-in for GuideView's Guide (com.binioter.guideview, not served by the registry): shown over an activity,
// it dims the screen, leaves the target view lit in a rounded hole and shows the components beside it, until
// the target is tapped (or any spot, when the builder says so); the listener hears of the show and the dismiss.
package com.binioter.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class Guide internal constructor(private val spec: A230Akk3kkk_2) {
    private var mask: View? = null

    fun show(activity: Activity) {
        if (mask != null) return
        val layer = Mask(activity, spec) { dismiss() }
        (activity.window.decorView as ViewGroup).addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mask = layer
        spec.listener?.A1vv287vvvA()
    }

    fun Aa735aa3aAa(activity: Activity) = show(activity)

    fun dismiss() {
        val layer = mask ?: return
        (layer.parent as? ViewGroup)?.removeView(layer)
        mask = null
        spec.listener?.onDismiss()
    }
}

@SuppressLint("ViewConstructor")
private class Mask(context: Context, private val spec: A230Akk3kkk_2, private val onDone: () -> Unit) :
    ViewGroup(context), ViewTreeObserver.OnGlobalLayoutListener {
    private val dp = resources.displayMetrics.density
    private val hole = RectF()
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(spec.alpha, 0, 0, 0) }
    private val components = spec.components.toList()

    init {
        setWillNotDraw(false)
        val inflater = LayoutInflater.from(context)
        components.forEach { addView(it.getView(inflater)) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    // The target may move or get its size after the guide is shown: follow it.
    override fun onGlobalLayout() {
        val old = RectF(hole)
        updateHole()
        if (old != hole) {
            requestLayout()
            invalidate()
        }
    }

    private fun updateHole() {
        val target = spec.target
        if (target == null || !target.isShown || target.width == 0) {
            hole.setEmpty()
            return
        }
        val at = IntArray(2).also { target.getLocationOnScreen(it) }
        val me = IntArray(2).also { getLocationOnScreen(it) }
        val pad = spec.padding * dp
        val left = (at[0] - me[0]).toFloat()
        val top = (at[1] - me[1]).toFloat()
        hole.set(left - pad, top - pad, left + target.width + pad, top + target.height + pad)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST))
        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        updateHole()
        components.forEachIndexed { i, c ->
            val v = getChildAt(i)
            val w = v.measuredWidth.toFloat()
            val h = v.measuredHeight.toFloat()
            val alongX = when (c.getFitPosition()) {
                Component.FIT_START -> hole.left
                Component.FIT_END -> hole.right - w
                else -> hole.centerX() - w / 2
            }
            val alongY = when (c.getFitPosition()) {
                Component.FIT_START -> hole.top
                Component.FIT_END -> hole.bottom - h
                else -> hole.centerY() - h / 2
            }
            val (x, y) = when (c.getAnchor()) {
                Component.ANCHOR_LEFT -> hole.left - w to alongY
                Component.ANCHOR_RIGHT -> hole.right to alongY
                Component.ANCHOR_TOP -> alongX to hole.top - h
                Component.ANCHOR_BOTTOM -> alongX to hole.bottom
                else -> hole.centerX() - w / 2 to hole.centerY() - h / 2
            }
            val left = (x + c.getXOffset() * dp).toInt().coerceAtMost(width - v.measuredWidth).coerceAtLeast(0)
            val top = (y + c.getYOffset() * dp).toInt().coerceAtMost(height - v.measuredHeight).coerceAtLeast(0)
            v.layout(left, top, left + v.measuredWidth, top + v.measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (!hole.isEmpty) path.addRoundRect(hole, spec.corner * dp, spec.corner * dp, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP &&
            (spec.dismissOnAnyTap || hole.isEmpty || hole.contains(event.x, event.y))
        ) onDone()
        return true
    }
}
