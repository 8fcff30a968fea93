package ads.bidding

import adapter.anythink.ResourceIds
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 广告容器对话框
 *
 * 一个全屏无标题的对话框，用于全屏展示广告内容。
 *
 * 核心功能：
 * 1. 使用容器布局创建全屏 Dialog 窗口
 * 2. setContainerView() 可设置广告 View 到容器中
 * 3. 使用 lazy 延迟查找容器 FrameLayout
 */
class AdContainerDialog(context: Context) : Dialog(context) {
    val container by lazy { findViewById<FrameLayout>(ResourceIds.ContainerIds.ADCONTAINER)!! }

    /**
     * 设置广告 View 到容器中（替换原有内容）
     *
     * @param view 广告 View
     */
    fun setContainerView(view: View) {
        container.removeAllViews()
        container.addView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置无标题样式
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置对话框布局
        setContentView(ResourceIds.LayoutIds.AD_CONTAINER_DIALOG)
        // 设置全屏大小
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
