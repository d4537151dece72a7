/*
 * Builds and shows a dropdown menu of MenuBean rows anchored to a view, and reports which row was
 * tapped. The calls go in order: set menuBeanList, then call createDevicePopMenu to build the
 * CommonPopupWindow, then call showPopUpMenu. The window's initView creates the MoreMenuAdapter
 * and binds it to the ListView. Its initEvent sends the tapped item to itemClick and closes the
 * menu. The companion's getMenuList gives a default list in which one entry depends on a
 * function-config flag.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.title.popupwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.title.popupwindow.adapter.MoreMenuAdapter

class MoreMenuPopupWindow(activity: Activity) : PopMenuToolBase(activity) {

    companion object {

        // Menu ids are mapped to their icons in MoreMenuAdapter.getImageResId
        fun getMenuList(): List<MenuBean>? {
            // The order of the adds is the display order: with function 25 available the list is
            // 229, 228, 501, otherwise just 228, 501. The shown code never returns null.
            val menuBeanList: MutableList<MenuBean> = ArrayList<MenuBean>()
            if (FunctionConfigManager.instance.isFuncAvailable(25)) {
                menuBeanList.add(MenuBean(229))
            }
            menuBeanList.add(MenuBean(228))
            menuBeanList.add(MenuBean(501))
            return menuBeanList
        }

    }

    private var adapter: MoreMenuAdapter? = null

    private var dataList: ListView? = null

    private var dataSource: List<MenuBean?>? = null

    /**
     * Called with the tapped row's bean just before the popup dismisses itself.
     */
    var itemClick: ((MenuBean) -> Unit)? = null


    /**
     * Can be set before or after the popup is built. If the adapter does not exist yet, the value
     * is kept here and read by initView. If it does exist, the adapter gets the new list and
     * refreshes.
     */
    var menuBeanList: List<MenuBean?>? = null
        set(value) {
            dataSource = value
            field = value
            adapter?.dataList = value
        }

    fun createDevicePopMenu(): MoreMenuPopupWindow {
        // Without an activity nothing is built, and the same instance is returned so chained calls
        // still work.
        if (activity == null) {
            return this
        }
        // Gravity flags of LayoutGravity
        layoutGravity = LayoutGravity(129).apply {
            setHoriGravity(256)
            setVertGravity(128)
        }
        window = activity?.let {
            object : CommonPopupWindow(it, MeetingSdkResources.layout.meetingsdk_layer_meeting_bottom_speaker_route_popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                override fun initView() {
                    // The ListView comes from the inflated content view, so this runs only once
                    // the popup's layout exists.
                    dataList = contentView?.findViewById<View>(MeetingSdkResources.id.lv_speaker_route) as ListView
                    adapter = activity?.let { MoreMenuAdapter(it) }
                    adapter?.dataList = menuBeanList
                    dataList?.adapter = adapter
                }

                override fun initEvent() {
                    dataList?.setOnItemClickListener { parent, view, position, id ->
                        itemClick?.invoke(adapter?.getItem(position) ?: MenuBean())
                        // Dismissing after the callback closes the menu on every tap.
                        dismiss()
                    }
                }
            }
        }
        return this
    }

    fun getPopupWindow(): PopupWindow? {
        return window?.popupWindow
    }

    fun showPopUpMenu(destView: View?) {
        // A null anchor is ignored. Nothing shows either while layoutGravity or window is still
        // null, as it is before createDevicePopMenu has set them.
        if (destView == null) return
        layoutGravity?.let {
            window?.showBashOfAnchor(destView, it, 0, 0, false)
        }
    }
}
