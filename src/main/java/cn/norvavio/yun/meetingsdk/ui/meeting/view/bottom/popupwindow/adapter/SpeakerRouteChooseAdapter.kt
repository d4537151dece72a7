/*
 * Shows a list of audio output entries as popup rows, with a check mark on the entry whose id
 * matches selectedItem. Assigning dataList or selectedItem calls notifyDataSetChanged. getView
 * recycles rows through a ViewHolder kept in the tag and draws each row's icon from the entry id.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.MenuBean

class SpeakerRouteChooseAdapter(
    var activity: Activity? = null
) : BaseAdapter() {

    /**
     * Entries may be null; a null entry is left unbound in getView, and getItem returns a fresh
     * MenuBean for it.
     */
    var dataList: List<MenuBean?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compared with each entry by id, not by equality, so a different MenuBean with the same id is
     * also marked.
     */
    var selectedItem: MenuBean? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @DrawableRes
    private fun getImageResId(id: Int): Int {
        return when (id) {
            301 -> R_2.drawable.meetingsdk_ic_index_speakerphone_open
            302 -> R_2.drawable.meetingsdk_ic_speaker_earpiece
            303 -> R_2.drawable.meetingsdk_icon_speaker_close_pre_pad
            else -> R_2.drawable.meetingsdk_rili_default
        }
    }

    override fun getCount(): Int {
        return this.dataList?.size ?: 0
    }

    override fun getItem(i: Int): MenuBean {
        // A null list or a null entry gives a fresh MenuBean; an index past the end is not caught
        // here.
        return (dataList ?: return MenuBean())[i] ?: MenuBean()
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(index: Int, view: View?, viewGroup: android.view.ViewGroup?): View? {
        var holder: ViewHolder? = null
        // No row is built while activity is null, and null is returned.
        if (activity == null) {
            return null
        }
        val mView: View
        val activity = this.activity
        // A new row caches its child views in a holder on its tag; a recycled row reads the holder
        // back instead of calling findViewById again.
        if (view == null) {
            holder = ViewHolder()
            mView = LayoutInflater.from(activity).inflate(R_2.layout.meetingsdk_item_speaker_route, null)
            holder.ivChecked = mView.findViewById(R_2.id.iv_check)
            holder.tvDeviceName = mView.findViewById<View>(R_2.id.tv_device_name) as TextView
            holder.icon = mView.findViewById(R_2.id.iv_icon)

            mView.tag = holder
        } else {
            mView = view
            holder = mView.tag as ViewHolder
        }
        val item = this.dataList?.get(index)
        item?.apply {
            holder.tvDeviceName?.text = item.menuName
            // For example, with selectedItem id 302, only the row whose entry id is 302 shows the
            // mark. A null selectedItem gives a null id, which matches no entry with an id.
            if (selectedItem?.id == item.id) {
                holder.ivChecked?.apply {
                    visibility = View.VISIBLE
                }
            } else {
                holder.ivChecked?.apply {
                    // INVISIBLE rather than GONE keeps the mark's space, so names line up in
                    // checked and unchecked rows.
                    visibility = View.INVISIBLE
                }
            }
            holder.icon?.setImageResource(getImageResId(item.id))
        }
        return mView
    }

    class ViewHolder {
        var rootView: ConstraintLayout? = null
        var ivChecked: ImageView? = null
        var tvDeviceName: TextView? = null
        var icon: ImageView? = null
    }
}
