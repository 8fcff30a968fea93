package ad.express.feed

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The feed's pull-to-refresh frame: pulling the list down asks for a refresh, while refreshing is enabled. */
class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    fun setRefreshEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun finishRefresh() {
        isRefreshing = false
    }
}
