/*
 * Shows live subtitle and translation lines plus a subtitle history in a ConstraintLayout, each in
 * two recyclers: a compact one inside the normal card and a fuller one inside the edit container.
 * Callers push data through updateShow and updateHistory, which refill the backing lists in place
 * and notify both adapters that read them. Tapping a line in the compact view opens the edit
 * state, which closes itself after 5 seconds unless an edit recycler is being scrolled.
 * startHistory and stopHistory swap which recycler pair is shown, and orientation changes resize
 * the inner container.
 */
package com.cydelix.meeting.subtitle

import app.adapter.MultiItemTypeSupport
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
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.anim.ViewAnimator
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.text.SimpleDateFormat

class SubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    //region const
    companion object {
        private const val TAG = "SubtitleView"

        /**
         * Bottom offsets in dp for the slide animations: startUpAnim and startDownAnim use 110 in
         * portrait and 78 in landscape.
         */
        const val SubtitleViewBottomMargin110: Float = 110f
        const val SubtitleViewBottomMargin145: Float = 145f
        const val SubtitleViewBottomMargin78: Float = 78f
    }
    //endregion

    private val mSettingBtn by lazy { findViewById<LinearLayout>(AppResources.id.gnet_subtitle_btn_setting) }

    /**
     * Exactly one of these two containers is visible at a time; startEditState and stopEditState
     * always set them to opposite visibilities.
     */
    private val mEditContainer: View by lazy { findViewById(AppResources.id.gnet_subtitle_edit) }
    private val mNormalContainer: CardView by lazy { findViewById(AppResources.id.cv_subtitle_container) }

    /**
     * Backs both subtitle adapters built in initView, so updateShow clears and refills this same
     * list object instead of assigning a new one.
     */
    private var subtitleList: MutableList<SubtitleData> = mutableListOf()
    private val mSubtitleRecycler: RecyclerView by lazy { findViewById<RecyclerView>(AppResources.id.recycler_subtitle) }
    private val mSubtitleEditRecycler: RecyclerView by lazy { findViewById<RecyclerView>(AppResources.id.recycler_subtitle_edit) }

    /**
     * Full history, read by the edit history recycler.
     */
    private var historyList: MutableList<SubtitleData> = mutableListOf()
    /**
     * Holds at most the last three history entries, read by the compact history recycler.
     */
    private var historyLimitList: MutableList<SubtitleData> = mutableListOf()
    private val mHistoryRecycler: RecyclerView by lazy { findViewById<RecyclerView>(AppResources.id.recycler_history) }
    private val mHistoryEditRecycler: RecyclerView by lazy { findViewById<RecyclerView>(AppResources.id.recycler_history_edit) }

    // Keeps the edit state open while the user scrolls, restarts the dismiss timer once scrolling stops
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires for every scroll state change of either edit recycler, so a drag, then a
            // fling, then idle ends with exactly one fresh 5-second countdown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startDismissJob()
            } else {
                cancelDismissJob()
            }
        }
    }

    /**
     * Kept as a single instance so removeCallbacks in cancelDismissJob can match and remove the
     * pending post.
     */
    private val dismissRunnable = Runnable {
        stopEditState()
    }

    private fun cancelDismissJob() {
        removeCallbacks(dismissRunnable)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHistory(list: List<SubtitleData>) {
        // Refilled in place because the edit history adapter was built with this list object.
        historyList.clear()
        historyList.addAll(list)

        historyLimitList.clear()
        // Example: 5 entries give subList(2, 5), which is the entries at 2, 3 and 4; with 0 to 3
        // entries the result is the same as copying the whole list.
        if (list.size >= 3) {
            historyLimitList.addAll(list.subList(list.size - 3, list.size))
        } else {
            historyLimitList.addAll(list)
        }

        val adapter = mHistoryRecycler.adapter
        adapter?.notifyDataSetChanged()
        val editAdapter = mHistoryEditRecycler.adapter
        editAdapter?.notifyDataSetChanged()

        // The cast holds because initView gives this recycler a LinearLayoutManager.
        val layoutManager = mHistoryEditRecycler.layoutManager as LinearLayoutManager
        // Auto-scrolls only when the user is already near the end. Example: 10 entries give
        // lastIndex 9, so the last visible position must be 7 or more; if the user has scrolled
        // further back, the view stays where it is.
        if (layoutManager.findLastVisibleItemPosition() > list.lastIndex - 3) {
            mHistoryEditRecycler.smoothScrollToPosition(list.size)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateShow(list: List<SubtitleData>) {
        // Cleared and refilled rather than reassigned, so the two subtitle adapters see the new
        // lines when notified.
        this.subtitleList.clear()
        this.subtitleList.addAll(list)

        val adapter = mSubtitleRecycler.adapter
        adapter?.notifyDataSetChanged()

        val editAdapter = mSubtitleEditRecycler.adapter
        editAdapter?.notifyDataSetChanged()
    }

    /**
     * Both subtitle recyclers read subtitleList and choose between a subtitle and a translation
     * delegate by isSubtitle. The history recyclers read the three-entry list and the full list.
     * Only the edit recyclers get the scroll listener, since only they are shown during the timed
     * edit state.
     */
    private fun initView() {
        //设置按钮
        mSettingBtn.setOnClickListener {
            SubtitleSettingActivity.start(context)
        }

        //字幕
        mSubtitleRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, subtitleList).apply {
                addItemViewDelegate(SubtitleDelegate())
                addItemViewDelegate(TranslateDelegate())
            }
        }
        mSubtitleEditRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, subtitleList).apply {
                addItemViewDelegate(SubtitleEditDelegate())
                addItemViewDelegate(TranslateEditDelegate())
            }
        }
        mSubtitleEditRecycler.addOnScrollListener(scrollListener)

        //历史
        mHistoryRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, historyLimitList).apply {
                addItemViewDelegate(HistoryDelegate())
            }
        }
        mHistoryEditRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MultiItemTypeAdapter(context, historyList).apply {
                addItemViewDelegate(HistoryEditDelegate())
            }
        }
        mHistoryEditRecycler.addOnScrollListener(scrollListener)

        // Starts in subtitle mode with the edit state closed.
        stopHistory()
        // Applies the current orientation's container width once at creation, since the framework
        // calls onConfigurationChanged only on later changes.
        onConfigurationChanged(resources.configuration)
    }

    private fun startDismissJob() {
        // Removing any pending dismissal first means only one is ever queued, so each new tap or
        // scroll stop pushes the deadline 5 seconds out from now.
        cancelDismissJob()

        postDelayed(dismissRunnable, 5000)
    }

    /**
     * Reached by tapping an item in the compact recyclers; the timer closes the edit state again
     * after 5000 ms.
     */
    private fun startEditState() {
        mEditContainer.visibility = VISIBLE
        mNormalContainer.visibility = GONE

        startDismissJob()
    }

    private fun stopEditState() {
        mEditContainer.visibility = GONE
        mNormalContainer.visibility = VISIBLE
    }

    //region history
    fun startHistory() {
        // Closes any open edit state first, so history always opens in the compact view.
        stopEditState()

        mHistoryRecycler.visibility = VISIBLE
        mHistoryEditRecycler.visibility = VISIBLE

        mSubtitleRecycler.visibility = GONE
        mSubtitleEditRecycler.visibility = GONE

        // Jumps without animation to the newest entry; skipped when the adapter has no items,
        // since position -1 would be invalid.
        mHistoryEditRecycler.adapter?.let {
            if (it.itemCount > 0) {
                mHistoryEditRecycler.scrollToPosition(it.itemCount - 1)
            }
        }
    }

    fun stopHistory() {
        stopEditState()

        mHistoryRecycler.visibility = GONE
        mHistoryEditRecycler.visibility = GONE

        mSubtitleRecycler.visibility = VISIBLE
        mSubtitleEditRecycler.visibility = VISIBLE
    }
    //endregion

    fun disableSubtitle() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        visibility = GONE
    }

    fun enableSubtitle() {
        visibility = VISIBLE
    }

    //region anim
    fun startUpAnim(position: Int) {
        // The position argument is only logged; it does not change the animation.
        LogUtil.i(TAG, "startUpAnim::pos==$position")

        // Landscape uses the smaller 78 dp offset, portrait 110 dp.
        val bottom = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SubtitleViewBottomMargin78
        } else {
            SubtitleViewBottomMargin110
        }
        // Slides from the offset below to the resting place over 200 ms. Example: in portrait the
        // view starts 110 dp lower (converted to pixels) and ends at translationY 0.
        ViewAnimator.animate(this)
            .translationY(DensityUtils.dp2px(context, bottom).toFloat(), 0f)
            .duration(200)
            .start()
    }

    fun startDownAnim(position: Int) {
        LogUtil.i(TAG, "startDownAnim::pos==$position")

        val bottom = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SubtitleViewBottomMargin78
        } else {
            SubtitleViewBottomMargin110
        }
        // Mirror of startUpAnim: moves from rest to the same offset below, again over 200 ms.
        ViewAnimator.animate(this)
            .translationY(0f, DensityUtils.dp2px(context, bottom).toFloat())
            .duration(200)
            .start()
    }
    //endregion

    override fun onConfigurationChanged(newConfig: Configuration) {
        // In landscape the width comes from DisplayHelper.getScreenHeight, otherwise from
        // getScreenWidth, and the value is written straight into the existing layout params.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                findViewById<ConstraintLayout>(AppResources.id.subtitle_container).layoutParams.width =
                    DisplayHelper.getScreenHeight(context)
            }
            else -> {
                findViewById<ConstraintLayout>(AppResources.id.subtitle_container).layoutParams.width =
                    DisplayHelper.getScreenWidth(context)
            }
        }
        // Writing to layoutParams.width alone does not trigger a new layout pass, so requestLayout
        // is needed for the new width to take effect.
        requestLayout()
    }

    //region recycler
    inner class HistoryDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_history_item
        }

        /**
         * Every item matches, since this adapter has no other delegate.
         */
        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return true
        }

        @SuppressLint("SimpleDateFormat")
        override fun convert(holder: ViewHolder, data: SubtitleData, position: Int) {
            // A new SimpleDateFormat is built on each bind and formats createTime as hours and
            // minutes. Tapping the row opens the edit state.
            holder.setText(AppResources.id.tv_user, data.nickname)
                .setText(AppResources.id.tv_subtitle, data.message)
                .setText(AppResources.id.tv_time, SimpleDateFormat("HH:mm").format(data.createTime))
                .setOnClickListener(AppResources.id.item) {
                    startEditState()
                }
        }
    }

    inner class HistoryEditDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_history_item_edit
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return true
        }

        @SuppressLint("SimpleDateFormat")
        override fun convert(holder: ViewHolder, data: SubtitleData, position: Int) {
            // Same row content as the compact history item, but with no click handler, because it
            // is already shown in the edit state.
            holder.setText(AppResources.id.tv_user, data.nickname)
                .setText(AppResources.id.tv_subtitle, data.message)
                .setText(AppResources.id.tv_time, SimpleDateFormat("HH:mm").format(data.createTime))
        }
    }

    inner class SubtitleDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_item_message
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            // Subtitle lines go to this delegate and other lines to TranslateDelegate, so exactly
            // one of the two matches each item.
            return item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(AppResources.id.tv_text, bean.message)
                .setOnClickListener(AppResources.id.tv_text) {
                    // Only the text view is clickable here, not the whole row.
                    startEditState()
                }
        }
    }

    inner class SubtitleEditDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_item_message_edit
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            // Pairs with TranslateEditDelegate on isSubtitle, the same way as the compact subtitle
            // delegates.
            return item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(AppResources.id.tv_text, bean.message)
        }
    }

    inner class TranslateDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_item_translate
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            // Takes every item that is not a subtitle line.
            return !item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(AppResources.id.tv_text, bean.message)
                .setOnClickListener(AppResources.id.tv_text) {
                    startEditState()
                }
        }
    }

    inner class TranslateEditDelegate : MultiItemTypeSupport<SubtitleData> {
        override fun getItemViewLayoutId(): Int {
            return AppResources.layout.gnet_layout_subtitle_item_translate_edit
        }

        override fun isForViewType(item: SubtitleData, position: Int): Boolean {
            return !item.isSubtitle
        }

        override fun convert(holder: ViewHolder, bean: SubtitleData, position: Int) {
            holder.setText(AppResources.id.tv_text, bean.message)
        }
    }
    //endregion

    init {
        // Attaches the layout before initView runs, so the lazy findViewById lookups, which
        // resolve on first access, find their views. Because this init block comes after all
        // property initializers, scrollListener and dismissRunnable already exist when initView
        // uses them.
        inflate(context, AppResources.layout.gnet_layout_subtitle, this)

        initView()
    }
}
