/*
 * RecyclerView adapter for the list of join applicants: each row shows an avatar, a name, a refuse
 * button, an apply button and a divider. Assigning dataList swaps in the whole list and rebinds
 * every row. Both buttons share one external listener, and each button's tag carries its row
 * position so the listener can map the click back through getItem. The apply button is dimmed and
 * left without a listener when external members are restricted and the applicant is not from the
 * same company.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader

import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager

class UserApplyListAdapter(
    val context: Context,
    val listener: View.OnClickListener?
) :

    RecyclerView.Adapter<UserApplyListAdapter.ViewHolder>() {

    /**
     * Only reassignment notifies the adapter; changing the contents of the same list in place
     * triggers no redraw.
     */
    var dataList: List<MeetingApplyListBus.Data.ListDTO>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns null rather than throwing: with a list of 3 items, positions -1 and 3 both give
     * null.
     */
    fun getItem(position: Int): MeetingApplyListBus.Data.ListDTO? {
        if (dataList == null) return null
        if (position < 0 || dataList!!.size <= position) return null
        return dataList!![position]
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a bind arriving for a position the current list no longer covers.
        if (dataList == null || dataList!!.size == 0) return
        if (position < 0 || position >= dataList!!.size) return
        val data: MeetingApplyListBus.Data.ListDTO = dataList!![position]

        ImageLoader.load(
            WebMeetingWrapManager.getInstance().meetingActivity,
            data.pictureUrl,
            holder.ivHead, R.drawable.ic_index_default_avatar
        )

        holder.tvName?.text = data.name
        // The tag is the position at bind time; notifyDataSetChanged in the dataList setter
        // rebinds, so tags stay in step with the list.
        holder.btRefuse?.tag = position
        holder.btRefuse?.setOnClickListener(listener)
        holder.btApply?.tag = position
        val isAllowApply = isAllowApply(data)
        // Alpha and listener are both set on every bind, so a recycled holder that last showed a
        // restricted applicant is fully restored. Passing null clears any earlier listener.
        holder.btApply?.alpha = if (isAllowApply) 1.0f else 0.5f
        holder.btApply?.setOnClickListener(if (isAllowApply) listener else null)
        // Hides the divider on the last row only: with 4 items, position 3 has no line.
        holder.line?.visibility = if (position == dataList!!.size - 1) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.meetingsdk_apply_list_item, null)
        return ViewHolder(itemView)
    }


    /**
     * Looks up the row's views once per holder. Every field is nullable because findViewById
     * returns null for an id the layout lacks; the divider uses the id device.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead: RoundedImageView?
        val tvName: TextView?
        val btRefuse: TextView?
        val btApply: TextView?
        val line: View?

        init {
            ivHead = itemView.findViewById(R.id.iv_head)
            tvName = itemView.findViewById(R.id.tv_name)
            btRefuse = itemView.findViewById(R.id.bt_refuse)
            btApply = itemView.findViewById(R.id.bt_apply)
            line = itemView.findViewById(R.id.device)
        }
    }

    /**
     * Refuses only when the restriction is on and sameCompany is exactly false; a null sameCompany
     * counts as allowed.
     */
    private fun isAllowApply(dataItem: MeetingApplyListBus.Data.ListDTO): Boolean {
        return if (DataEngine.dataHelper.isExternalMemberJoinRestricted() && dataItem.sameCompany == false) {   // 限国内限制外部成员入会
            false
        } else true
    }
}
