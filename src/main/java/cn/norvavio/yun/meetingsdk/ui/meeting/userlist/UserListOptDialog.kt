/*
 * Builds a popup menu with two bulk actions, reject all and accept all, and forwards taps on them
 * to a ClickCallBack. Construction does everything: the init block inflates the layout, wires or
 * dims the two entries depending on mIsClickAble, then sizes and configures the window.
 * mIsClickAble is read only during construction, so changing it afterwards neither attaches nor
 * removes listeners. Pad devices get a full-width menu and other devices a fixed width.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

open class UserListOptDialog(
    private var context: Activity,
    private var mListener: ClickCallBack,
    var mIsClickAble: Boolean
) : PopupWindow(), View.OnClickListener {

    private var mRootView: View? = null

    /**
     * loadLayout must run before initContent, because initContent hands mRootView to
     * setContentView.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        loadLayout(inflater)
        initContent()
    }

    private fun initContent() {
        setContentView(mRootView)
        if (MeetingSDKApp.getInstance().isPad) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            width = Dp2Px.convert(context, 144f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Focusable together with outside-touchable makes a tap outside the popup dismiss it;
        // disabling clipping lets the window extend past the screen edges.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        isClippingEnabled = false

        // Sets PopupWindow's private mLayoutInScreen flag by reflection; if the field cannot be
        // found or set, the exception is only printed and the popup keeps its default layout
        // behaviour.
        try {
            val mLayoutInScreen = PopupWindow::class.java.getDeclaredField("mLayoutInScreen")
            mLayoutInScreen.isAccessible = true
            mLayoutInScreen[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView(rootView: View?) {
        // When clickable, each entry gets a listener that calls one callback method. Otherwise no
        // listeners are attached and both entries are drawn at 30% alpha. The safe calls skip any
        // view the layout lacks.
        if (mIsClickAble) {
            val tvAllRefuse = rootView?.findViewById<TextView>(R.id.tv_all_refuse)
            tvAllRefuse?.setOnClickListener {
                mListener.clickAllRefuse()
            }

            // Despite its name, tvRefuseAll holds tv_all_apply and triggers clickAllApply.
            val tvRefuseAll = rootView?.findViewById<TextView>(R.id.tv_all_apply)
            tvRefuseAll?.setOnClickListener {
                mListener.clickAllApply()
            }
        } else {
            val tvAllRefuse = rootView?.findViewById<TextView>(R.id.tv_all_refuse)
            tvAllRefuse?.alpha = 0.3f

            val tvRefuseAll = rootView?.findViewById<TextView>(R.id.tv_all_apply)
            tvRefuseAll?.alpha = 0.3f
        }
    }

    private fun loadLayout(inflater: LayoutInflater?) {
        // A null inflater leaves mRootView null and skips all view setup.
        if (inflater != null) {
            mRootView =
                inflater.inflate(R.layout.meetingsdk_dialog_opt_menu, null)
            initView(mRootView)
        }
    }

    /**
     * Receives the two bulk actions; the popup itself does not dismiss when either one fires.
     */
    interface ClickCallBack {
        // 一键拒绝
        fun clickAllRefuse()

        // 一键同意
        fun clickAllApply()
    }

    override fun onClick(v: View?) {

    }

    companion object {
        const val Tag = "UserListOptDialog"
    }
}
