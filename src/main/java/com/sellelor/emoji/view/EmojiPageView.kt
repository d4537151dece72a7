/*
 * Shows one page of emoji as a grid in a RecyclerView and turns taps and long presses into
 * listener events. setPageInfo supplies the column count and the emoji list. The optional package
 * loader supplies the spacing between cells, the layout inside each cell and how that layout is
 * filled. Touches go through EmojiTouchHelper to EmojiTouchCallBack, which asks the adapter
 * whether a position is the delete cell or an emoji and forwards the event to the registered
 * OnEmojiTouchListener.
 */
package com.sellelor.emoji.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.emoji.R
import com.sellelor.emoji.loader.IEmojiPackageLoader
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPage

/**
 * @Title EmojiPageView
 * @Package com.sellelor.emoji.view
 * @Description 单页表情
 */
class EmojiPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView = RecyclerView(context)
    private var emojiPackageLoader: IEmojiPackageLoader? = null
    /**
     * The offsets are read from the loader each time they are asked for, so a loader set later is
     * used without recreating the decoration; with no loader every cell gets an empty Rect (no
     * spacing).
     */
    private val itemDecoration by lazy {
        object : EmojiItemDecoration() {
            override fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect {
                return emojiPackageLoader?.getItemOffsets(view, spanCount, position) ?: Rect()
            }
        }
    }
    /**
     * The 4 columns are only a starting value; setPageInfo replaces them with the page's column
     * count.
     */
    private val layoutManager = GridLayoutManager(context, 4)
    private val emojiPageAdapter = EmojiPageAdapter()
    private var emojiTouchListener: OnEmojiTouchListener? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = emojiPageAdapter
        // The helper watches touches on the grid and reports them with the adapter position of the
        // touched cell.
        val emojiTouchHelper = EmojiTouchHelper(EmojiTouchCallBack())
        emojiTouchHelper.attach(recyclerView)
    }

    fun setEmojiPackgeLoader(emojiPackageLoader: IEmojiPackageLoader) {
        this.emojiPackageLoader = emojiPackageLoader
        // Removing before adding keeps a single copy of the decoration, so repeated calls do not
        // add the offsets more than once.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    fun setEmojiTouchListener(emojiTouchListener: OnEmojiTouchListener?) {
        this.emojiTouchListener = emojiTouchListener
    }

    /**
     * 设置单页表情
     */
    fun setPageInfo(emojiPage: EmojiPage) {
        // The span count is changed before the data, so the refresh from setEmojiPage lays out
        // with the new column count.
        layoutManager.spanCount = emojiPage.column
        emojiPageAdapter.setEmojiPage(emojiPage)
    }

    inner class EmojiPageAdapter : RecyclerView.Adapter<EmojiPageAdapter.EmojiPageVH>() {
        private val emojis = arrayListOf<EmojiIcon>()
        private var emojiPage: EmojiPage? = null

        /**
         * Positions past the emoji list, which are the padding cells and the delete cell of a full
         * grid, return null.
         */
        fun getEmojiIcon(position: Int): EmojiIcon? {
            return if (position < emojis.size) {
                emojis[position]
            } else {
                null
            }
        }

        /**
         * With showDel the grid always has row*column cells, whatever the emoji count; for example
         * 3 rows of 7 give 21 cells. Cells past the emoji list are bound with null data. Without
         * showDel, or with no page set yet, there is one cell per emoji.
         */
        override fun getItemCount(): Int {
            return emojiPage?.let {
                if (it.showDel) {
                    it.row * it.column
                } else {
                    emojis.size
                }
            } ?: emojis.size
        }

        /**
         * The delete cell is the last cell, and only when showDel is set; in a 21-cell grid it is
         * position 20. The inner return exits the function directly.
         */
        fun isDelClicked(position: Int): Boolean {
            return emojiPage?.let {
                return if (it.showDel && (position == itemCount - 1)) {
                    true
                } else
                    false
            } ?: false
        }

        fun setEmojiPage(emojiPage: EmojiPage) {
            this.emojiPage = emojiPage
            emojis.clear()
            emojis.addAll(emojiPage.emojis)
            notifyDataSetChanged()
        }

        /**
         * Each bind rebuilds the cell's inner view before the loader fills it; data is null for
         * padding and delete cells.
         */
        override fun onBindViewHolder(holder: EmojiPageVH, position: Int) {
            holder.inflateEmoji()
            val data = getEmojiIcon(position)
            emojiPackageLoader?.updateEmoji(holder.itemView, data, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPageVH {
            val itemView = if (emojiPackageLoader == null) {
                TextView(parent.context)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.gnet_emoji_item_container, parent, false)
            }
            return EmojiPageVH(itemView)
        }

        inner class EmojiPageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun inflateEmoji() {
                val layoutId = emojiPackageLoader?.getEmojiItemLayoutId() ?: 0
                itemView.findViewById<ViewGroup>(R.id.emoji_item_container).apply {
                    // A rebound holder already holds the view of its last bind; it is replaced.
                    removeAllViews()
                    addView(LayoutInflater.from(itemView.context).inflate(layoutId, this, false))
                }
            }
        }
    }

    inner class EmojiTouchCallBack : EmojiTouchHelper.CallBack {
        /**
         * The delete check comes first; any other cell without an emoji (padding) ignores the tap.
         */
        override fun onItemClick(itemView: View, adapterPosition: Int) {
            if (emojiPageAdapter.isDelClicked(adapterPosition)) {
                emojiTouchListener?.onEmojiDeleted()
            } else {
                emojiPageAdapter.getEmojiIcon(adapterPosition)?.let {
                    emojiTouchListener?.onEmojiSelected(it, adapterPosition)
                }
            }
        }

        override fun onCancel() {
            emojiTouchListener?.onCancel()
        }

        /**
         * Long presses on cells without an emoji, including the delete cell, are ignored; the
         * current column count is passed along with the emoji.
         */
        override fun onItemLongClick(itemView: View, adapterPosition: Int) {
            emojiPageAdapter.getEmojiIcon(adapterPosition)?.let {
                emojiTouchListener?.onEmojiLongPressed(itemView, it, adapterPosition, layoutManager.spanCount)
            }
        }
    }

    /**
     * Callbacks for a page's touch events.
     */
    interface OnEmojiTouchListener {
        fun onEmojiDeleted()
        fun onEmojiSelected(data: EmojiIcon, position: Int)
        fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int)
        fun onCancel()
    }
}
