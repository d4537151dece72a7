/*
 * Shows a small tip popup that reuses the microphone mute tip layout and sets its text to the max
 * member count string. showPopWindow creates a new popup and shows it at once, anchored to a given
 * view. showPopUpMenu derives the offsets and the pointer triangle's position from the anchor's
 * measured size, so the anchor must already be measured.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard

class MaxMemberTipPopupWindow(activity: Activity) : PopMenuToolBase(activity) {

    /**
     * CreateDevicePopMenu(创建popMenu)
     */
    fun createDevicePopMenu(): MaxMemberTipPopupWindow {
        // Without an activity, window stays null and showPopUpMenu then has nothing to show.
        if (activity == null) return this
        layoutGravity = LayoutGravity(129)
        layoutGravity?.setHoriGravity(256)
        layoutGravity?.setVertGravity(128)
        window = object : CommonPopupWindow(
            activity, R.layout.meetingsdk_layer_meeting_microphone_mute_tip_popup,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                contentView?.apply {

                    findViewById<TextView>(R.id.tv_tip)?.apply {
                        setText(R.string.meetingsdk_max_member_count_tip)
                    }
                }
            }

            // Left empty, so the tip registers no click handling of its own.
            override fun initEvent() {

            }
        }
        return this
    }

    /**
     * PopUp menu to show the popup window(弹出菜单显示弹窗)
     *
     * @param destView Binding view(绑定视图)
     */
    fun showPopUpMenu(destView: View?) {
        if (destView == null || activity == null) {
            return
        }
        // For example, with density 2 and an anchor 96px wide, this gives 32 plus 48, which is
        // 80px. The offsets are passed negated below.
        val xOff: Int = Dp2Px.convert(activity, 16f) + destView.measuredWidth/2
        val yOff: Int = Dp2Px.convert(activity, 75f) + destView.measuredHeight
        // Places the card's triangle on its bottom edge at 165dp less half the anchor's width,
        // with two further 8dp values. It has no effect if the view is not found.
        window?.contentView?.findViewById<ShadowViewCard>(R.id.v_more_panel)?.setTriangleInfo(
            Gravity.BOTTOM,
            Dp2Px.convert(activity, 165f) - destView.measuredWidth/2,
            Dp2Px.convert(activity, 8f),
            Dp2Px.convert(activity, 8f)
        )

        layoutGravity?.let {
            window?.showBashOfAnchor(
                destView, it, - xOff, - yOff,
                false
            )
        }
    }

    companion object{
        /**
         * Returns null when either argument is null. Otherwise it builds and shows a new popup on
         * every call and logs its hashCode to tell instances apart.
         */
        fun showPopWindow(activity: Activity?, destView: View?): MaxMemberTipPopupWindow? {
            if (destView == null) {
                return null
            }
            if (activity != null) {
                val popUpMenu: MaxMemberTipPopupWindow = MaxMemberTipPopupWindow(activity).createDevicePopMenu()
                popUpMenu.showPopUpMenu(destView)
                LogUtil.d("MaxMemberTipPopupWindow" ,"hashCode : " + popUpMenu.hashCode())
                return popUpMenu
            }
            return null
        }
    }

}
