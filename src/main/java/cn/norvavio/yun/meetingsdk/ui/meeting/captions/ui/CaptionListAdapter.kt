/*
 * Shows live meeting captions in a RecyclerView, in one of two modes fixed at construction: a
 * bottom panel or a full-screen transcript. In bottom-panel mode, addTransResult receives each
 * TranscriptResultData and either updates the matching row with a payload or appends a row. Each
 * row gets a five-second auto-remove task on MeetingHandler, and when the last row goes,
 * callback.onCaptionsEmpty fires. In full-screen mode, the rows are CaptionSentence objects held
 * in fullScreenList and fed by submitFromStore and upsertFullScreenSentence, with no timers. Both
 * modes bind through the payload form of onBindViewHolder, and CaptionViewModel.checkValidData
 * decides whether source and translated text are shown.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptBean
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.MaxHeightScrollView
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionSentence
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.view.AutoScrollTextView
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil

/**
 * The constructor's displayMode decides which list is the data source, which public methods have
 * any effect, and how rows are styled. It cannot change after construction.
 */
class CaptionListAdapter(
    context: Context,
    captionsViewMode: CaptionViewModel,
    displayMode: DisplayMode = DisplayMode.BOTTOM_PANEL
) : RecyclerView.Adapter<CaptionListAdapter.CaptionsViewHolder>() {

    companion object {
        const val TAG = "CaptionListAdapter"
    }

    /**
     * BOTTOM_PANEL uses transResultList with timed removal. FULL_SCREEN uses fullScreenList,
     * styled by applyFullScreenItemTheme.
     */
    enum class DisplayMode {
        BOTTOM_PANEL,
        FULL_SCREEN
    }

    /**
     * onCaptionsEmpty is called from removeItem once the bottom-panel list is empty.
     * onCaptionsClick is called from bottom-panel item clicks.
     */
    interface CaptionsCallback {
        fun onCaptionsEmpty()
        fun onCaptionsClick()
    }

    private val context: Context
    private val captionsViewMode: CaptionViewModel
    private var callback: CaptionsCallback? = null
    /**
     * Bottom-panel rows, one TranscriptResultData per row, indexed by adapter position.
     */
    private val transResultList: MutableList<TranscriptResultData>
    /**
     * Full-screen rows kept in beginTime order by upsertFullScreenSentence. submitFromStore
     * replaces them in whatever order it receives.
     */
    private val fullScreenList: MutableList<CaptionSentence>
    /**
     * Int tags of the auto-remove tasks posted on MeetingHandler, kept so that stopAutoRemoveTask
     * can cancel every pending one. The set form also collapses reposts of the same tag.
     */
    private val captionAutoRemoveTaskCache: MutableSet<Int>
    /**
     * Delay in milliseconds before a bottom-panel row is removed. It restarts every time that row
     * is updated.
     */
    private val autoRemoveDelayMillis: Long = 5000
    private val displayMode: DisplayMode

    init {
        this.context = context
        transResultList = ArrayList()
        fullScreenList = ArrayList()
        captionAutoRemoveTaskCache = LinkedHashSet()
        this.captionsViewMode = captionsViewMode
        this.displayMode = displayMode
    }

    fun setCallback(callback: CaptionsCallback) {
        this.callback = callback
    }

    /**
     * Views are looked up once per holder. The click lambdas read callback when a click happens,
     * so setCallback may be called after holders already exist.
     */
    inner class CaptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: RoundedImageView = itemView.findViewById(MeetingSdkResources.id.iv_avatar)
        val tvName: TextView = itemView.findViewById(MeetingSdkResources.id.tv_user_name)
        val tvCaptions: AutoScrollTextView = itemView.findViewById(MeetingSdkResources.id.tv_caption)
        val tvTranslate: AutoScrollTextView = itemView.findViewById(MeetingSdkResources.id.tv_translate)
        val svCaptions: MaxHeightScrollView = itemView.findViewById(MeetingSdkResources.id.sv_caption)
        val svTranslate: MaxHeightScrollView = itemView.findViewById(MeetingSdkResources.id.sv_translate)


        init {
             // Each AutoScrollTextView is linked to the scroll view that wraps it.
             tvCaptions.setScrollParent(svCaptions)
             tvTranslate.setScrollParent(svTranslate)
             // Only bottom-panel rows get start-aligned, bottom-gravity text and forward clicks.
             // Full-screen styling is applied on every bind instead.
             if (displayMode == DisplayMode.BOTTOM_PANEL) {
                 applyBottomPanelItemAlignment(this)
                 itemView.setOnClickListener {
                     callback?.onCaptionsClick()
                 }
                 tvCaptions.setOnClickListener {
                     callback?.onCaptionsClick()
                 }
                 tvTranslate.setOnClickListener {
                     callback?.onCaptionsClick()
                 }
             }
        }
    }


    override fun onBindViewHolder(holder: CaptionsViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CaptionsViewHolder {
        val itemView = LayoutInflater.from(
            context
        ).inflate(MeetingSdkResources.layout.meetingsdk_item_layout_caption, parent, false)
        return CaptionsViewHolder(itemView)
    }

    /**
     * All binding runs here. A non-empty payload list means a partial update from
     * notifyItemChanged(index, transcriptResult), and an empty list means a full rebind.
     */
    override fun onBindViewHolder(
        holder: CaptionsViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // The default implementation forwards to the two-argument onBindViewHolder, which is
        // empty, so nothing is bound by this call.
        super.onBindViewHolder(holder, position, payloads)
        // Full-screen rows index fullScreenList, so they must return before
        // transResultList[position] is read.
        if (displayMode == DisplayMode.FULL_SCREEN) {
            bindFullScreenHolder(holder, position, payloads)
            return
        }
        val isFullRefresh = payloads.isEmpty()
        val item = transResultList[position]
        if (!isFullRefresh) {
            for (payload in payloads) {

                if (payload is TranscriptResultData) {
                    val transResult = payload
                    // The type string "onResultTranslated" marks a translation result. Any other
                    // type is handled as a transcription update.
                    val isTranslationResult =
                        TextUtils.equals(transResult.type, "onResultTranslated")
                    val validData = captionsViewMode.checkValidData(
                        transResult
                    )
                    if (isTranslationResult) {
                        onRefreshTranslate(
                            holder,
                            position,
                            transResult,
                            !validData.needShowSourceText,
                            !validData.needShowTranslate
                        )
                        // A translation update can arrive while the source line is still showing
                        // stale text from an earlier result. If the source text should now be
                        // hidden, that text is cleared.
                        if (!validData.needShowSourceText &&
                            holder.svCaptions.visibility == View.VISIBLE
                        ) {
                            holder.tvCaptions.clearText()
                        }
                    } else {
                        onRefreshTranscriptionResult(
                            holder,
                            position,
                            transResult,
                            !validData.needShowSourceText,
                            !validData.needShowTranslate
                        )
                    }
                    // The name view's tag holds the uid bound last time by refreshUserInfo. The
                    // avatar and name are reloaded only when the speaker changed or no name is
                    // shown yet, which avoids an image load on every partial update.
                    val tag = holder.tvName.tag
                    if (tag != null &&
                        !TextUtils.equals(tag.toString(), transResult.data?.uid)
                    ) {
                        refreshUserInfo(holder, transResult)
                    } else if (TextUtils.isEmpty(holder.tvName.text)) {
                        refreshUserInfo(holder, transResult)
                    }
                } else if (payload is Int) {
                    if (payload == 1) {
                        // 暂无处理
                    }
                }
            }
        } else {
            onRefreshAll(holder, position, item)
        }
    }

    /**
     * 仅在全屏模式下使用：统一从 holder 初始化样式。
     */
    private fun applyFullScreenItemTheme(holder: CaptionsViewHolder) {
        // The layout direction comes from CaptionsLayoutDirection.resolve for the current context.
        // This lets VIEW_START alignment and START gravity follow it.
        holder.itemView.layoutDirection = CaptionsLayoutDirection.resolve(context)
        val captionNameColor =
            ContextCompat.getColor(context, MeetingSdkResources.color.meetingsdk_caption_text_on_light)
        val translateNameColor =
            ContextCompat.getColor(context, MeetingSdkResources.color.meetingsdk_caption_translate_on_light)
        val nameFontSize =
            context.resources.getDimension(MeetingSdkResources.dimen.meetingsdk_txt_16dp) // 16
        val contentFontSize =
            context.resources.getDimension(MeetingSdkResources.dimen.meetingsdk_txt_16dp) // 16
        val contentLineHeight =
            context.resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_txt_22dp)

        holder.tvName.setTextColor(captionNameColor)
        holder.tvCaptions.setTextColor(captionNameColor)
        holder.tvTranslate.setTextColor(translateNameColor)
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameFontSize)
        holder.tvCaptions.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize)
        holder.tvTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize)
        holder.tvName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvCaptions.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvTranslate.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        holder.tvCaptions.gravity = Gravity.START or Gravity.TOP
        holder.tvTranslate.gravity = Gravity.START or Gravity.TOP
        holder.tvCaptions.setLineHeight(contentLineHeight)
        holder.tvTranslate.setLineHeight(contentLineHeight)
        // Full-screen rows show the whole text instead of a fixed number of lines.
        holder.tvCaptions.maxLines = Int.MAX_VALUE
        holder.tvTranslate.maxLines = Int.MAX_VALUE
        // Both scroll views get max height 0 and no nested scrolling, unlike bottom-panel rows,
        // which never change these settings.
        holder.svCaptions.setMaxHeight(0)
        holder.svTranslate.setMaxHeight(0)
        holder.svCaptions.isNestedScrollingEnabled = false
        holder.svTranslate.isNestedScrollingEnabled = false
    }


    /**
     * 仅在全屏模式下使用：全屏列表按 item 渲染。
     * 注意：这里不能复用 transResultList，因为全屏数据源是 fullScreenList。
     */
    private fun bindFullScreenHolder(
        holder: CaptionsViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Stale positions are ignored rather than allowed to throw.
        if (position !in fullScreenList.indices) {
            return
        }
        val sentence = fullScreenList[position]
        // The theme is applied on every bind because recycled holders may have been styled
        // differently.
        applyFullScreenItemTheme(holder)
        // Empty payloads, or any CaptionSentence or Int payload, re-render from
        // fullScreenList[position]. upsertFullScreenSentence stores the new sentence before it
        // notifies, so that entry is already current.
        val shouldFullRefresh = payloads.any { it is CaptionSentence || it is Int }
        if (payloads.isNotEmpty() && !shouldFullRefresh) {
            for (payload in payloads) {
                if (payload is CaptionSentence) {
                    onRefreshFullScreenAll(holder, payload)
                }
            }
        } else {
            onRefreshFullScreenAll(holder, sentence)
        }
    }

    /**
     * The count follows the list that belongs to the mode, so the other list never affects the
     * rows shown.
     */
    override fun getItemCount(): Int {
        return if (displayMode == DisplayMode.FULL_SCREEN) {
            fullScreenList.size
        } else {
            transResultList.size
        }
    }



    /**
     * 重要逻辑
     * 1、限制列表最多显示2个item
     * 2、每个item显示完整5秒后消失。
     */
    fun addTransResult(transcriptResult: TranscriptResultData) {
        if (displayMode == DisplayMode.FULL_SCREEN) {
            return
        }
        // The cast requires data to be a non-null TranscriptBean. The sn and uid used below come
        // from it.
        val transcript = transcriptResult.data as TranscriptBean
        var index = -1
        for (i in transResultList.indices) {
            val transResult = transResultList[i]
            // A row matches when it has the same sn or when isSameUser reports the same speaker. A
            // speaker's newer sentence therefore replaces their previous row instead of adding
            // one.
            if (transcript.sn == transResult.data?.sn || captionsViewMode.isSameUser(transcript.uid,transResult.data?.uid)) {
                index = i
                break
            }
        }
        if (AppUtil.isDebug()) LogUtil.d(
            TAG, "addTransResult"
                    + " | index=" + index
                    + " | size=" + transResultList.size
        )
        if (index >= 0) {
            transResultList[index] = transcriptResult
            if (AppUtil.isDebug()) LogUtil.d(
                TAG,
                "onBindViewHolder | notifyItemChanged($index)"
            )
            // The result is passed as the payload, so the bind takes the partial path and keeps
            // the row's views instead of rebinding from scratch.
            notifyItemChanged(index, transcriptResult)
            // Reposting under the same sn and uid tag cancels the old timer first, so an updated
            // row stays visible for a full five seconds after its last update.
            onExecAutoRemoveTask(transcriptResult)
        } else {
            // New rows are flagged refreshAll before being added.
            transcriptResult.refreshAll = true
            transResultList.add(transcriptResult)
            LogUtil.d(
                TAG,
                "onBindViewHolder | notifyItemInserted(" + (transResultList.size - 1) + ")"
            )
            notifyItemInserted(transResultList.size - 1)
            onExecAutoRemoveTask(transcriptResult)
            // 列表达到3个时移除顶部一项，并取消它的自动移除任务。
            if (transResultList.size >= 3) {
                val firstItem = transResultList.removeAt(0)
                onExecAutoRemoveTask(firstItem, true)
                LogUtil.d(TAG, "onBindViewHolder | notifyItemRangeRemoved(0,1)")
                notifyItemRangeRemoved(0, 1)
            }
        }
    }

    /**
     * 重要逻辑：行任务调度/移除
     */
    private fun onExecAutoRemoveTask(
        transcriptResult: TranscriptResultData?,
        onlyRemove: Boolean = false
    ) {
        if (transcriptResult == null) {
            return
        }
        // The tag combines sn, uid and this adapter's hashCode into one Int. Reposting for the
        // same row replaces its timer, and rows in a different adapter instance get different
        // tags.
        val tag = "${transcriptResult.data?.sn}_${transcriptResult.data?.uid}_${hashCode()}".hashCode()
        // Any pending task with this tag is always cancelled and forgotten first. onlyRemove=true
        // stops here, while the default posts a fresh task.
        MeetingHandler.removeTaskByTag(tag)
        captionAutoRemoveTaskCache.remove(tag)
        if (!onlyRemove) {
            captionAutoRemoveTaskCache.add(tag)
            // After autoRemoveDelayMillis, AutoRemoveDelayTask runs removeItem for this result.
            MeetingHandler.postTaskByTag(
                AutoRemoveDelayTask(transcriptResult),
                tag,
                autoRemoveDelayMillis
            )
        }
    }

    /**
     * In full-screen mode there are no timers, so only the list is emptied. Bottom-panel mode also
     * cancels the pending removals so they cannot fire against the emptied list.
     */
    fun clear() {
        if (displayMode == DisplayMode.FULL_SCREEN) {
            fullScreenList.clear()
        } else {
            transResultList.clear()
            stopAutoRemoveTask()
        }
        notifyDataSetChanged()
    }

    /**
     * Only the timers are cancelled here. The list contents are left as they are.
     */
    fun destroy() {
        LogUtil.d(TAG, "destroy")
        stopAutoRemoveTask()
    }

    /**
     * 全量替换全屏字幕列表。
     * 与 [upsertFullScreenSentence] 增量插入互补；仅全屏模式生效。
     */
    fun submitFromStore(sentences: List<CaptionSentence>) {
        if (displayMode != DisplayMode.FULL_SCREEN) {
            return
        }
        fullScreenList.clear()
        fullScreenList.addAll(sentences)
        notifyDataSetChanged()
    }

    /**
     * 从 store 恢复底部面板最近 3 行展示数据；仅底部面板模式生效。
     */
    fun restoreRecentFromStore(sentences: List<CaptionSentence>) {
        if (displayMode != DisplayMode.BOTTOM_PANEL) {
            return
        }
        // An empty input keeps the current rows and timers instead of blanking the panel.
        if (sentences.isEmpty()) {
            return
        }
        transResultList.clear()
        stopAutoRemoveTask()
        val slice = sentences.takeLast(3)
        for (sentence in slice) {
            val payload =
                sentence.transcript?.takeIf { captionsViewMode.isValidResult(it) }
                    ?: sentence.translate?.takeIf { captionsViewMode.isValidResult(it) }
            if (payload != null) {
                transResultList.add(payload)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 全屏模式：按 `sn` 定位并替换；找不到时插入并按 beginTime 排序。
     */
    fun upsertFullScreenSentence(index: Int, sentence: CaptionSentence) {
        if (displayMode != DisplayMode.FULL_SCREEN) {
            return
        }
        if (index < 0) {
            return
        }
        // Fast path: the hinted slot already holds this sn, so it is replaced in place with a
        // payload update.
        if (index < fullScreenList.size && fullScreenList[index].sn == sentence.sn) {
            fullScreenList[index] = sentence
            notifyItemChanged(index, sentence)
            return
        }
        // When the hint is wrong, the list is searched by sn so the same sentence is never
        // inserted twice.
        val mappedIndex = fullScreenList.indexOfFirst { it.sn == sentence.sn }
        if (mappedIndex >= 0) {
            fullScreenList[mappedIndex] = sentence
            notifyItemChanged(mappedIndex, sentence)
            return
        }
        fullScreenList.add(sentence)
        // 按 beginTime 稳定排序。
        if (fullScreenList.size > 1) {
            // sortBy is stable, so equal beginTime values keep their relative order. Example:
            // beginTimes [10, 30] plus a new 20 are appended as [10, 30, 20] and sorted to [10,
            // 20, 30].
            fullScreenList.sortBy { it.beginTime }
        }
        // The new row's position is looked up after sorting (1 in the example) so the insert
        // notification points at the right slot.
        val insertIndex = fullScreenList.indexOfFirst { it.sn == sentence.sn }
        notifyItemInserted(insertIndex)
    }


    /**
     * 仅在底部面板模式下使用：统一设置 item 的布局方向与 TextView 的对齐方式，文本开头对齐。
     */
    private fun applyBottomPanelItemAlignment(holder: CaptionsViewHolder) {
        holder.itemView.layoutDirection = CaptionsLayoutDirection.resolve(context)
        holder.tvName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvCaptions.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvTranslate.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        holder.tvName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        holder.tvCaptions.gravity = Gravity.START or Gravity.BOTTOM
        holder.tvTranslate.gravity = Gravity.START or Gravity.BOTTOM
    }

    /**
     * 全屏模式下刷新单条字幕：
     * - 用户信息取自原文，没有原文时取自翻译
     * - 原文与翻译分别按校验结果决定是否展示
     */
    private fun onRefreshFullScreenAll(holder: CaptionsViewHolder, sentence: CaptionSentence) {
        val abstractWord = sentence.transcript ?: sentence.translate ?: return
        refreshUserInfo(holder, abstractWord)
        // Both text views are cleared before filling them, so a recycled holder never shows text
        // from another sentence.
        holder.tvCaptions.clearText()
        holder.tvTranslate.clearText()
        val transcript = sentence.transcript
        if (transcript != null) {
            val finalResultData = captionsViewMode.checkValidData(transcript)
            if (finalResultData.needShowSourceText) {
                holder.tvCaptions.updateText(transcript, false)
                holder.svCaptions.setVisibility(View.VISIBLE)
            } else {
                holder.svCaptions.setVisibility(View.GONE)
            }
        } else {
            holder.svCaptions.setVisibility(View.GONE)
        }
        val translate = sentence.translate
        if (translate != null) {
            val finalResultData = captionsViewMode.checkValidData(translate)
            onRefreshTranslate(
                holder,
                0,
                translate,
                !finalResultData.needShowSourceText,
                !finalResultData.needShowTranslate
            )
        }
    }

    /**
     * Full rebind: it clears both lines, sets source visibility from checkValidData, fills the
     * translation for translation results, and then runs the transcription path with the same
     * flags.
     */
    private fun onRefreshAll(
        holder: CaptionsViewHolder,
        position: Int,
        transResult: TranscriptResultData
    ) {
        if (AppUtil.isDebug()) LogUtil.d(
            TAG,
            "onRefreshAll"
        )
        refreshUserInfo(holder, transResult)
        val isTranslationResult =
            TextUtils.equals(transResult.type, "onResultTranslated")
        holder.tvCaptions.clearText()
        holder.tvTranslate.clearText()
        val validData = captionsViewMode.checkValidData(transResult)
        if (validData.needShowSourceText) {
            holder.tvCaptions.updateText(transResult, false)
            holder.svCaptions.setVisibility(View.VISIBLE)
        } else {
            holder.svCaptions.setVisibility(View.GONE)
        }
        if (isTranslationResult) {
            onRefreshTranslate(
                holder,
                position,
                transResult,
                !validData.needShowSourceText,
                !validData.needShowTranslate
            )
        }
        onRefreshTranscriptionResult(
            holder,
            position,
            transResult,
            (!validData.needShowSourceText),
            !validData.needShowTranslate
        )
    }

    /**
     * isNotShowTranslation receives the negated needShowSourceText from callers. When it is set,
     * only the source text is cleared and nothing else changes.
     */
    private fun onRefreshTranscriptionResult(
        holder: CaptionsViewHolder,
        position: Int,
        transResult: TranscriptResultData,
        isNotShowTranslation: Boolean,
        isNotShowTranslate: Boolean
    ) {
        if (isNotShowTranslation) {
            // 不展示原文时也清空旧文本，避免 RecyclerView 复用旧 View 残留文字
            holder.tvCaptions.clearText()
            return
        }
        if (isNotShowTranslate) {
            holder.tvTranslate.clearText()
        }
        if (transResult.data == null) {
            return
        }
        if (AppUtil.isDebug()) LogUtil.d(
            TAG, "onRefreshTranscriptionResult"
                    + " | item=" + transResult
        )
        holder.tvCaptions.updateText(transResult, /* isTranslation= */false)
        // The source scroll view is hidden when updateText left the text empty. Otherwise it is
        // shown again only if it was GONE, which avoids redundant visibility changes.
        if (TextUtils.isEmpty(holder.tvCaptions.text)) {
            holder.svCaptions.visibility = View.GONE
        } else if (holder.svCaptions.visibility == View.GONE) {
            holder.svCaptions.visibility = View.VISIBLE
        }
    }

    private fun onRefreshTranslate(
        holder: CaptionsViewHolder,
        position: Int,
        transResult: TranscriptResultData,
        isNotShowTranscription: Boolean,
        isNotShowTranslate: Boolean
    ) {
        // When translation is not wanted, the text is cleared and the view hidden before any data
        // checks.
        if (isNotShowTranslate) {
            holder.tvTranslate.clearText()
            holder.svTranslate.visibility = View.GONE
            return
        }

        if (transResult.data == null) {
            return
        }
        if (AppUtil.isDebug()) LogUtil.d(
            TAG, "onRefreshTranslate"
                    + " | item=" + transResult
        )
        // An empty or null dst hides the translation line instead of showing an empty box.
        if (!TextUtils.isEmpty(transResult.data?.dst)) {
            holder.svTranslate.visibility = View.VISIBLE
            holder.tvTranslate.updateText(transResult, /* isTranslation= */true)
        } else {
            holder.tvTranslate.clearText()
            holder.svTranslate.visibility = View.GONE
        }
    }

    private fun refreshUserInfo(
        holder: CaptionsViewHolder,
        transResult: TranscriptResultData
    ) {
        // The uid string "0" means the local user. Any other value is parsed as an Int and looked
        // up in DataEngine, and a null uid becomes "-1". A non-numeric uid throws inside the try,
        // leaving currentUser null.
        var currentUser: MeetingUserBase? = null
        val agoralIdStr = transResult.data?.uid ?: "-1"
        if (TextUtils.equals(agoralIdStr, "0")) {
            currentUser = DataEngine.dataHelper.getLocalUser()
        } else {
            try {
                val agoraId = agoralIdStr.toInt()
                currentUser = DataEngine.dataHelper.getUserWithAgoraUserID(agoraId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // With no user found, the default avatar and an empty name are shown. That empty name
        // makes the next partial update at the tag check reload user info.
        if (currentUser != null) {
            if (currentUser.pictureUrl != null) {
                ImageLoader.loadImage(
                    WebMeetingWrapManager.getInstance()
                        .meetingActivity,
                    currentUser.pictureUrl, holder.ivAvatar,
                    MeetingBusinessUtil.getDefaultUserIcon(currentUser)
                )
            } else {
                holder.ivAvatar.setImageResource(MeetingSdkResources.drawable.default_avatar)
            }
            holder.tvName.text = currentUser.name
        } else {
            holder.ivAvatar.setImageResource(MeetingSdkResources.drawable.default_avatar)
            holder.tvName.text = ""
        }
        // The uid is stored even when lookup fails, for the speaker-change check in the partial
        // bind.
        holder.tvName.tag = agoralIdStr
    }

    /**
     * Runs from an AutoRemoveDelayTask when its delay ends. It removes the first row whose uid and
     * sn both match the result captured when the task was posted.
     */
    private fun removeItem(transcriptResult: TranscriptResultData) {
        LogUtil.d(
            TAG, "removeItem"
                    + " | transcriptResult=" + transcriptResult
        )
        // An empty list returns here, before the onCaptionsEmpty check below.
        if (transResultList.isEmpty()) {
            return
        }
        var index = -1
        for (i in transResultList.indices) {
            val item = transResultList[i]
            if (TextUtils.equals(
                    transcriptResult.data?.uid,
                    (item.data as TranscriptBean?)?.uid
                )
                && transcriptResult.data?.sn == (item.data as TranscriptBean?)?.sn
            ) {
                index = i
                break
            }
        }
        if (index >= 0) {
            transResultList.removeAt(index)
            LogUtil.d(
                TAG,
                "onBindViewHolder | notifyItemRemoved($index)"
            )
            notifyItemRemoved(index)
        }
        // onCaptionsEmpty fires whenever the list is empty after the search, even if this call
        // removed nothing.
        if (transResultList.isEmpty()) {
            if (callback != null) {
                callback!!.onCaptionsEmpty()
            }
        }
    }

    /**
     * Holds the result as it was when the task was posted, so removal matches that result's uid
     * and sn.
     */
    inner class AutoRemoveDelayTask(private val transcriptResult: TranscriptResultData) :
        Runnable {
        override fun run() {
            removeItem(transcriptResult)
        }
    }

    /**
     * Cancels every tracked tag on MeetingHandler and then forgets them all. It is used by clear,
     * destroy and restoreRecentFromStore.
     */
    private fun stopAutoRemoveTask() {
        val tagIterator: MutableIterator<Int> = captionAutoRemoveTaskCache.iterator()

        while (tagIterator.hasNext()) {
            val tag = tagIterator.next()
            MeetingHandler.removeTaskByTag(tag)
        }
        captionAutoRemoveTaskCache.clear()
    }

    /**
     * 通知适配器所有的item发生改变
     * @param updateType
     */
    fun notifyAllItem(updateType: Int) {
        val count = itemCount
        if (count > 0) {
            notifyItemRangeChanged(0, count, updateType)
        }
    }
}
