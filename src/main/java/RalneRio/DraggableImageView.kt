package RalneRio

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import ad.detail.keys.StringDecoder

// ═══════════════════════════════════════════════════════════
// DraggableImageView — Draggable + edge-snapping image view
//
// Behavior:
//   ACTION_DOWN: start tracking, disallow parent intercept
//   ACTION_MOVE: drag by delta (raw X/Y), clamped to parent
//   ACTION_UP:  snap to nearest horizontal edge with animation
//
// The user can position it anywhere, then it snaps
// to the left or right edge.
//
// Touches are consumed here while dragging or away from an
// edge; only at an edge are they delegated to
// super.onTouchEvent(), so clicks work there.
// ═══════════════════════════════════════════════════════════
class DraggableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lastTouchX = 0
    private var lastTouchY = 0
    private var parentHeight = 0
    private var parentWidth = 0
    private var isDragging = false

    val isAtEdge: Boolean
        get() = !isDragging && (x == 0f || x == (parentWidth - width).toFloat())

    fun snapToEdge(rawX: Int) {
        // Below 50% → snap left (x=0), else snap right
        if (rawX >= parentWidth / 2) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(500L)
                .xBy((parentWidth - width) - this.x).start()
        } else {
            ObjectAnimator.ofFloat(this, StringDecoder.lookupKey("", ""), x, 0f).apply {
                interpolator = DecelerateInterpolator()
                duration = 500L
            }.start()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val rawX = it.rawX.toInt()
            val rawY = it.rawY.toInt()
            when (MotionEvent.ACTION_MASK and it.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed = true
                    isDragging = false
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastTouchX = rawX
                    lastTouchY = rawY
                    parent?.let { p ->
                        val pv = p as ViewGroup
                        parentHeight = pv.height
                        parentWidth = pv.width
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    isDragging = parentHeight > 0.2f && parentWidth > 0.2f
                    if (isDragging) {
                        val deltaX = rawX - lastTouchX
                        val deltaY = rawY - lastTouchY
                        val dist = Math.sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toInt()
                        if (dist == 0) isDragging = false
                        if (isDragging) {
                            var newX = x + deltaX
                            val newY = y + deltaY
                            // Clamp to parent bounds
                            val clampedX = when {
                                newX < 0f -> 0f
                                newX > (parentWidth - width) -> (parentWidth - width).toFloat()
                                else -> newX
                            }
                            val clampedY = when {
                                newY < 0f -> 0f
                                newY + height > parentHeight -> (parentHeight - height).toFloat()
                                else -> newY
                            }
                            setX(clampedX)
                            setY(clampedY)
                            lastTouchX = rawX
                            lastTouchY = rawY
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!isAtEdge) {
                        isPressed = false
                        snapToEdge(rawX)
                    }
                }
            }
        }
        return !isAtEdge || super.onTouchEvent(event)
    }
}
