/*
 * Builds and shows a camera popup holding two ListViews: plain action items from menuBeanList, and
 * toggleable config items from checkMenuBeanList whose checked state comes from
 * MeetingConfigManager through checkItems. createDevicePopMenu must run before showPopUpMenu or
 * showPopUpMenuDown, because it sets layoutGravity and window and the show methods do nothing
 * while those are null. Tapping a plain item reports it through itemClick, and tapping a config
 * item reports it with its toggled state through itemCheckClick. Both taps then dismiss the popup,
 * and the companion supplies the item lists.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.adapter.CameraConfigAdapter
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.adapter.CameraSwitchAdapter

import java.util.ArrayList

class CameraSwitchPopupWindow(activity: Activity) : PopMenuToolBase(activity) {

    /**
     * 功能列表数据源
     */
    var menuBeanList: List<MenuBean>? = null
        set(value) {
            // Before createDevicePopMenu the adapter is still null, so the list is only stored
            // here and is handed to the adapter later in initView.
            field = value
            adapter?.dataList = field
        }

    /**
     * 新功能列表数据源
     */
    var checkMenuBeanList: List<MenuBean>? = null
        set(value) {
            field = value
            checkAdapter?.dataList = field
        }


    /**
     * 已经选中的功能
     */
    var checkedList: List<MenuBean>? = null


    /**
     * Callback on click list item(功能列表项点击回调)
     */
    var itemClick: ((itemBean: MenuBean) -> Unit)? = null

    /**
     * Callback on click list item(新功能列表项点击回调)
     */
    var itemCheckClick: ((itemBean: MenuBean, check: Boolean) -> Unit)? = null

    /**
     * Dismiss listener(消失监听)
     */
    var dismissListener: PopupWindow.OnDismissListener? = null

    /**
     * The function list(功能列表)
     */
    private var dataList: ListView? = null

    /**
     * 新功能列表
     */
    private var checkDataList: ListView? = null

    private var adapter: CameraSwitchAdapter? = null

    private var checkAdapter: CameraConfigAdapter? = null

    /**
     * CreateDevicePopMenu(创建popMenu)
     */
    fun createDevicePopMenu(): CameraSwitchPopupWindow {
        // Without an activity the popup is returned with window and layoutGravity left null, so
        // later show calls return early or do nothing.
        if (activity == null) return this
        // The gravity constants are passed as they stand to LayoutGravity.
        layoutGravity = LayoutGravity(129)
        layoutGravity?.setHoriGravity(256)
        layoutGravity?.setVertGravity(128)
        window = object : CommonPopupWindow(
            activity, R.layout.meetingsdk_layer_meeting_bottom_camera_popup,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                // The cast to non-null ListView throws if the inflated layout has no view with
                // this id.
                dataList = contentView?.findViewById<View>(R.id.lv_camera_switch) as ListView
                adapter = this@CameraSwitchPopupWindow.activity?.let { CameraSwitchAdapter(it) }
                adapter?.dataList = menuBeanList
                dataList?.adapter = adapter

                checkDataList = contentView?.findViewById<View>(R.id.lv_camera_config) as ListView
                checkAdapter = this@CameraSwitchPopupWindow.activity?.let {
                    CameraConfigAdapter(it)
                }
                // Takes the config state at view-build time, which is also what the tap handler
                // below compares against.
                checkedList = checkItems
                checkAdapter?.checkedItems = checkedList
                checkAdapter?.dataList = checkMenuBeanList
                checkDataList?.adapter = checkAdapter
            }

            override fun initEvent() {
                dataList?.setOnItemClickListener { _, _, position, _ ->
                    itemClick?.invoke(adapter?.getItem(position) ?: MenuBean())
                    this@CameraSwitchPopupWindow.dismiss()
                }

                checkDataList?.setOnItemClickListener { _, _, position, _ ->
                    val item: MenuBean = checkAdapter?.getItem(position) ?: MenuBean()
                    // contains relies on MenuBean equality, and the callback receives the inverse
                    // of the current state, so a checked item reports false.
                    val isCheck: Boolean = checkedList?.contains(item) ?: false
                    itemCheckClick?.invoke(item, !isCheck)
                    this@CameraSwitchPopupWindow.dismiss()
                }
            }
        }
        // The listener is read once here, so assigning dismissListener after createDevicePopMenu
        // does not reach this window.
        window?.popupWindow?.setOnDismissListener(dismissListener)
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
        // The value is the negated total row count times a row size of 45dp on pads or 48dp
        // otherwise. For example, 2 plus 2 rows at 48dp gives minus 192dp in pixels.
        val popHeight: Int = -(
                (menuBeanList?.size ?: 0) + (checkMenuBeanList?.size ?: 0))*activity.resources.getDimensionPixelSize(if(MeetingSDKApp.getInstance().isPad) R.dimen.meetingsdk_view_size_45dp else R.dimen.meetingsdk_view_size_48dp)
        layoutGravity?.let {
            // The x offset is minus 85dp on pads and minus 100dp otherwise. The y offset is
            // popHeight less the anchor's height and a further 20dp.
            window?.showBashOfAnchor(
                destView, it, - Dp2Px.convert(activity, if(MeetingSDKApp.getInstance().isPad) 85f else 100f), popHeight - (destView.measuredHeight + Dp2Px.convert(activity, 20f)),
                false
            )
        }
    }

    /**
     * Uses the same minus 100dp x offset but a zero y offset, with no pad variant.
     */
    fun showPopUpMenuDown(destView: View?){
        if (destView == null || activity == null) {
            return
        }
        layoutGravity?.let {
            window?.showBashOfAnchor(
                destView, it, -Dp2Px.convert(activity, 100f), 0, false
            )
        }
    }



    companion object {

        /**
         * 获取功能选项列表
         */
        val configMenuList: List<MenuBean>?
            get() {
                val configList: MutableList<MenuBean> = ArrayList()
                configList.add(MenuBean(232))
                configList.add(MenuBean(233))
                return configList
            }

        /**
         * 已选中的功能配置
         */
        val checkItems: MutableList<MenuBean>
            get() {
                val checkList: MutableList<MenuBean> = ArrayList()
                val beautyConfig = MeetingConfigManager.getInstance().beautyConfig
                val virtualBgConfig = MeetingConfigManager.getInstance().virtualBackgroundConfig
                if (beautyConfig) {
                    val beautyMenu = MenuBean(232)
                    checkList.add(beautyMenu)
                }
                if (virtualBgConfig) {
                    val beautyMenu = MenuBean(233)
                    checkList.add(beautyMenu)
                }



                return checkList
            }


        /**
         * 获取功能选项列表
         */
        fun getMenuList(isCameraOpen: Boolean): List<MenuBean>? {
            val menuList: MutableList<MenuBean> = mutableListOf()
            if (isCameraOpen) {
                val closeVideo = MenuBean(205)
                closeVideo.menuName = AppUtil.getString(R.string.meetingsdk_close_video)
                menuList.add(closeVideo)
                val switch = MenuBean(230)
                menuList.add(switch)
            } else {
                val openVideo = MenuBean(11)
                openVideo.menuName = AppUtil.getString(R.string.meetingsdk_open_video)
                menuList.add(openVideo)
            }
            return menuList
        }
    }


}
