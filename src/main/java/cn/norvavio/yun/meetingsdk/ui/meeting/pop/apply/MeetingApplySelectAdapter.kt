/*
 * Shows a list of SelectBean rows, each with its name and a tick visible only while isSelected is
 * true, and reports taps to a single listener. refresh replaces the whole list and redraws every
 * row. The adapter never changes selection itself, so a new selection appears only after new beans
 * are passed to refresh.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.SelectBean

class MeetingApplySelectAdapter :
    RecyclerView.Adapter<MeetingApplySelectAdapter.ViewHolder>() {
    private val mDataList = mutableListOf<SelectBean>()
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return mDataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(datas: List<SelectBean>) {
        mDataList.clear()
        mDataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataList[position]
        // Set on every bind and capturing the bean at this position, so a recycled view reports
        // its current item; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(bean)
        }
        holder.mTitleTV.text = bean.name
        holder.mSelectedIV.visibility = if (bean.isSelected) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R_2.layout.meetingsdk_apply_select_item,
            parent, false
        )
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mTitleTV: TextView
        var mSelectedIV: ImageView

        init {
            mTitleTV = itemView.findViewById(R_2.id.tv_title)
            mSelectedIV = itemView.findViewById(R_2.id.iv_select)
        }

    }

    /**
     * Receives the tapped bean itself, not its position.
     */
    interface OnItemClickListener {
        fun onItemClick(bean: SelectBean)
    }
}
