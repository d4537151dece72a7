/*
 * Binds each RiliGroupsItemBean to a meetingsdk_rili_filter_item row. The checkbox comes from
 * choosed, with null shown as unchecked, and the content text comes from team_name. A remark line
 * shows the creator's nick name, but only for team_type 1. The adapter also holds one selected
 * item, and setting it redraws the whole list.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.rili.RiliGroupsItemBean

class MeetingRiliFilterAdapter(var context: Context) :
    BaseRecyclerAdapter<RiliGroupsItemBean>(context) {
    private var selectedItem: RiliGroupsItemBean? = null

    override fun getItemLayoutResId(): Int = R.layout.meetingsdk_rili_filter_item

    override fun convert(
        holder: RecyclerViewHolder,
        position: Int,
        item: RiliGroupsItemBean?,
        payloads: MutableList<Any>
    ) {
        holder?.run {
            item?.run {
                holder.setCheckedOfCheckBox(R.id.cb_select, choosed?:false)
                holder.setText(R.id.tv_content, team_name)
                // Every branch sets the remark's visibility explicitly, so a reused row never
                // keeps a previous item's state. The remark is hidden when the creator or nick
                // name is null, when the name is empty, and for any type other than 1.
                when(team_type){
                    1->{
                        creator?.nick_name?.let {
                            if (TextUtils.isEmpty(it)){
                                holder.setVisibility(R.id.tv_remark, View.GONE)
                            }else{
                                holder.setVisibility(R.id.tv_remark, View.VISIBLE)
                                holder.setText(R.id.tv_remark, it)
                            }
                        } ?:
                            holder.setVisibility(R.id.tv_remark, View.GONE)
                    }
                    else->{
                        holder.setVisibility(R.id.tv_remark, View.GONE)
                    }
                }
            }
        }
    }

    override fun getSelectedItem(): RiliGroupsItemBean? {
        return selectedItem
    }

    override fun setSelectedItem(value: RiliGroupsItemBean?) {
        selectedItem = value
        // notifyDataSetChanged rebinds every row, not only the rows whose selection changed.
        notifyDataSetChanged()
    }


}
