/*
 * Shows contact rows with avatar and name, followed by an add row. A remove row follows the add
 * row when there is at least one member and removal is allowed. submitData snapshots the old list
 * and old remove flag and runs a DiffUtil diff over the full row set, action rows included. It
 * then swaps in the new members and dispatches the changes. MemberDiffCallback applies the
 * adapter's row-count rule to both the old and new state, so its sizes match what getItemCount
 * reports before and after the swap. Add and remove taps go to the constructor callbacks.
 */
package cn.norvavio.yun.meetingsdk.speech.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * 声纹匹配成员列表 Adapter
 *
 * 功能：
 * - 展示头像 + 姓名列表
 * - 末尾添加按钮
 * - 末尾移除按钮
 * - 使用 DiffUtil 优化性能
 */
class VoiceprintMatchAdapter(
    private val onAddClick: () -> Unit,
    private val onRemoveClick: () -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_MEMBER = 0
        const val TYPE_ADD = 1
        const val TYPE_REMOVE = 2
    }

    private val members = mutableListOf<ContactsBean>()

    /**
     * 是否显示移除按钮
     */
    private var showRemoveButton = true

    override fun getItemCount(): Int {
        // 成员列表 + 添加按钮 + （可选的）移除按钮
        val extraItems = if (members.isNotEmpty() && showRemoveButton) 2 else 1
        return members.size + extraItems
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position < members.size -> TYPE_MEMBER
            // With no members, position 0 is the add row. The remove type is reached only when
            // getItemCount adds the second extra row.
            position == members.size -> TYPE_ADD
            else -> TYPE_REMOVE  // 移除按钮在添加按钮之后
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_MEMBER -> {
                val view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint_match_member, parent, false)
                MemberViewHolder(view)
            }
            TYPE_REMOVE -> {
                val view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint_match_remove, parent, false)
                RemoveViewHolder(view)
            }
            else -> {
                // TYPE_ADD
                val view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint_match_add, parent, false)
                AddViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MemberViewHolder -> holder.bind(members[position])
            is AddViewHolder -> holder.bind()
            is RemoveViewHolder -> holder.bind()
        }
    }

    /**
     * 提交数据
     *
     * @param list 成员列表
     * @param canRemove 是否可以移除声纹
     */
    fun submitData(list: List<ContactsBean>, canRemove: Boolean = true) {
        // The old flag is kept before it is overwritten, because the callback needs it to size the
        // old row set.
        val oldShowRemoveButton = showRemoveButton
        showRemoveButton = canRemove
        // Copies are taken so the diff compares fixed snapshots, since members is cleared and
        // refilled right after and the caller's list may change later.
        val oldList = ArrayList(members)
        val newList = ArrayList(list)

        val diffResult = DiffUtil.calculateDiff(
            MemberDiffCallback(oldList, newList, canRemove, oldShowRemoveButton)
        )
        // members is updated after the diff is computed but before dispatching, so rebinds
        // triggered by the dispatch read the new data.
        members.clear()
        members.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * 成员 ViewHolder
     */
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAvatar: ImageView = itemView.findViewById(MeetingSdkResources.id.iv_avatar)
        private val tvName: TextView = itemView.findViewById(MeetingSdkResources.id.tv_name)

        fun bind(contact: ContactsBean) {
            // A null name shows as empty text.
            tvName.text = contact.name ?: ""

            // The avatar is cropped to a circle, and a null or failing URL falls back to the same
            // placeholder shown while loading.
            Glide.with(ivAvatar.context)
                .load(contact.avatarUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(MeetingSdkResources.drawable.meetingsdk_bg_voiceprint_avatar_placeholder)
                .error(MeetingSdkResources.drawable.meetingsdk_bg_voiceprint_avatar_placeholder)
                .into(ivAvatar)
        }
    }

    /**
     * 添加按钮 ViewHolder
     */
    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.setOnClickListener {
                onAddClick()
            }
        }
    }

    /**
     * 移除按钮 ViewHolder
     */
    inner class RemoveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.setOnClickListener {
                onRemoveClick()
            }
        }
    }

    /**
     * DiffUtil 回调
     */
    class MemberDiffCallback(
        private val oldList: List<ContactsBean>,
        private val newList: List<ContactsBean>,
        private val showRemoveButton: Boolean = true,
        private val oldShowRemoveButton: Boolean = true
    ) : DiffUtil.Callback() {

        /**
         * This is the same rule as getItemCount: two action rows only when the list is non-empty
         * and the remove row shows, otherwise one.
         */
        private val oldActionCount = if (oldList.isNotEmpty() && oldShowRemoveButton) 2 else 1
        private val newActionCount = if (newList.isNotEmpty() && showRemoveButton) 2 else 1

        override fun getOldListSize(): Int = oldList.size + oldActionCount

        override fun getNewListSize(): Int = newList.size + newActionCount

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val isOldItem = oldItemPosition < oldList.size
            val isNewItem = newItemPosition < newList.size

            // A member row never matches an action row.
            if (isOldItem != isNewItem) return false

            return if (isOldItem) {
                oldList[oldItemPosition].wpsUserid == newList[newItemPosition].wpsUserid
            } else {
                // 是否同为添加按钮或同为移除按钮
                val oldIsRemove = oldItemPosition != oldList.size
                val newIsRemove = newItemPosition != newList.size
                oldIsRemove == newIsRemove
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Action rows carry no data, so a matched pair of them is always unchanged. Because
            // areItemsTheSame pairs members only with members, both positions below are member
            // rows.
            if (oldItemPosition >= oldList.size) return true

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Contents differ when the id, name or avatar URL changes. Name and avatar URL are
            // what MemberViewHolder draws.
            return oldItem.wpsUserid == newItem.wpsUserid &&
                    oldItem.name == newItem.name &&
                    oldItem.avatarUrl == newItem.avatarUrl
        }
    }
}
