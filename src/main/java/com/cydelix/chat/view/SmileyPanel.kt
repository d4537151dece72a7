/*
 * An emoji picker panel that loads the emoji package as soon as it is built and splits it into
 * pages of smileyCountPerPage cells, held in a ViewPager with one indicator view per page. The
 * pages and indicators are created once in initPage, but a page's grid is only given its bitmaps
 * when show(page) runs, either from show() or from a swipe. A tap on a cell edits the EditText
 * passed to bindEmojiText by inserting an emoji span or deleting backwards. Until that binding is
 * made, taps change nothing.
 */
package com.cydelix.chat.view

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cydelix.chat.emoji.EmojiManager
import com.cydelix.tangmeeting.R_2

class SmileyPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Both click handlers do nothing while this is null.
     */
    private var chatInputEt: EditText? = null
    private lateinit var smileyViewPager: ViewPager
    private lateinit var viewpagerIndicator: LinearLayout
    /**
     * Kept parallel to smileyIndicators, so index i holds the grid for page i and that page's
     * indicator.
     */
    private val smileyPages = mutableListOf<GridView>()
    private val smileyIndicators = mutableListOf<View>()

    companion object {
        const val smileyCountPerRow = 5
        const val rowNumPerPage = 1 //一页几排行
        // With 5 columns and 1 row a page has 5 cells, and the last cell, index 4, can also be the
        // delete button.
        const val smileyCountPerPage = smileyCountPerRow * rowNumPerPage //根据行列数计算
    }

    init {
        // The layout is inflated first because initView looks up views inside it.
        inflate(context, R_2.layout.gnet_layout_chat_smiley, this)
        initView()
    }

    private fun initPage() {
        EmojiManager.getInstance().loadEmojiPackage("emoji", "expression.plist", context)
        val emojiCount = EmojiManager.getInstance().emojiCount
        // Rounds up: 23 emojis give 23 / 5 = 4 full pages, and the remainder of 3 adds a fifth.
        // With 0 emojis no pages are built.
        var pageCount = emojiCount / smileyCountPerPage
        if (emojiCount % smileyCountPerPage != 0) {
            pageCount++
        }

        for (i in 0 until pageCount) {
            // The pager is passed only for layout params and is not attached, since
            // SmileyPagerAdapter adds and removes the pages itself.
            val view = LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_smiley_page, smileyViewPager, false) as GridView
            view.numColumns = smileyCountPerRow
            view.gravity = Gravity.CENTER
            smileyPages.add(view)

            val indicator = LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_smiley_page_indicator, viewpagerIndicator, false)
            viewpagerIndicator.addView(indicator)
            smileyIndicators.add(indicator)
        }

        // With one page or none, the indicator row is hidden.
        viewpagerIndicator.visibility = if (pageCount <= 1) View.GONE else View.VISIBLE

        smileyViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each page selection fills that page's grid and moves the enabled indicator.
                show(position)
            }
        })

        // Set after the pages and the listener exist, so the adapter sees the full list.
        smileyViewPager.adapter = SmileyPagerAdapter(smileyPages)
    }

    private fun initView() {
        smileyViewPager = findViewById(R_2.id.gnet_chat_smiley_viewpager)
        viewpagerIndicator = findViewById(R_2.id.gnet_chat_smiley_indicator)

        // Must run after both findViewById calls, because initPage uses the pager and the
        // indicator container.
        initPage()
    }

    fun bindEmojiText(chatInputEt: EditText) {
        this.chatInputEt = chatInputEt
    }

    fun show() {
        visibility = View.VISIBLE
        // Fills page 0's grid and marks its indicator as the selected one.
        show(0)
    }

    fun show(page: Int) {

        // Out-of-range pages are ignored. This includes every page when none exist, because size -
        // 1 is then -1.
        if (page < 0 || page > smileyPages.size - 1) {
            return
        }

        // Only the indicator of the page being shown stays enabled.
        smileyIndicators.forEachIndexed { index, view ->
            view.isEnabled = index == page
        }

        val gridView = smileyPages[page]

        val imageList = mutableListOf<Bitmap>()
        // Asks for up to 5 bitmaps starting at the page's first global index. Page 2, for example,
        // starts at index 10.
        val emojiBitmapList = EmojiManager.getInstance().getEmojiBitmapList(context, page * smileyCountPerPage, smileyCountPerPage)
        imageList.addAll(emojiBitmapList)

        // A new adapter is built each time a page is shown, so its cells always reflect the
        // bitmaps just loaded.
        gridView.adapter = SmileyAdapter(imageList)
        gridView.invalidateViews()
        gridView.setOnItemClickListener { _, _, position, _ ->
            if (isDeleteButtonPosition(position) && position >= imageList.size) {
                onDelBtnClick()
            } else {
                // Turns the cell into a global index: page 4, position 3 gives 20 + 3 = 23.
                onEmojiBtnClick(page * smileyCountPerPage + position)
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun isDeleteButtonPosition(position: Int): Boolean {
        return position == smileyCountPerPage - 1
    }

    private fun onDelBtnClick() {
        chatInputEt?.let {
            var selectionStart = it.selectionStart
            // When there is no selection, the end of the text is used as the cursor.
            if (selectionStart < 0) selectionStart = it.length()
            if (selectionStart > 0) {
                // Collects the ImageSpans that overlap the text before the cursor.
                val spans = it.editableText.getSpans(0, selectionStart, ImageSpan::class.java)
                if (spans.isEmpty()) {
                    it.editableText.delete(selectionStart - 1, selectionStart)
                    return
                }
                // Takes the last span returned. The whole span is removed only when it ends
                // exactly at the cursor; otherwise one character is deleted.
                val last = spans[spans.size - 1]
                val start = it.editableText.getSpanStart(last)
                val end = it.editableText.getSpanEnd(last)
                if (end == selectionStart) {
                    // Deletes the text the span covers, then drops the span object itself.
                    it.editableText.delete(start, end)
                    it.editableText.removeSpan(last)
                } else {
                    it.editableText.delete(selectionStart - 1, selectionStart)
                }
            }
        }
    }

    private fun onEmojiBtnClick(totalPosition: Int) {
        chatInputEt?.let {
            // A null spannable for this index means nothing is inserted.
            val emojiSpannableString = EmojiManager.getInstance().getEmojiSpannableString(context, totalPosition) ?: return
            val selectionStart = it.selectionStart
            // Inserts at the cursor when there is one, and appends at the end otherwise.
            if (selectionStart >= 0) {
                it.editableText.insert(selectionStart, emojiSpannableString)
            } else {
                it.append(emojiSpannableString)
            }
        }
    }

    /**
     * Always reports smileyCountPerPage cells, whatever the list size, so each page keeps the same
     * grid. Cells past the bitmaps get drawable ids instead.
     */
    class SmileyAdapter(val smileyList: List<Bitmap>) : BaseAdapter() {
        override fun getCount(): Int {
            return smileyCountPerPage
        }

        override fun getItem(position: Int): Any {
            if (position < smileyList.size) return smileyList[position]
            // Returns a Bitmap for a loaded emoji, otherwise an Int resource id: the delete icon
            // for the last cell and a blank background for the rest.
            return if (position == count - 1) R_2.drawable.gnet_chat_expression_del else R_2.drawable.gnet_blank_background
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var itemView = convertView
            val holder: ViewHolder

            // Recycles convertView, keeping the ImageView lookup in a holder stored in the view's
            // tag.
            if (convertView == null) {
                itemView = LayoutInflater.from(parent?.context).inflate(R_2.layout.gnet_chat_smiley_item, parent, false)
                holder = ViewHolder()
                holder.imageView = itemView?.findViewById<View>(R_2.id.emoji_icon) as ImageView
                itemView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            val any = getItem(position)
            if (any is Bitmap) {
                holder.imageView?.visibility = View.VISIBLE
                holder.imageView?.setImageBitmap(any)
            } else {
                val resId = any as Int
                // Only the last non-bitmap cell shows its icon. Blank cells hide their image but
                // still take their grid position.
                if (position == count - 1) {
                    holder.imageView?.visibility = View.VISIBLE
                    holder.imageView?.setImageResource(resId)
                } else {
                    holder.imageView?.visibility = View.GONE
                }
            }

            return itemView
        }

        class ViewHolder {
            var imageView: ImageView? = null
        }
    }

    /**
     * Serves views that were built ahead of time, adding and removing the same objects. Because
     * instantiateItem returns the page view itself, isViewFromObject can compare by identity.
     */
    class SmileyPagerAdapter(val pages: List<View>) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(pages[position])
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getItemPosition(obj: Any): Int {
            // POSITION_NONE makes the pager drop and re-add every page whenever the data set
            // changes.
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pages[position])
            return pages[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }
}
