/*
 * Shows a one-time tip popup anchored to a view, at most once per user id as recorded in shared
 * preferences. checkAndShowPopWindow reads a per-user boolean flag (default true), writes it to
 * false, then builds the popup with createDevicePopMenu and shows it above or below the anchor.
 * createDevicePopMenu must run before either show method, because both return without showing
 * while window or layoutGravity is null. The popup layout gets no view setup or listeners:
 * initView and initEvent are empty.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard

class MicrophoneMuteTipPopupWindow(activity: Activity) : PopMenuToolBase(activity) {

    fun createDevicePopMenu(): MicrophoneMuteTipPopupWindow {
        if (activity == null) return this@MicrophoneMuteTipPopupWindow
        layoutGravity = LayoutGravity(129)
        layoutGravity.setHoriGravity(256)
        layoutGravity.setVertGravity(128)

        window = object : CommonPopupWindow(
            activity,
            R_2.layout.meetingsdk_layer_meeting_microphone_mute_tip_popup,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
            }

            override fun initEvent() {
            }
        }
        return this@MicrophoneMuteTipPopupWindow
    }

    /**
     * popWindow 显示在 destView 上面
     */
    fun showPopUpMenu(destView: View?) {
        if (destView == null || activity == null)
            return

        // Both offsets are passed negated to showBashOfAnchor. Horizontal is 16dp plus half the
        // anchor's measured width; vertical is 75dp plus the anchor's measured height. Example at
        // density 2 with a 100x48px anchor: offX = 32 + 50 = 82 and offY = 150 + 48 = 198, shown
        // with (-82, -198). An anchor that has not been measured yet contributes 0, leaving only
        // the dp parts.
        val offXBase = Dp2Px.convert(activity, 16f)
        var offX = offXBase / 1

        var offY = Dp2Px.convert(activity, 75f)
        offY += destView.measuredHeight

        offX += destView.measuredWidth / 2

        if (window != null && layoutGravity != null)
            window.showBashOfAnchor(destView, layoutGravity, -offX, -offY, false)
    }

    fun showPopUpMenuDown(destView: View?) {
        if (destView == null || activity == null)
            return

        // The horizontal shift is a fixed 140dp, independent of the anchor width.
        val offXBase = Dp2Px.convert(activity, 140f)
        var offX = offXBase

        val shadowBg =
            window?.contentView?.findViewById<ShadowViewCard>(R_2.id.v_more_panel)

        // The shadow card's triangle gets Gravity.TOP and a second argument of offX + 10dp minus
        // half the anchor width. Example at density 2 with a 60px-wide anchor: 280 + 20 - 30 =
        // 270px. If the layout lacks the card, no triangle is set but the popup still shows.
        if (shadowBg != null) {
            shadowBg.setTriangleInfo(
                Gravity.TOP,
                offX + Dp2Px.convert(activity, 10f) - destView.measuredWidth / 2,
                Dp2Px.convert(activity, 8f),
                Dp2Px.convert(activity, 8f)
            )
        }

        offX /= 1
        val offY = 0

        if (window != null && layoutGravity != null)
            window.showBashOfAnchor(destView, layoutGravity, -offX, offY, false)
    }

    companion object {

        /**
         * Returns null when activity is null or the tip was already shown for this user; otherwise
         * returns the new popup. The flag is cleared before showing, so a call with a null view
         * still uses up the one-time tip without displaying anything.
         */
        fun checkAndShowPopWindow(activity: Activity?, view: View?, isAboveTarget: Boolean): MicrophoneMuteTipPopupWindow? {
            activity?.let {
                var menuPop : MicrophoneMuteTipPopupWindow? = null
                // The user id is part of the key, so each user id keeps its own shown/not-shown
                // flag.
                val key = "is_first_time_microphone_mute_tip_show : "+ MeetingSDKApp.getInstance().wpsUserId
                val needShow = SharedPrefsUtils.getBooleanPreference(activity, key, true)
                if (needShow) {
                    SharedPrefsUtils.applyBooleanPreference(activity, key, false)
                    menuPop = MicrophoneMuteTipPopupWindow(activity).createDevicePopMenu()
                    if (isAboveTarget) {
                        menuPop.showPopUpMenu(view)
                    } else {
                        menuPop.showPopUpMenuDown(view)
                    }
                    LogUtil.d("MuteTipPopupWindow", "needShow : $needShow , hashCode : ${menuPop.hashCode()}")
                }
                return menuPop
            }

            return null
        }
    }
}
