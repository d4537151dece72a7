/*
 * Shows contacts with avatar, name and a check mark, and lets the user toggle any number of them.
 * Selection is kept as a set of wpsUserid values, separate from the member list. Each tap flips
 * that id in the set, redraws the row and reports the new selection size through
 * onSelectionChanged. submitData replaces the members, clears the selection and reports 0.
 * getSelectedMembers returns the members whose id is in the set.
 */
package cn.norvavio.yun.meetingsdk.speech.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * 声纹移除成员列表 Adapter
 *
 * 功能：
 * - 展示头像 + 姓名 + 复选框列表
 * - 支持多选
 */
class VoiceprintRemoveMemberAdapter(
    private val onSelectionChanged: (Int) -> Unit
) : RecyclerView.Adapter<VoiceprintRemoveMemberAdapter.ViewHolder>() {

    private val members = mutableListOf<ContactsBean>()
    /**
     * The set is keyed by id rather than position, so a selection follows the contact, and
     * contacts sharing an id are selected together.
     */
    private val selectedIds = mutableSetOf<Long>()

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint_remove_member, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(members[position])
    }

    /**
     * 提交数据
     */
    fun submitData(list: List<ContactsBean>) {
        members.clear()
        members.addAll(list)
        selectedIds.clear()
        notifyDataSetChanged()
        // The callback hears 0 because the selection was just cleared, even if it held ids before.
        onSelectionChanged(0)
    }

    /**
     * 获取选中的成员
     */
    fun getSelectedMembers(): List<ContactsBean> {
        // The result follows the order of members, not the order in which rows were tapped.
        return members.filter { selectedIds.contains(it.wpsUserid) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivCheck: ImageView = itemView.findViewById(MeetingSdkResources.id.iv_check)
        private val ivAvatar: ImageView = itemView.findViewById(MeetingSdkResources.id.iv_avatar)
        private val tvName: TextView = itemView.findViewById(MeetingSdkResources.id.tv_name)

        fun bind(contact: ContactsBean) {
            tvName.text = contact.name ?: ""

            Glide.with(ivAvatar.context)
                .load(contact.avatarUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(MeetingSdkResources.drawable.meetingsdk_bg_voiceprint_avatar_placeholder)
                .error(MeetingSdkResources.drawable.meetingsdk_bg_voiceprint_avatar_placeholder)
                .into(ivAvatar)

            // The check image is set on every bind, so a recycled row reflects the set rather than
            // the previous contact's state.
            val isSelected = selectedIds.contains(contact.wpsUserid)
            ivCheck.setImageResource(
                if (isSelected) {
                    MeetingSdkResources.drawable.meetingsdk_ic_voiceprint_remove_selected
                } else {
                    MeetingSdkResources.drawable.meetingsdk_ic_voiceprint_remove_unselected
                }
            )

            itemView.setOnClickListener {
                if (selectedIds.contains(contact.wpsUserid)) {
                    selectedIds.remove(contact.wpsUserid)
                } else {
                    selectedIds.add(contact.wpsUserid)
                }
                // Rebinding the row at its current position redraws the check mark from the
                // updated set.
                notifyItemChanged(bindingAdapterPosition)
                onSelectionChanged(selectedIds.size)
            }
        }
    }
}
