/*
 * Binds meeting users into a device list where each row shows a checkbox and the user's
 * deviceName. The checked row is chosen by selectedItem, and assigning it redraws the whole list.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow.adapter

import android.content.Context

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingsdk.R

class ForScreenChooseTVAdapter(var context: Context) : BaseRecyclerAdapter<MeetingUserBean>(context) {

    var selectedItem: MeetingUserBean? = null
        set(value) {
            field = value
            // Rebinds every row, because changing the selection can uncheck one row and check
            // another.
            notifyDataSetChanged()
        }

    override fun getItemLayoutResId(): Int {
        return R.layout.meetingsdk_body_user_for_screen_tv_item
    }

    override fun convert(holder: RecyclerViewHolder, position: Int, user: MeetingUserBean?, payloads: MutableList<Any>) {
        holder?.let { h ->
            user?.let { it ->
                // Without a selection the first item is shown as checked
                h.setCheckedOfCheckBox(R.id.cb_select, selectedItem?.let {
                    // The test is reference identity, not equals, so an equal but separate
                    // MenuBean/MeetingUserBean instance is not shown as checked.
                    it === user
                } ?: (position == 0))

                h.setText(R.id.tv_content, it.deviceName)
            }
        }
    }
}
