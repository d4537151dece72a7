/*
 * File share popup of the share bar. createDevicePopMenu must be called first: it creates window,
 * and its initView finds tvPermission. Until then, showPopUpMenu returns at once and
 * setDocPermission changes nothing. A tap on the permission row dismisses the popup and then asks
 * the engine's file share plugin to open its manager.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.popupwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * File share menu of the share status bar (V7): shows the current document permission; tapping it
 * opens the permission management of the file share plugin.
 */
class FileShareMenuPopupWindow(activity: Activity, private val engine: IMeetingEngine?) : PopMenuToolBase(activity) {
    private var tvPermission: TextView? = null

    fun createDevicePopMenu(): FileShareMenuPopupWindow {
        if (activity == null) return this
        window = object : CommonPopupWindow(
            activity,
            R_2.layout.meetingsdk_layer_file_share_menu_popup,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                tvPermission = contentView?.findViewById(R_2.id.tv_doc_permission)
            }

            override fun initEvent() {
                contentView?.findViewById<View>(R_2.id.fl_permission_doc)?.setOnClickListener {
                    // The tap is dropped when isFastClick reports true, so rapid repeat taps do
                    // not reach onClickManager.
                    if (this@FileShareMenuPopupWindow.isFastClick()) return@setOnClickListener
                    this@FileShareMenuPopupWindow.dismiss()
                    // A null engine or null plugin just leaves the popup dismissed.
                    engine?.fileSharePlugin?.onClickManager()
                }
            }
        }
        return this
    }

    /** Shows the menu above the anchor, centred on it. */
    fun showPopUpMenu(destView: View?) {
        if (destView == null || activity == null || window == null) return
        // The offset passed is 8dp converted for this activity.
        showCenteredAboveBottomBarAnchor(destView, Dp2Px.convert(activity, 8f))
    }

    fun setDocPermission(permName: String) {
        // Does nothing while tvPermission is null, that is, before the popup's initView has run.
        tvPermission?.text = permName
    }
}
