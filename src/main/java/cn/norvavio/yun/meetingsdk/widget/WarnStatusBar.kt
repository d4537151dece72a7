/*
 * Shows a clickable warning strip that inflates its own layout and can switch between shown and
 * hidden. It sets a network-error text for tip type 0, and tapping the container asks the app-wide
 * fragment callback to show a fragment. setVisible and setWarnTip post their work to the view's
 * queue, which makes them callable from any thread. The companion functions then change the view
 * on the UI thread in the order the calls were posted.
 */
package cn.norvavio.yun.meetingsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

class WarnStatusBar : LinearLayout, View.OnClickListener {
    var tipView: TextView? = null
    var containerView: View? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    /**
     * Called from every constructor; it inflates the layout into this LinearLayout and caches the
     * views that later calls touch.
     */
    fun initView() {
        View.inflate(context, R_2.layout.meetingsdk_layout_warn_status_bar, this)
        containerView = findViewById(R_2.id.cl_container)
        val mImageView = findViewById<ImageView>(R_2.id.iv_warn_icon)
        tipView = findViewById(R_2.id.tv_warn_tip)
        containerView?.setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 显示或隐藏控件
     */
    @Synchronized
    fun setVisible(visible: Boolean) {
        // @Synchronized guards only the post call; the visibility change itself runs later on the
        // UI thread.
        post { applyVisible(visible, this) }
    }

    @Synchronized
    fun setWarnTip(type: Int) {
        post { applyWarnTip(type, this) }
    }

    override fun onClick(view: View) {
        if (view.id == R_2.id.cl_container) {
            // If no fragment callback is set, the click does nothing.
            val fragmentCallback = MeetingSDKApp.getInstance().fragmentCallback
            fragmentCallback?.showFragment(21, "")
        }
    }

    companion object {
        private const val TAG = "WarnStatusBar"
        /**
         * Only switches between GONE and VISIBLE, so a bar set to INVISIBLE elsewhere stays
         * unchanged; every call is logged.
         */
        fun applyVisible(visible: Boolean, statusBar: WarnStatusBar) {
            if (visible) {
                if (statusBar.visibility == GONE) {
                    statusBar.visibility = VISIBLE
                }
            } else {
                if (statusBar.visibility == VISIBLE) {
                    statusBar.visibility = GONE
                }
            }
            LogUtil.i(TAG, "setVisible: $visible")
        }

        /**
         * Only type 0 changes the text. Other types keep the previous text but still reveal a
         * hidden bar.
         */
        fun applyWarnTip(type: Int, statusBar: WarnStatusBar) {
            if (type == 0) {
                statusBar.tipView?.setText(R_2.string.meetingsdk_net_error)
            }
            if (statusBar.visibility == GONE) {
                statusBar.visibility = VISIBLE
            }
        }
    }
}
