package extensions

import ad.detail.keys.StringDecoder
import app.ads.interstitial.GridSpacingItemDecoration
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Method

/**
 * 扩展 TextView，快速设置删除线
 * @receiver TextView 需要设置删除线的 TextView 实例
 */
fun TextView.strikeThrough() {
    val text = this.text
    val spannableString = SpannableString(text)
    spannableString.setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}

/**
 * 扩展 Float，将 dp 值转换为 px
 * @receiver Float 要转换的 dp 值
 * @return Float 转换后的 px 值
 */
fun Float.dpToPx(): Float {
    val density = Resources.getSystem().displayMetrics.density
    return this * density + 0.5f
}

/**
 * 扩展 TextView，给指定文本添加下划线效果
 * @receiver TextView 需要处理的 TextView 实例
 * @param targetText 要添加下划线的目标文本（如"您已经同意《用户协议》"中的"《用户协议》"）
 */
fun TextView.underlineText(targetText: String) {
    val text = this.text.toString()
    // 文本为空或不包含目标文本时直接返回
    if (text.isEmpty() || !text.contains(targetText) || targetText.isEmpty()) {
        return
    }

    // 创建可修改的 SpannableString
    val spannableString = SpannableString(text)

    // 找到目标文本的起始和结束位置
    val start = text.indexOf(targetText)
    val end = start + targetText.length

    // 添加下划线样式
    spannableString.setSpan(
        UnderlineSpan(),  // 下划线 Span
        start,                  // 开始位置
        end,                    // 结束位置
        0                       // 标志位（0 表示默认）
    )

    // 设置到 TextView
    this.text = spannableString
}

/**
 * 给 AppCompatActivity 注册 ActivityResult 回调（Kotlin 扩展）
 */
fun AppCompatActivity.registerActivityResult(
    callback: (androidx.activity.result.ActivityResult) -> Unit
): androidx.activity.result.ActivityResultLauncher<android.content.Intent> {
    return registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        callback(result)
    }
}

/**
 * 给 Fragment 注册 ActivityResult 回调（Kotlin 扩展）
 */
fun Fragment.registerFragmentActivityResult(
    callback: (androidx.activity.result.ActivityResult) -> Unit
): androidx.activity.result.ActivityResultLauncher<android.content.Intent> {
    return registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        callback(result)
    }
}

/**
 * 扩展 Int，将 dp 值转换为整数 px
 * @receiver Int 要转换的 dp 值
 * @return Int 转换后的 px 值（四舍五入）
 */
fun Int.dpToPxInt(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density + 0.5f).toInt()
}

/**
 * 高亮显示目标文本两边的内容
 * @param fullText 完整的大段文本
 * @param startText 起始分隔文本（如"您已经同意"）
 * @param endText 结束分隔文本（如"和"）
 * @param highlightColor 高亮颜色
 * @return 处理后的 SpannableStringBuilder
 */
fun highlightBetween(fullText: String, startText: String, endText: String, highlightColor: Int): SpannableStringBuilder {
    val startIndex = fullText.indexOf(startText)
    val highlightStart = startIndex + startText.length
    val highlightEnd = fullText.lastIndexOf(endText)

    return SpannableStringBuilder(fullText).apply {
        setSpan(ForegroundColorSpan(highlightColor), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(android.graphics.Typeface.BOLD), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 获取颜色（兼容低版本）
 */
fun Context.getColorCompat(colorRes: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(colorRes, theme)
    } else {
        @Suppress("DEPRECATION")
        resources.getColor(colorRes)
    }
}

/**
 * 扩展 Float，将 sp 值转换为 px
 * @receiver Float 要转换的 sp 值
 * @param context Context 上下文，用于获取屏幕密度
 * @return Float 转换后的 px 值
 */
fun Float.spToPx(context: Context): Float {
    val scale = context.resources.displayMetrics.scaledDensity
    return this * scale + 0.5f
}

/**
 * 扩展 Float，将 px 值转换为 sp
 * @receiver Float 要转换的 px 值
 * @param context Context 上下文，用于获取屏幕密度
 * @return Float 转换后的 sp 值
 */
fun Float.pxToSp(context: Context): Float {
    val scale = context.resources.displayMetrics.scaledDensity
    return this / scale + 0.5f
}

/**
 * 扩展 AppCompatActivity，快速启动指定 Activity
 * @receiver AppCompatActivity 当前 AppCompatActivity 实例
 * @param T 目标 AppCompatActivity 类型
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.startActivityFromActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * 扩展 Fragment，快速启动指定 Activity
 * @receiver Fragment 当前 Fragment 实例
 * @param T 目标 AppCompatActivity 类型
 */
inline fun <reified T : AppCompatActivity> Fragment.startActivityFromFragment() {
    startActivity(Intent(requireContext(), T::class.java))
}

/**
 * 扩展 Context，快速启动指定 Activity
 * @receiver Context 当前 Context 实例（如 Application 或 AppCompatActivity）
 * @param T 目标 AppCompatActivity 类型
 */
inline fun <reified T : AppCompatActivity> Context.startActivityWithContext() {
    startActivity(Intent(this, T::class.java))
}

/**
 * 扩展 View 或 Fragment 的视图，显示视图
 * 注意：需要传入 View 或 Fragment 的 view（如 fragment.view）
 */
fun View?.setVisible() {
    this?.visibility = View.VISIBLE
}

/**
 * 扩展 View 或 Fragment 的视图，隐藏视图（保留空间）
 * 注意：需要传入 View 或 Fragment 的 view（如 fragment.view）
 */
fun View?.setInvisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * 扩展 View 或 Fragment 的视图，隐藏视图（不保留空间）
 * 注意：需要传入 View 或 Fragment 的 view（如 fragment.view）
 */
fun View?.setGone() {
    this?.visibility = View.GONE
}

/**
 * 扩展 View，获取视图的可见性状态
 * @receiver View 当前 View 实例
 * @return Boolean 视图是否可见（visibility == View.VISIBLE）
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * 扩展 View，获取视图的隐藏状态（不保留空间）
 * @receiver View 当前 View 实例
 * @return Boolean 视图是否隐藏（visibility == View.GONE）
 */
val View.isGone: Boolean
    get() = visibility == View.GONE

/**
 * 扩展 Activity，通过反射读取样式属性，并交由 ActivityInfo 的静态方法判断
 * @receiver Activity 当前 Activity 实例
 * @return Boolean 反射方法的返回值，出现异常时为 false
 */
val Activity.activityInfoStyleFlag: Boolean
    get() {
        var isFlagSet = false
        try {
            // 1. 反射获取静态 int 数组字段
            val holderClass = Class.forName(StringDecoder.decode("", ""))
            val declaredField = holderClass.getField(StringDecoder.decode("", ""))
            // 静态字段，传 null 获取值
            val styleArray = declaredField.get(null) as IntArray

            // 2. 获取 Activity 的样式属性
            val ta: TypedArray = obtainStyledAttributes(styleArray)

            // 3. 反射调用 ActivityInfo 的静态方法进行判断
            val activityInfoClass = ActivityInfo::class.java
            val method: Method = activityInfoClass.getMethod(StringDecoder.decode("", ""), TypedArray::class.java)
            // 允许反射访问该方法
            method.isAccessible = true
            isFlagSet = method.invoke(null, ta) as Boolean
            method.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isFlagSet
    }

/**
 * 扩展 Activity，强制重置当前 Activity 的屏幕方向为默认状态
 * 通过反射修改 Activity 内部的屏幕方向配置
 * @receiver Activity 需要重置屏幕方向的 Activity 实例
 */
fun Activity.resetScreenOrientation() {
    try {
        // 1. 解密反射所需的字段名
        val infoField = StringDecoder.decode("", "")

        // 2. 反射获取 Activity 声明的字段
        val field = Activity::class.java.getDeclaredField(infoField)
        field.isAccessible = true  // 允许访问私有字段

        // 3. 获取 Activity 内部的 ActivityInfo 实例（存储方向配置）
        val activityInfo = field[this] as ActivityInfo

        // 4. 重置屏幕方向为系统默认（UNSPECIFIED 表示交由系统根据设备状态决定方向）
        activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // 5. 关闭字段访问权限
        field.isAccessible = false
    } catch (e: Exception) {
        // 处理反射可能出现的异常（如字段不存在、权限不足等）
        e.printStackTrace()
    }
}

/**
 * 扩展 View.expandTouchAreaPost 快捷方法
 * 使用示例：myButton.expandTouchAreaPost(30)
 */
fun View.expandTouchAreaPost(touchAreaIncrease: Int = 20) {
    val parentView = parent as View
    parentView.post {
        setExpandedTouchDelegate(this, touchAreaIncrease, parentView)
    }
}

private fun setExpandedTouchDelegate(child: View, touchAreaIncrease: Int, parent: View) {
    val bonusRect = Rect()
    child.getHitRect(bonusRect)
    bonusRect.top -= touchAreaIncrease
    bonusRect.bottom += touchAreaIncrease
    bonusRect.left -= touchAreaIncrease
    bonusRect.right += touchAreaIncrease
    parent.touchDelegate = TouchDelegate(bonusRect, child)
}



/**
 * 扩展 RecyclerView 添加网格间距装饰的快捷方法
 *
 * @param spanCount 列数
 * @param spacing 统一设置边距和内容间距
 */
fun RecyclerView.addGridItemDecoration(
    spanCount: Int,
    spacing: Int
) {
    addItemDecoration(
        GridSpacingItemDecoration(
            spanCount,
            spacing,
            spacing,
            false
        )
    )
}

/**
 * 扩展 View，创建用于组件就地缩放的 ValueAnimator（直接作用于当前View）
 * @param repeat 是否循环动画（默认 true）
 * @param animDuration 动画时长（毫秒，默认 2000ms）
 * @return 缩放动画（ValueAnimator）
 */
fun View.createPulseAnimator(repeat: Boolean = true, animDuration: Long = 2000L): ValueAnimator {
    return ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f, 0.95f, 1.0f).apply {
        duration = animDuration // 保留传入的动画时长
        interpolator = LinearInterpolator() // 显式使用线性插值器，避免系统默认的 AccelerateDecelerateInterpolator

        if (repeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        addUpdateListener { applyScale(this@createPulseAnimator, it) }
    }
}

// 缩放逻辑
private fun applyScale(view: View, valueAnimator: ValueAnimator) {
    val scale = valueAnimator.animatedValue as Float
    view.scaleX = scale
    view.scaleY = scale
}

// 创建从 0 到 360 变化的 ObjectAnimator
fun View.createObjectSpinAnimator(repeat: Boolean = true): ObjectAnimator =
    ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 0f, 360f).apply {
        duration = 1500
        if (repeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        interpolator = LinearInterpolator()
    }

// 创建元素在原地旋转的 ValueAnimator
fun View.createRotationAnimator(repeat: Boolean = true): ValueAnimator =
    ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1500
        interpolator = LinearInterpolator()
        if (repeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        addUpdateListener {
            applyRotation(this@createRotationAnimator, it)
        }
    }

private fun applyRotation(view: View, valueAnimator: ValueAnimator) {
    val rotation = valueAnimator.animatedValue as Float
    view.rotation = rotation
}

/** Cancels this endless animator when the owner is destroyed, so that it does not outlive its screen. */
fun <T : Animator> T.cancelOnDestroy(owner: LifecycleOwner): T = apply {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver { override fun onDestroy(owner: LifecycleOwner) = cancel() })
}


// 扩展 View，创建摇晃动画
fun View.createShakeAnimator(): ValueAnimator {
    val propertyName = StringDecoder.decode("", "")
    val shakeDistance = 10f
    val animator = ObjectAnimator.ofFloat(
        this,
        propertyName,
        -shakeDistance, 0f, shakeDistance, 0f
    ).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 1
        repeatMode = ValueAnimator.RESTART
    }

    return animator
}

/**
 * 扩展 DialogFragment，安全显示方法（仅在 context 为 AppCompatActivity 时显示）
 */
fun DialogFragment.showDialogSafely(tag: String = StringDecoder.decode("", "")) {
    if (context == null || context !is AppCompatActivity) return

    val activity = context as AppCompatActivity
    activity.supportFragmentManager.let { fragmentManager ->
        show(fragmentManager, tag)
    }
}
