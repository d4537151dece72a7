/*
 * Binds a group header row in the user list, showing the group name or a shared no-group title,
 * the group's user count, and an indicator rotated by the group's expand state.
 */
package com.cydelix.user.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.service.bean.Group
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.tangmeeting.AppResources

class UserGroupVH(var userAdapter: UserListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

    var header: ViewGroup = itemView.findViewById(AppResources.id.gnet_user_list_item_group_header)
    var indicator: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_group_indicator)
    var nameExpandableTv: TextView = itemView.findViewById(AppResources.id.expandable_text)
    var nameCollapseTv: TextView = itemView.findViewById(AppResources.id.expand_collapse)

    /**
     * 绑定数据
     */
    @SuppressLint("SetTextI18n")
    fun bindData(group: MeetingUserGroupBean?) {
        // A null group leaves every view as it was.
        group?.let {
            // Only Group.common shows the group's own name; any other group value shows the
            // no-group title from resources.
            if (it.group == Group.common) {
                nameExpandableTv.text = it.groupname
            } else {
                nameExpandableTv.text = nameExpandableTv.resources.getString(AppResources.string.gnet_user_nogroup_title)
            }

            // The count is wrapped in full-width parentheses, so a group of three users shows （3）.
            nameCollapseTv.text = "（${it.users.size}）"

            // 标识符展开收起状态
            indicator.rotation = if (it.isExpand) 90F else 0F
        }

    }

}
