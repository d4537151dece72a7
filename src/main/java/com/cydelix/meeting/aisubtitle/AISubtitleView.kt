/*
 * Shows live subtitle entries in a floating panel that switches between a compact card listing at
 * most the last three entries and an expanded card listing all of them. Callers push the full
 * entry list through updateSingleData, which refills both backing lists in place and notifies both
 * RecyclerView adapters; the remembered isExpand flag then decides which card is visible.
 * enableSubtitle and updateSubtitleContentType set whether source text and translated text rows
 * are shown, and both item delegates read those flags when binding. Close buttons on either card
 * only forward to the callback from setAISubtitleCloseClick, while startUpAnim and startDownAnim
 * slide the whole view vertically.
 */
package com.cydelix.meeting.aisubtitle

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiItemTypeSupport
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.anim.ViewAnimator
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class AISubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * The views are looked up lazily on first use; initView first touches them after init has
     * inflated the layout, so reading them before inflation would find nothing.
     */
    private val mExpandBtn: LinearLayout by lazy { findViewById(AppResources.id.gnet_subtitle_btn_expand) }
    private val mShrinkBtn: LinearLayout by lazy { findViewById(AppResources.id.gnet_subtitle_btn_shrink) }
    private val mExpandContainer: CardView by lazy { findViewById(AppResources.id.gnet_subtitle_expand) }
    private val mShrinkContainer: CardView by lazy { findViewById(AppResources.id.gnet_subtitle_shrink) }
    private val mExpandCloseBtn: LinearLayout by lazy { findViewById(AppResources.id.gnet_subtitle_btn_expand_close) }
    private val mShrinkCloseBtn: LinearLayout by lazy { findViewById(AppResources.id.gnet_subtitle_btn_shrink_close) }
    private val mShrinkRecycler: RecyclerView by lazy { findViewById(AppResources.id.recycler_shrink) }
    private val mExpandRecycler: RecyclerView by lazy { findViewById(AppResources.id.recycler_expand) }

    /**
     * Both adapters are built over these exact list objects, so updates clear and refill them in
     * place rather than assigning new lists.
     */
    private var expandList: MutableList<SubtitleData> = ArrayList()
    private var shrinkList: MutableList<SubtitleData> = ArrayList()
    private var aiSubtitleCloseClick: (() -> Unit)? = null
    /**
     * Remembered display mode, false at start, so the first update shows the compact card; it is
     * re-applied after each data update and in enableSubtitle.
     */
    private var isExpand = false
    /**
     * Read by the delegates each time a row is bound, so a change affects only rows bound
     * afterwards unless the adapters are notified.
     */
    private var isSourceEnabled = true
    private var isTargetEnabled = false

    init {
        // Inflates with this view as the root so the lazy lookups above resolve into the inflated
        // children.
        inflate(context, AppResources.layout.gnet_layout_aisubtitle, this)
        initView()
    }

    private fun initView() {
        mExpandBtn.setOnClickListener {
            startExpandState()
        }
        mShrinkBtn.setOnClickListener {
            startShrinkState()
        }
        mExpandCloseBtn.setOnClickListener {
            aiSubtitleCloseClick?.invoke()
        }
        mShrinkCloseBtn.setOnClickListener {
            aiSubtitleCloseClick?.invoke()
        }
        // The compact list binds through ExpandDelegate and the full list through ShrinkDelegate;
        // the two delegates bind rows identically.
        mShrinkRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, shrinkList).apply {
                addItemViewDelegate(ExpandDelegate())
            }
        }
        mExpandRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, expandList).apply {
                addItemViewDelegate(ShrinkDelegate())
            }
        }
        // Both lists are still empty here, so startSingle returns without scrolling; the
        // configuration call then sizes the container for the current orientation.
        startSingle()
        onConfigurationChanged(resources.configuration)
    }

    private fun startExpandState() {
        mExpandContainer.visibility = View.VISIBLE
        mShrinkContainer.visibility = View.GONE
        isExpand = true
    }

    private fun startShrinkState() {
        mExpandContainer.visibility = View.GONE
        mShrinkContainer.visibility = View.VISIBLE
        isExpand = false
    }

    /**
     * Rebinds every row so the delegates pick up changed source and target flags.
     */
    private fun updateAdapterState(){
        mShrinkRecycler.adapter?.notifyDataSetChanged()
        mExpandRecycler.adapter?.notifyDataSetChanged()
    }

    fun disableSubtitle(){
        visibility = View.GONE
    }

    /**
     * Stores the flags but does not rebind rows; updateSubtitleContentType adds the rebind. While
     * both lists are empty it returns before showing either card.
     */
    fun enableSubtitle(isShowSource: Boolean, isShowTarget: Boolean){
        visibility = View.VISIBLE
        isTargetEnabled = isShowTarget
        isSourceEnabled = isShowSource
        if (expandList.isEmpty() && shrinkList.isEmpty()) return
        if (isExpand) startExpandState() else startShrinkState()
    }

    /**
     * Landscape uses the screen height value as the container width and portrait uses the screen
     * width; requestLayout then applies the changed layout params.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            findViewById<ConstraintLayout>(AppResources.id.aisubtitle_container).layoutParams.width = DisplayHelper.getScreenHeight(context)
        } else {
            // port
            findViewById<ConstraintLayout>(AppResources.id.aisubtitle_container).layoutParams.width = DisplayHelper.getScreenWidth(context)
        }
        requestLayout()
    }

    companion object {
        private const val TAG = "AISubtitleView"
        /**
         * Bottom margins in dp; the slide animations move the view by the 110 dp value.
         */
        const val AISubtitleViewBottomMargin145 = 145f
        const val AISubtitleViewBottomMargin110 = 110f
        const val AISubtitleViewBottomMargin78 = 78f
    }

    /**
     * Replaces any earlier callback; both close buttons invoke it and do nothing until it is set.
     */
    fun setAISubtitleCloseClick(click: (() -> Unit)) {
        aiSubtitleCloseClick = click
    }

    /**
     * Slides down from 0 to 110 dp over 200 ms, always starting from 0 regardless of the current
     * translation.
     */
    fun startDownAnim() {
        ViewAnimator
            .animate(this)
            .translationY(0f, DensityUtils.dp2px(context, AISubtitleViewBottomMargin110).toFloat())
            .duration(200)
            .start()
    }

    /**
     * Jumps the full list to its last row; returns when there is no adapter or no rows.
     */
    fun startSingle() {
        val adapter = mExpandRecycler.adapter ?: return
        if (adapter.itemCount <= 0) return
        mExpandRecycler.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Reverse of startDownAnim: from 110 dp back to 0 over 200 ms.
     */
    fun startUpAnim() {
        ViewAnimator
            .animate(this)
            .translationY(DensityUtils.dp2px(context, AISubtitleViewBottomMargin110).toFloat(), 0f)
            .duration(200)
            .start()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSingleData(list: List<SubtitleData>) {
        // An empty update is ignored, so the panel keeps its previous entries.
        if (list.isEmpty()) return
        expandList.clear()
        expandList.addAll(list)

        shrinkList.clear()
        // The compact list keeps the last three entries: for 5 entries it gets indices 2, 3 and 4;
        // with fewer than 3 it gets all of them.
        if(list.size < 3) {
            shrinkList.addAll(list)
        } else {
            shrinkList.addAll(list.subList(list.size - 3, list.size))
        }

        mShrinkRecycler.adapter?.notifyDataSetChanged()
        mExpandRecycler.adapter?.notifyDataSetChanged()
        val layoutManager = mExpandRecycler.layoutManager as LinearLayoutManager
        // Follows new entries only when the user was already near the end, using the position from
        // the layout before the new data is laid out. For 10 entries, lastIndex 9 gives threshold
        // 6, so the list scrolls if row 7 or later was visible and stays put if the user scrolled
        // back up.
        if (layoutManager.findLastVisibleItemPosition() > list.lastIndex - 3) {
            mExpandRecycler.smoothScrollToPosition(list.size)
        }

        // Re-applies the remembered mode so the chosen card becomes visible once data exists.
        if (isExpand) startExpandState() else startShrinkState()
    }

    fun updateSubtitleContentType(isShowSource: Boolean, isShowTarget: Boolean) {
        enableSubtitle(isShowSource, isShowTarget)
        updateAdapterState()
    }

    inner class ShrinkDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int = AppResources.layout.gnet_layout_aisubtitle_history_item

        /**
         * Always true, so this delegate binds every row of its adapter.
         */
        override fun isForViewType(item: SubtitleData, position: Int): Boolean = true

        override fun convert(holder: ViewHolder, data: SubtitleData, position: Int) {
            // In right-to-left layouts the colon goes before the nickname
            val userName = if (holder.itemView.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                ":${data.nickname}"
            } else {
                "${data.nickname}:"
            }

            holder.setText(AppResources.id.tv_user, userName)
                .setText(AppResources.id.tv_aisubtitle, data.message)
                .setText(AppResources.id.tv_aisubtitle_src, data.srcMessage?:"")

            // The source line shows only when source display is on and the entry has source text;
            // setText above writes an empty string for null, so a reused row keeps no old text.
            // The translated line depends only on isTargetEnabled.
            holder.getView<View>(AppResources.id.tv_aisubtitle_src).visibility = if (isSourceEnabled && data.srcMessage!=null) View.VISIBLE else View.GONE
            holder.getView<View>(AppResources.id.tv_aisubtitle).visibility = if (isTargetEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Binds rows the same way as ShrinkDelegate, for the other list.
     */
    inner class ExpandDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int = AppResources.layout.gnet_layout_aisubtitle_history_item

        override fun isForViewType(item: SubtitleData, position: Int): Boolean = true

        override fun convert(holder: ViewHolder, data: SubtitleData, position: Int) {
            val userName = if (holder.itemView.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                ":${data.nickname}"
            } else {
                "${data.nickname}:"
            }

            holder.setText(AppResources.id.tv_user, userName)
                .setText(AppResources.id.tv_aisubtitle, data.message)
                .setText(AppResources.id.tv_aisubtitle_src, data.srcMessage?:"")

            holder.getView<View>(AppResources.id.tv_aisubtitle_src).visibility = if (isSourceEnabled && data.srcMessage!=null) View.VISIBLE else View.GONE
            holder.getView<View>(AppResources.id.tv_aisubtitle).visibility = if (isTargetEnabled) View.VISIBLE else View.GONE
        }
    }
}
