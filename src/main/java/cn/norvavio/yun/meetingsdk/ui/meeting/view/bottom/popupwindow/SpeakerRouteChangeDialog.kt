/*
 * Dialog listing speaker route entries in a ListView; it reports a newly picked entry through
 * itemClick and then closes. menuBeanList and selectedMenu can be set before or after the view
 * exists: their setters push to the adapter when there is one, and createView copies the current
 * values into the adapter it creates. getResult is always null, so the choice reaches callers only
 * through the callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.adapter.SpeakerRouteChooseAdapter

class SpeakerRouteChangeDialog(activity: Activity) :
    CommonBaseDialog<MenuBean?>(activity) {
    private var rootView: View? = null
    private var listView: ListView? = null
    private var adapter: SpeakerRouteChooseAdapter? = null
    var activity: Activity = activity
    /**
     * Assigning before createView only stores the list; createView hands it to the adapter later.
     */
    var menuBeanList: List<MenuBean?>? = null
        set(value) {
            field = value
            adapter?.let {
                it.dataList = value
            }
        }
    var selectedMenu: MenuBean? = null
        set(value) {
            field = value
            adapter?.selectedItem = value
        }
    /**
     * Receives the tapped entry; the Int it returns is not used here.
     */
    var itemClick: ((MenuBean) -> Int)? = null

    init {
        // Pads get a centered wrap-content dialog; other devices get one anchored to the bottom.
        val layoutOpinion: BaseDialog.LayoutOpinion = if (MeetingSDKApp.getInstance().isPad) {
            BaseDialog.LayoutOpinion(
                Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            )
        } else {
            BaseDialog.LayoutOpinion(Gravity.BOTTOM, false)
        }

        val dialogParams = DialogParams<MenuBean>()
            .setIsCustomLayout(true)
            .setLayoutOpinion(layoutOpinion)
        setDialogParams(dialogParams)
    }

    override fun createView(context: Context, layoutInflater: LayoutInflater?): View? {
        rootView = layoutInflater!!.inflate(
            R_2.layout.meetingsdk_layer_meeting_bottom_speaker,
            null
        )
        // The as cast throws if the inflated layout has no ListView with this id.
        listView = rootView?.findViewById<View>(R_2.id.lv_speaker_route) as ListView
        adapter = SpeakerRouteChooseAdapter(activity)
        adapter?.dataList = menuBeanList
        adapter?.selectedItem = selectedMenu
        listView?.adapter = adapter
        // Tapping the entry equal to selectedMenu skips the callback; every tap dismisses. A null
        // item at that position is replaced by an empty MenuBean().
        listView?.setOnItemClickListener { _, _, position, _ ->
            if (selectedMenu != adapter?.getItem(position)) {
                itemClick?.let { it(adapter?.getItem(position) ?: MenuBean()) }
            }
            dismiss()
        }
        return rootView
    }

    override fun getResult(): MenuBean? = null

    companion object {
        /**
         * Each call returns a new mutable list of the same three entries, codes 301, 302 and 303.
         */
        fun getMenuList(): MutableList<MenuBean?> {
            val menuList: MutableList<MenuBean?> = mutableListOf()
            menuList.add(MenuBean(301))
            menuList.add(MenuBean(302))
            menuList.add(MenuBean(303))
            return menuList
        }
    }
}
