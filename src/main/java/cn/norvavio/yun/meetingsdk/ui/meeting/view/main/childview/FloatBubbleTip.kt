/*
 * Inflates a bubble layout into a caller-supplied container and keeps references to its root view,
 * text view and shadow card. Visibility and text changes are posted to the views. Call
 * addToContainer first: until then the held views are null, so hide, show, setContent,
 * performClick, removeSelf and setTrianglePosition do nothing. Clicking the bubble forwards the
 * click to the listener from setBubbleClickListener and then hides the bubble.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard

/**
 * 浮动气泡View
 */
class FloatBubbleTip(val context: Context) {

    companion object {
        const val TAG = "FloatBubbleTip"
    }

    //父View
    private var parentView: ViewGroup? = null

    //真视图
    private var contentView: View? = null

    //展示的内容
    private var tvTip: TextView? = null

    //ShadowView真视图
    var svcRootView: ShadowViewCard? = null;

    //气泡点击事件监听
    private var listener: View.OnClickListener? = null

    //创建并填充到容器中
    fun addToContainer(
            parent: ViewGroup,
            layoutParams: ViewGroup.LayoutParams? = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
    ) {
        parentView = parent
        context?.run {
            // The layout is inflated with a null root, so the layoutParams passed to addView
            // decide its size, which by default is wrap_content in both directions.
            val view = LayoutInflater.from(this).inflate(R.layout.meetingsdk_float_bubble_right, null)
            svcRootView = view?.findViewById(R.id.svc_bubble_root_view)
            tvTip = view?.findViewById(R.id.tv_content)

            //保证view之前没有被添加过
            removeSelf()
            parentView?.addView(view, layoutParams)
            contentView = view
            // The listener runs before hide. If the listener calls show(), that VISIBLE update is
            // posted before hide's GONE update, so the bubble still ends up hidden.
            view?.setOnClickListener {
                Log.d(TAG, "onclick bubble :${this.hashCode()}")
                listener?.onClick(it)
                hide()
            }
        }
    }

    //控制view的显示与隐藏
    private fun setVisible(view: View?, visible: Int) {
        view?.let {
            // The change runs later on the view's UI queue in posting order, so the last hide or
            // show posted decides the final state.
            it.post {
                it.visibility = visible
            }
        }
    }

    //隐藏view
    fun hide() {
        setVisible(contentView, View.GONE)
    }

    //显示view
    fun show() {
        setVisible(contentView, View.VISIBLE)
    }

    //执行手势点击效果
    fun performClick() {
        contentView?.performClick()
    }

    //执行当前气泡view的删除操作，和parent没有关系。
    fun removeSelf() {
        contentView?.let {
            if (it.parent is ViewGroup) (it.parent as ViewGroup).removeView(it)
        }
    }

    //监听气泡被点击
    fun setBubbleClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    //设置显示内容
    fun setContent(contentText: String) {
        // The text is also set through a post, so it appears after any updates already queued on
        // that view.
        tvTip?.post {
            tvTip?.text = contentText
        }
    }

    //设置三角形位置
    fun setTrianglePosition(gravity: Int, triangleStart: Int) {
        try {
            // Only Gravity.BOTTOM is handled, and any other gravity leaves the triangle unchanged.
            // The 8dp offset is converted to pixels and passed as both trailing arguments.
            if (gravity == Gravity.BOTTOM) {
                val offset = Dp2Px.convert(context, 8f)
                svcRootView?.setTriangleInfo(Gravity.BOTTOM, triangleStart, offset, offset)
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            e.printStackTrace()
        }
    }
}
