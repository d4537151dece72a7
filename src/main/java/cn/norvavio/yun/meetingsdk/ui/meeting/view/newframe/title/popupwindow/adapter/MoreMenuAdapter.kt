/*
 * Supplies the rows of the more-menu ListView. Each row shows a bean's menuName and an icon chosen
 * by the bean's id, with the check mark always hidden. Assigning dataList refreshes the list at
 * once. Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.title.popupwindow.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.MenuBean

class MoreMenuAdapter(var activity: Activity? = null) : BaseAdapter() {

    var dataList: List<MenuBean?>? = null
        set(value) {
            // The field is stored before notifyDataSetChanged so that the refresh already counts
            // and binds the new list.
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int {
        // A null list gives zero rows.
        return dataList?.size ?: 0
    }

    override fun getItem(position: Int): MenuBean {
        // A null list or null entry yields a fresh empty MenuBean, which keeps the popup's click
        // callback non-null.
        return dataList?.get(position) ?: MenuBean()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val viewHolder: ViewHolder?
        if (activity == null) return null
        if (view == null) {
            // New rows cache their child views in a ViewHolder stored as the tag. A recycled row
            // gets its holder back from the tag below.
            view = LayoutInflater.from(activity).inflate(MeetingSdkResources.layout.meetingsdk_item_speaker_route, null)
            viewHolder = ViewHolder()
            viewHolder.ivChecked = view.findViewById(MeetingSdkResources.id.iv_check)
            viewHolder.tvDeviceName = view.findViewById<View>(MeetingSdkResources.id.tv_device_name) as TextView
            viewHolder.icon = view.findViewById(MeetingSdkResources.id.iv_icon)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }
        val bean = dataList?.get(position)
        // For a null bean the recycled row keeps whatever it showed last.
        bean?.let {
            viewHolder?.tvDeviceName?.text = it.menuName
            // Hidden on every bind, because a recycled row may come from a layout that showed it.
            viewHolder?.ivChecked?.visibility = View.GONE
            viewHolder?.icon?.setImageResource(getImageResId(it.id))
        }
        return view
    }

    private fun getImageResId(id: Int): Int {
        // For example, a bean with id 228 gets the devices-manage drawable. Any id outside 229,
        // 228 and 501 maps to -1.
        val imageId: Int = when (id) {
            229 -> {
                MeetingSdkResources.drawable.meetingsdk_icon_menu_scan_tv
            }
            228 -> {
                MeetingSdkResources.drawable.meetingsdk_icon_menu_devices_manage
            }
            501 -> {
                MeetingSdkResources.drawable.meetingsdk_icon_menu_invite_member
            }
            else -> -1
        }
        return imageId
    }

    class ViewHolder {

        var rootView: ConstraintLayout? = null
        var tvDeviceName: TextView? = null
        var ivChecked: ImageView? = null
        var icon: ImageView? = null


    }
}
