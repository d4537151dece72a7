/*
 * Shows a RecyclerView list of voiceprint entries followed by one trailing add row. Positions
 * below the item count map to voiceprint rows, and the one extra position maps to the add row.
 * submitData replaces the whole list and the limit flag, then redraws every row. Each voiceprint
 * row reports a delete tap with its own bean, and the add row forwards taps to onAddClick only
 * while the limit flag is false.
 */
package cn.norvavio.yun.meetingsdk.speech.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintBean

/**
 * 声纹列表 Adapter
 *
 * 功能：
 * - 展示声纹列表
 * - 末尾添加按钮
 * - 达到上限时添加按钮变灰
 * - 每个声纹项支持删除按钮
 */
class VoiceprintListAdapter(
    private val onDeleteClick: (VoiceprintBean) -> Unit,
    private val onAddClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_VOICEPRINT = 0
        private const val TYPE_ADD = 1
    }

    private val items = mutableListOf<VoiceprintBean>()
    private var isMaxReached = false

    /**
     * The add row is always present, so an empty list still gives a count of 1, with position 0
     * being the add row.
     */
    override fun getItemCount(): Int = items.size + 1  // +1 for add button

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items, positions 0 to 2 are voiceprint rows and position 3 is the add
        // row.
        return if (position < items.size) TYPE_VOICEPRINT else TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_VOICEPRINT -> {
                val view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint, parent, false)
                VoiceprintViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_item_voiceprint_add, parent, false)
                AddViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VoiceprintViewHolder -> holder.bind(items[position])
            is AddViewHolder -> holder.bind(isMaxReached)
        }
    }

    /**
     * 提交数据
     */
    fun submitData(list: List<VoiceprintBean>, maxReached: Boolean) {
        items.clear()
        items.addAll(list)
        // The flag is read only when the add row binds, so it takes effect through the full
        // refresh below.
        isMaxReached = maxReached
        notifyDataSetChanged()
    }

    /**
     * 声纹项 ViewHolder
     */
    inner class VoiceprintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvName: TextView = itemView.findViewById(MeetingSdkResources.id.tv_name)
        private val ivDelete: View = itemView.findViewById(MeetingSdkResources.id.iv_delete)

        fun bind(bean: VoiceprintBean) {
            tvName.text = bean.name
            // The listener is replaced on every bind, so a recycled row deletes the bean it now
            // shows rather than one it showed before.
            ivDelete.setOnClickListener { onDeleteClick(bean) }
        }
    }

    /**
     * 添加按钮 ViewHolder
     */
    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvAdd: TextView = itemView.findViewById(MeetingSdkResources.id.tv_add)
        private val container: View = itemView.findViewById(MeetingSdkResources.id.ll_add_container)

        fun bind(maxReached: Boolean) {
            // 文字前加 "+ " 前缀
            tvAdd.text = "+ ${tvAdd.context.getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_add)}"

            // At the limit the row is faded and its listener removed, so taps do nothing. Both
            // branches set alpha, listener and clickable state because a recycled row may still
            // carry the other state.
            if (maxReached) {
                tvAdd.alpha = 0.4f
                container.setOnClickListener(null)
                container.isClickable = false
            } else {
                tvAdd.alpha = 1f
                container.setOnClickListener { onAddClick() }
                container.isClickable = true
            }
        }
    }
}
