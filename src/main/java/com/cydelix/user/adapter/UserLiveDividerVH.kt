/*
 * Holds the views of a live-audience divider row. bindData writes only the count, wrapped in
 * full-width parentheses, so the icon and title keep what the layout sets; null data changes
 * nothing.
 */
package com.cydelix.user.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.service.bean.LiveAudienceDivider
import com.cydelix.tangmeeting.AppResources

class UserLiveDividerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var icon: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_divider_icon)
    var title: TextView = itemView.findViewById(AppResources.id.gnet_user_list_divider_title)
    var count: TextView = itemView.findViewById(AppResources.id.gnet_user_list_divider_count)

    @SuppressLint("SetTextI18n")
    fun bindData(data: LiveAudienceDivider?) {
        data?.run {
            this@UserLiveDividerVH.count.text = "（${this.count}）"
        }
    }
}
