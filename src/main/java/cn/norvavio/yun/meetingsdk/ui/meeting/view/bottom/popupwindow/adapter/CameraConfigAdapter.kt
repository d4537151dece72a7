/*
 * Shows a list of camera-setting entries as popup rows. Each entry gets a name, an icon and a root
 * view id chosen from its id, plus a check mark only when the entry is in checkedItems. Assigning
 * dataList refreshes the list at once. Rows are recycled through a ViewHolder kept in each row
 * view's tag.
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

class CameraConfigAdapter(
    var activity: Activity? = null
) : BaseAdapter() {

    /**
     * Entries whose check mark is shown, matched with contains and so by MenuBean equality.
     * Assigning this does not call notifyDataSetChanged, so rows already on screen change only at
     * the next refresh.
     */
    var checkedItems: List<MenuBean>? = null

    var dataList: List<MenuBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @DrawableRes
    private fun getImageResId(id: Int): Int {
        return when (id) {
            232 -> R_2.drawable.meetingsdk_icon_beauty
            233 -> R_2.drawable.meetingsdk_icon_virtual_background
            else -> R_2.drawable.meetingsdk_rili_default
        }
    }

    override fun getCount(): Int {
        return this.dataList?.size ?: 0
    }

    override fun getItem(i: Int): MenuBean {
        // With a null dataList a fresh MenuBean is returned instead of an entry; an index past the
        // end of a non-null list is not caught here.
        return (dataList ?: return MenuBean())[i] ?: MenuBean()
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Returns null without building a row while activity is null; otherwise it inflates or
     * recycles a row, then binds the entry at index.
     */
    override fun getView(index: Int, view: View?, viewGroup: android.view.ViewGroup?): View? {
        var holder: ViewHolder? = null
        if (activity == null) {
            return null
        }
        val mView: View
        val activity = this.activity
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a new holder on the tag; a recycled row reads that holder back.
        if (view == null) {
            holder = ViewHolder()
            mView = LayoutInflater.from(activity).inflate(R_2.layout.meetingsdk_item_speaker_route, null)
            holder.ivChecked = mView.findViewById(R_2.id.iv_check)
            holder.tvDeviceName = mView.findViewById<View>(R_2.id.tv_device_name) as TextView
            holder.icon = mView.findViewById(R_2.id.iv_icon)
            holder.rootView = mView.findViewById(R_2.id.v_container)

            mView.tag = holder
        } else {
            mView = view
            holder = mView.tag as ViewHolder
        }
        val item = this.dataList?.get(index)
        item?.apply {
            // The root's id is rewritten for each entry, e.g. id 232 gives btn_beauty and any
            // other id than 232 or 233 gives v_container. The holder keeps the root reference, so
            // a recycled row is still found after its id has changed.
            holder.rootView?.id = when (item.id) {
                232 -> R_2.id.btn_beauty
                233 -> R_2.id.btn_virtual_background
                else -> R_2.id.v_container
            }
            holder.tvDeviceName?.text = item.menuName
            holder.ivChecked?.let {
                // A null checkedItems makes the comparison null, not true, so the mark is GONE.
                it.visibility = if (this@CameraConfigAdapter.checkedItems?.contains(item) == true
                ) View.VISIBLE else View.GONE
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
