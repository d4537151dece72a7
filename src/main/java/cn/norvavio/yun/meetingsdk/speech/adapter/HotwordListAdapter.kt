/*
 * Shows a RecyclerView list of hotwords followed by one trailing add row that is always present.
 * submitData replaces the whole list together with a max-reached flag and refreshes every row.
 * getItemViewType chooses the layout by position: positions inside the list get a hotword row and
 * the one just past it gets the add row. Edit, delete and add taps go to the lambdas passed at
 * construction; the adapter never changes its own list in response to them. When the flag is set,
 * the add row is dimmed and ignores taps.
 */
package cn.norvavio.yun.meetingsdk.speech.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordBean

/**
 * 热词列表适配器
 */
internal class HotwordListAdapter(
    private val onEditClick: (HotwordBean) -> Unit,
    private val onDeleteClick: (HotwordBean) -> Unit,
    private val onAddClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_HOTWORD = 0
        private const val TYPE_ADD = 1
    }

    /**
     * Holds only the hotwords; the add row is not stored here, so the item count is always
     * items.size + 1.
     */
    private val items = ArrayList<HotwordBean>()
    /**
     * Read only when the add row is bound, so it takes effect after submitData triggers a refresh.
     */
    private var isMaxReached = false

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 items, positions 0–2 are hotwords and position 3 is the add row. An
        // empty list gives only the add row, at position 0.
        return if (position < items.size) TYPE_HOTWORD else TYPE_ADD
    }

    override fun getItemCount(): Int {
        return items.size + 1 // 📌 永远多一个「添加」按钮
    }

    fun submitData(list: List<HotwordBean>, maxReached: Boolean) {
        items.clear()
        items.addAll(list)
        isMaxReached = maxReached
        // A full refresh is needed because the add row's state can change even when the list
        // itself does not.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HOTWORD) {
            HotwordViewHolder(
                inflater.inflate(
                    R.layout.meetingsdk_item_hotword,
                    parent,
                    false
                )
            )
        } else {
            AddViewHolder(
                inflater.inflate(
                    R.layout.meetingsdk_item_hotword_add,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is HotwordViewHolder -> {
                // Only positions below items.size get this holder type, so the index is always in
                // range.
                val item = items[position]
                holder.bind(item)
            }

            is AddViewHolder -> {
                holder.bind(isMaxReached)
            }
        }
    }

    // ───────────────────── 普通热词 ─────────────────────
    inner class HotwordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvWord: TextView = itemView.findViewById(R.id.tv_word)
        private val ivEdit: ImageView = itemView.findViewById(R.id.iv_edit)
        private val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)

        fun bind(item: HotwordBean) {
            tvWord.text = item.word

            // Listeners are set again on every bind, so a recycled holder reports the item it now
            // shows.
            ivEdit.setOnClickListener {
                onEditClick(item)
            }

            ivDelete.setOnClickListener {
                onDeleteClick(item)
            }
        }
    }

    // ───────────────────── 添加按钮项 ─────────────────────
    inner class AddViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val tvAdd: TextView = itemView.findViewById(R.id.tv_add)
        private val container: View = itemView.findViewById(R.id.ll_add_container)

        fun bind(maxReached: Boolean) {

            // The "+ " prefix is added in code, not in the string resource.
            tvAdd.text =
                "+ " + tvAdd.context.getString(
                    R.string.meetingsdk_speech_hotword_add
                )

            if (maxReached) {
                tvAdd.alpha = 0.4f
                // setOnClickListener makes a view clickable even when given null, so isClickable
                // must be cleared afterwards. Otherwise a recycled row that was bound enabled
                // would still take taps.
                container.setOnClickListener(null)
                container.isClickable = false
            } else {
                tvAdd.alpha = 1f
                container.setOnClickListener {
                    onAddClick()
                }
                container.isClickable = true
            }
        }
    }
}
