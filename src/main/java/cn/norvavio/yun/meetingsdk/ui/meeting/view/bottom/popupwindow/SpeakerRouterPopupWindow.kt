/*
 * Popup version of the speaker route chooser, fed and reporting clicks the same way as the dialog:
 * setters forward data to the adapter, and initView copies the current values when the popup
 * content is built. createDevicePopMenu must run first, because both show methods return while
 * window is null. showPopUpMenu measures the popup's full height and passes a negative offset to
 * lift it above the anchor. showPopUpMenuDown passes a small positive gap instead. Both placements
 * go through showCenteredAboveBottomBarAnchor.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.adapter.SpeakerRouteChooseAdapter

class SpeakerRouterPopupWindow(activity: Activity) : PopMenuToolBase(activity) {
    private var dataList: ListView? = null
    private var adapter: SpeakerRouteChooseAdapter? = null
    private var dataSource: MutableList<MenuBean?>? = null
    var menuBeanList: MutableList<MenuBean?>? = null
        set(value) {
            dataSource = value
            field = value
            adapter?.dataList = value
        }
    var selectedMenu: MenuBean? = null
        set(value) {
            field = value
            adapter?.selectedItem = value
        }

    var itemClick: ((MenuBean) -> Int)? = null

    /**
     * Returns 0 when there is no window or content view, and showPopUpMenu then shows nothing. The
     * content is measured with the screen width as an AT_MOST limit and an UNSPECIFIED height, so
     * the result is the list's natural height rather than a clipped one.
     */
    private fun measurePopupHeight(): Int {
        val window = window ?: return 0
        val parentWidth = activity.resources.displayMetrics.widthPixels
        window.measurePopupContent(parentWidth)
        val contentView = window.getContentView() ?: return 0
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthSpec, heightSpec)
        return contentView.measuredHeight
    }

    /**
     * Uses the laid-out height first, then the last measured height. Only when both are 0 does it
     * measure the anchor unconstrained, so an anchor not yet laid out still yields a usable
     * height.
     */
    private fun resolveAnchorHeight(destView: View): Int {
        if (destView.height > 0) {
            return destView.height
        }
        if (destView.measuredHeight > 0) {
            return destView.measuredHeight
        }
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        destView.measure(widthSpec, heightSpec)
        return destView.measuredHeight
    }

    fun createDevicePopMenu(): SpeakerRouterPopupWindow {
        if (activity == null) return this@SpeakerRouterPopupWindow
        layoutGravity = LayoutGravity(129)
        layoutGravity.setHoriGravity(256)
        layoutGravity.setVertGravity(128)

        window = object : CommonPopupWindow(
            activity,
            R_2.layout.meetingsdk_layer_meeting_bottom_speaker_route_popup,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun initView() {
                val contentView = contentView
                dataList =
                    contentView?.findViewById<View>(R_2.id.lv_speaker_route) as ListView
                adapter = activity?.let { SpeakerRouteChooseAdapter(it) }
                adapter?.dataList = menuBeanList
                adapter?.selectedItem = selectedMenu
                dataList?.adapter = adapter
            }

            // Same rule as the dialog: a click on the already-selected entry skips itemClick, and
            // every click dismisses the popup.
            override fun initEvent() {
                dataList?.let {
                    it.setOnItemClickListener { _, _, position, _ ->
                        if (selectedMenu != adapter?.getItem(position)) {
                            itemClick?.let { click -> click(adapter?.getItem(position) ?: MenuBean()) }
                        }
                        this@SpeakerRouterPopupWindow.dismiss()
                    }
                }
            }
        }

        return this@SpeakerRouterPopupWindow
    }

    /**
     * popWindow 显示在 destView 上面
     */
    fun showPopUpMenu(destView: View?) {
        if (destView == null || activity == null || window == null) return

        val popupHeight = measurePopupHeight()
        if (popupHeight <= 0) return

        val gap = Dp2Px.convert(activity, 12f)
        val anchorHeight = resolveAnchorHeight(destView)
        // Example at density 3 with a 300px popup and a 120px anchor: the gap is 36px, so offY =
        // -300 - 120 - 36 = -456.
        val offY = -popupHeight - anchorHeight - gap
        showCenteredAboveBottomBarAnchor(destView, offY)
    }

    fun showPopUpMenuDown(destView: View?) {
        if (destView == null || activity == null || window == null) return

        // Placing below needs no popup height; the offset is only the 8dp gap.
        val gap = Dp2Px.convert(activity, 8f)
        showCenteredAboveBottomBarAnchor(destView, gap)
    }

    companion object {
        /**
         * The return type is nullable, but this always returns a new non-null list with codes 301,
         * 302 and 303.
         */
        fun getMenuList(): MutableList<MenuBean?>? {
            val mMenuList: MutableList<MenuBean?> = mutableListOf()
            mMenuList.add(
                MenuBean(301)
            )
            mMenuList.add(
                MenuBean(302)
            )
            mMenuList.add(
                MenuBean(303)
            )
            return mMenuList
        }
    }
}
