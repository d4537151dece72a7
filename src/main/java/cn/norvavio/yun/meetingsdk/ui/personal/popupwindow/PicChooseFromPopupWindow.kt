/*
 * Builds a popup list of menu entries anchored to a view and reports the chosen entry's id through
 * PicChooseDialog.Callback. The usual order is to construct it, call createDevicePopMenu,
 * optionally call setCallback, and then call showPopUpMenu. showPopUpMenu does nothing unless
 * window and layoutGravity are set, and createDevicePopMenu sets both only when an activity
 * exists. Rapid repeat taps are dropped, and an accepted tap runs the callback and then dismisses
 * the popup.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.popupwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow

import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.personal.adpter.PicChooseFromAdapter
import cn.norvavio.yun.meetingsdk.ui.personal.dialog.PicChooseDialog

class PicChooseFromPopupWindow(activity: Activity?,data : List<MenuBean>) :
    PopMenuToolBase(activity) {

    private var dataList: ListView? = null
    private var callback: PicChooseDialog.Callback? = null
    var dataSource : List<MenuBean> = data

    /**
     * 创建弹窗菜单.
     *
     * @return 本类
     */
    fun createDevicePopMenu(): PicChooseFromPopupWindow {
        // With no activity, nothing is built and the same instance is returned, so chained calls
        // still compile.
        if (activity == null) {
            return this
        }
        layoutGravity = LayoutGravity(129)
        layoutGravity!!.setHoriGravity(256)
        layoutGravity!!.setVertGravity(128)
        window = object : CommonPopupWindow(
            activity,
            R_2.layout.meetingsdk_common_device_popup_list,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                val view = getContentView()
                dataList = view.findViewById<View>(R_2.id.data_list) as ListView
                // The adapter receives dataSource as it stands when initView runs; reassigning
                // dataSource later does not reload the list.
                val adapter = PicChooseFromAdapter(this@PicChooseFromPopupWindow.activity)
                dataList?.adapter = adapter
                adapter.setData(dataSource)
            }

            override fun initWindow() {
                super.initWindow()
                val popupWindow: PopupWindow = getPopupWindow()
                popupWindow.setOnDismissListener {

                }
            }

            override fun initEvent() {
                // If dataList has not been set by initView, no click handler is attached.
                val list = dataList
                if (list != null) {
                    list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        if (this@PicChooseFromPopupWindow.isFastClick()) {
                            return@OnItemClickListener
                        }
                        // position indexes dataSource directly, so the adapter must show the same
                        // list in the same order. With no callback set, the tap only dismisses the
                        // popup.
                        callback?.doAction(dataSource.get(position).id)
                        this@PicChooseFromPopupWindow.dismiss()
                    }
                }
            }
        }
        return this
    }

    /**
     * Returns this so that it can be chained, as in
     * createDevicePopMenu().setCallback(cb).showPopUpMenu(anchor).
     */
    fun setCallback(callback: PicChooseDialog.Callback?): PicChooseFromPopupWindow {
        this.callback = callback
        return this
    }

    fun showPopUpMenu(destView: View?) {
        // A null anchor or an unbuilt window makes this a silent no-op.
        if (window == null || destView == null || layoutGravity == null) {
            return
        }
        window!!.showBashOfAnchor(destView, layoutGravity!!, 0, 0, false)
    }
}
