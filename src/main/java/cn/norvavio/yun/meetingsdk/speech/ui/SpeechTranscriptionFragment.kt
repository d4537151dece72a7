/*
 * Shows live speech transcription in a scrolling list, driven by an activity-scoped
 * MeetingSpeechVM. onViewCreated first renders the current value of each LiveData and then
 * observes it. Message updates pass through renderMessages, which stores a copied snapshot, and
 * translation config changes pass through renderTranslationConfig, which picks a display mode;
 * both paths end in submitVisibleMessages, which projects the snapshot by mode and hands it to the
 * adapter. A scroll listener and the back-to-bottom button switch an auto-follow flag that decides
 * whether each submitted list jumps to its last item.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.SpeechState
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper
import cn.norvavio.yun.meetingsdk.speech.monitor.SpeechPerformanceMonitor
import cn.norvavio.yun.meetingsdk.speech.vm.MeetingSpeechVM

class SpeechTranscriptionFragment : Fragment() {
    private var list: RecyclerView? = null
    private var stopTips: View? = null
    private var startTips: View? = null
    private var backBottom: View? = null
    private var adapter: SpeechMessageAdapter? = null
    private lateinit var viewModel: MeetingSpeechVM

    /**
     * Cleared only by disableAutoScroll, when a scroll settles away from the bottom. It is set
     * again when the list reaches the bottom, when backBottom is tapped, or in onDestroyView.
     */
    private var isAutoScrollEnabled = true
    /**
     * True from the start of a drag until the scroll state returns to idle; the settling state
     * leaves it unchanged, so a fling that follows a drag keeps it true until the list stops.
     */
    private var isUserScrolling = false

    /** 是否已进入录音态。 */
    private var hasStartedRecording = false

    /** 当前生效的字幕展示模式。 */
    private var displayMode = SpeechContentDisplayMode.SOURCE_ONLY

    /** 最后一次成功复制的消息快照，展示模式切换时据此重建可见列表。 */
    private var allMessages: List<SpeechMessageBean> = emptyList()

    companion object {
        private const val TAG = "SpeechTranscriptionFragment"
        private const val ARG_IS_REMOTE = "arg_is_remote"
        // The remote flag is kept in the arguments Bundle, so it survives fragment recreation;
        // onViewCreated and renderMessages read it back with false as the default.
        fun newInstance(isRemote: Boolean): SpeechTranscriptionFragment {
            return SpeechTranscriptionFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_IS_REMOTE, isRemote) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.meetingsdk_fragment_speech_transcription, container, false)

    override fun onDestroyView() {
        // 断开 RecyclerView 与 Fragment 的引用，防止内存泄漏
        LogUtil.d(TAG, "实时转写页面视图已销毁")
        // Detaching the adapter first lets the RecyclerView drop its adapter reference before the
        // fields are cleared.
        list?.adapter = null
        list = null
        stopTips = null
        startTips = null
        backBottom = null
        adapter = null
        // Auto-follow, the snapshot and the display mode are reset so a recreated view starts at
        // the bottom in source-only mode and rebuilds from the next LiveData delivery.
        isAutoScrollEnabled = true
        allMessages = emptyList()
        displayMode = SpeechContentDisplayMode.SOURCE_ONLY
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to requireActivity() returns the same MeetingSpeechVM instance that other owners
        // using the activity receive, so recording, translation and message state is shared with
        // them.
        viewModel = ViewModelProvider(requireActivity())[MeetingSpeechVM::class.java]

        list = view.findViewById(R.id.list)
        stopTips = view.findViewById(R.id.ll_stop_tips)
        startTips = view.findViewById(R.id.tv_tips)
        backBottom = view.findViewById(R.id.rl_back_bottom)

        adapter = SpeechMessageAdapter()
        list?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SpeechTranscriptionFragment.adapter
            // 禁用默认动画，避免内容跳动
            itemAnimator = null

            // Only the idle and dragging states are handled; the bottom check runs once, when
            // motion has fully stopped.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isUserScrolling = false
                            checkIfAtBottom()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserScrolling = true
                        }
                    }
                }
            })
        }

        backBottom?.setOnClickListener {
            // 手动点击回到底部，恢复自动滚动
            enableAutoScroll()
            scrollToBottom()
        }

        // If arguments are missing or lack the key, this is false and the local-recording branch
        // is used.
        val isRemoteMode = arguments?.getBoolean(ARG_IS_REMOTE, false) ?: false
        if (isRemoteMode) {
            updateStartTipsVisibility(false, "远端转写模式无需展示录音前提示")
            // In remote mode the stop tips stay hidden only for RECORD_ING and IDLE and are shown
            // for every other state; the start tips are hidden once and never shown again.
            viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
                // 远端模式根据转写状态显示停止提示
                stopTips?.visibility =
                    if (state == SpeechState.RECORD_ING || state == SpeechState.IDLE) View.GONE else View.VISIBLE
            }
        } else {
            // Rendering the cached value right away and then observing may call
            // renderRecordingState twice with the same value, which is harmless because each call
            // only sets visibilities.
            viewModel.isRecordLiveData.value?.let { isRecording ->
                renderRecordingState(isRecording)
            }
            viewModel.isRecordLiveData.observe(viewLifecycleOwner) { isRecording ->
                // 粘性订阅会在订阅时回放已缓存状态
                renderRecordingState(isRecording)
            }
        }

        // 首屏先读取当前翻译配置
        viewModel.translationStateLiveData.value?.config?.let { config ->
            renderTranslationConfig(config)
        }
        viewModel.translationStateLiveData.observe(viewLifecycleOwner) { state ->
            state?.config?.let { config ->
                renderTranslationConfig(config)
            }
        }
        // 首屏先渲染当前消息，再订阅后续更新
        viewModel.messagesLiveData.value?.let { messages ->
            renderMessages(messages)
        }
        // The observer is held in a local so the same object can be passed to
        // LiveDataObserverHelper in both of its observer positions.
        val observer = Observer<List<SpeechMessageBean>> { messages ->
            renderMessages(messages)
        }
        LiveDataObserverHelper.observeWithIdentity(viewModel.messagesLiveData, observer, viewLifecycleOwner, observer)
    }

    private fun checkIfAtBottom() {
        // 判断列表是否已经到底，用来决定是否需要显示返回按钮
        val layoutManager = list?.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val itemCount = layoutManager.itemCount

        // The list counts as at the bottom when it is empty or the last completely visible index
        // reaches the last item. With 10 items, an index of 9 gives true; 8, or -1 when no item is
        // fully visible, gives false.
        val isAtBottom =
            itemCount == 0 || (firstVisibleItemPosition == 0 && lastVisibleItemPosition >= itemCount - 1) || (itemCount > 0 && lastVisibleItemPosition >= itemCount - 1)

        if (isAtBottom) {
            // 滚到底部就自动恢复跟随，保证新消息一过来就能看到
            enableAutoScroll()
        } else {
            // 用户往上看历史内容时，主动关闭跟随并亮出按钮
            disableAutoScroll()
        }
    }

    private fun disableAutoScroll() {
        // This guard keeps the button from being shown again on every idle event while the user
        // stays away from the bottom.
        if (!isAutoScrollEnabled) return
        isAutoScrollEnabled = false
        backBottom?.visibility = View.VISIBLE // 显示“回到底部”按钮
    }

    private fun enableAutoScroll() {
        isAutoScrollEnabled = true
        backBottom?.visibility = View.GONE // 隐藏按钮
    }

    /** 将消息列表复制为展示快照并刷新列表。 */
    internal fun renderMessages(srcList: List<SpeechMessageBean>) {
        // If the copy throws, the method returns before allMessages, the tips or the list change,
        // so the previous display stays as it was.
        val newAllMessages = try {
            // 逐条复制消息，展示时不改动原始消息。
            srcList.map { bean ->
                SpeechMessageBean(bean.sentenceId, bean.speakerId, bean.name, bean.message, bean.translationMessage, bean.time).apply {
                    avatarUrl = bean.avatarUrl
                    voiceprintSpeakerId = bean.voiceprintSpeakerId
                }
            }
        } catch (exception: RuntimeException) {
            // 快照阶段发生异常时保留上一份展示列表。
            logRenderingException(
                "创建实时转写消息快照失败，保留上次列表：消息数=${srcList.size}，异常=${exception.javaClass.simpleName}",
                exception
            )
            return
        }

        allMessages = newAllMessages

        // Any non-empty delivery marks recording as started, even before a recording-state
        // callback arrives, so a later empty list will not bring the start tips back.
        if (allMessages.isNotEmpty()) {
            if (!hasStartedRecording) {
                LogUtil.d(TAG, "录音状态回调尚未到达，但已收到转写内容，执行占位提示隐藏兜底")
                hasStartedRecording = true
            }
            updateStartTipsVisibility(false, "已收到转写内容")
        } else if (!hasStartedRecording && arguments?.getBoolean(ARG_IS_REMOTE) != true) {
            // 空列表且录音尚未开始时，继续保留占位提示。
            updateStartTipsVisibility(true, "录音尚未开始且暂无转写内容")
        }

        // Projection logging is off here because this path runs on every transcription update.
        submitVisibleMessages("转写消息更新", false)
    }

    /** 按会议 SDK 录音状态更新占位提示和停止提示。 */
    private fun renderRecordingState(isRecording: Boolean) {

        // 收到任一录音状态后都视为已进入录音态。
        hasStartedRecording = true

        LogUtil.d(TAG, "处理录音状态 | 当前状态=${if (isRecording) "录音中" else "已暂停"}")

        // Any recording state, paused or active, hides the start tips for good because
        // hasStartedRecording is now true.
        updateStartTipsVisibility(false, if (isRecording) "录音已开始" else "录音已暂停")

        if (isRecording) {
            stopTips?.visibility = View.GONE
        } else {
            stopTips?.visibility = View.VISIBLE
        }
    }

    /** 统一管理录音前置占位提示的可见性。 */
    private fun updateStartTipsVisibility(visible: Boolean, reason: String) {
        // Returns when the view is not yet bound or has been destroyed.
        val tips = startTips ?: return
        val targetVisibility = if (visible) View.VISIBLE else View.GONE
        // When the view is already at the target visibility, it returns early, so the log line is
        // written only on a real change.
        if (tips.visibility == targetVisibility) {
            return
        }
        tips.visibility = targetVisibility
        LogUtil.d(TAG, "更新录音前占位提示 | 显示=$visible，原因=$reason")
    }

    /** 解析翻译配置并按展示结果重建列表，异常时保留展示模式避免页面中断。 */
    private fun renderTranslationConfig(config: SpeechTranslationConfig) {
        // The mode is derived from three config fields; if resolving throws, the current mode is
        // kept and the list is not rebuilt.
        val targetDisplayMode = try {
            resolveSpeechContentDisplayMode(
                config.translateEnable,
                config.targetLanguage,
                config.bilingualEnabled
            )
        } catch (exception: RuntimeException) {
            logRenderingException(
                "解析实时转写展示模式失败，保留原模式：原模式=${displayMode}，异常=${exception.javaClass.simpleName}",
                exception
            )
            return
        }

        // Repeated config deliveries that resolve to the same mode do not resubmit the list.
        if (displayMode == targetDisplayMode) {
            return
        }

        val oldMode = displayMode
        displayMode = targetDisplayMode
        LogUtil.d(TAG, "切换实时转写展示模式：原模式=$oldMode，新模式=$targetDisplayMode")
        // A mode switch rebuilds the visible list from the stored snapshot, so no new messages are
        // needed for captions to change form.
        submitVisibleMessages("展示模式切换", true)
    }

    private fun scrollToBottom() {
        val count = adapter?.itemCount ?: 0
        if (count <= 0) return
        try {
            // The animated scroll is used for the back-to-bottom tap; list updates use
            // scrollToBottomImmediately instead.
            list?.smoothScrollToPosition(count - 1)
        } catch (exception: RuntimeException) {
            LogUtil.e(TAG, "平滑滚动到转写列表底部失败：异常=${exception.javaClass.simpleName}")
        }
    }

    private fun scrollToBottomImmediately() {
        val count = adapter?.itemCount ?: 0
        if (count <= 0) return
        try {
            list?.scrollToPosition(count - 1)
        } catch (exception: RuntimeException) {
            LogUtil.e(TAG, "定位到转写列表底部失败：异常=${exception.javaClass.simpleName}")
        }
    }

    /**
     * 按当前字幕配置展示消息，并在提交完成后按自动跟随状态定位到底部。
     *
     * @param reason 记录本次更新来源，便于区分转写到达和配置切换。
     * @param logProjection 是否输出可见列表重建日志。
     */
    private fun submitVisibleMessages(
        reason: String,
        logProjection: Boolean
    ) {
        // After onDestroyView the adapter is null, so late deliveries are dropped here.
        val targetAdapter = adapter ?: return
        val visibleMessages = try {
            // 按当前展示模式从全量消息生成可见列表。
            projectSpeechMessageUiItems(
                allMessages,
                displayMode
            )
        } catch (exception: RuntimeException) {
            logRenderingException(
                "生成实时转写可见列表失败，保留当前展示：原因=$reason，模式=$displayMode，全量消息数=${allMessages.size}，异常=${exception.javaClass.simpleName}",
                exception
            )
            return
        }
        if (logProjection) {
            LogUtil.d(
                TAG,
                "重建实时转写可见列表：原因=$reason，模式=$displayMode，全量消息数=${allMessages.size}，可见消息数=${visibleMessages.size}，过滤消息数=${allMessages.size - visibleMessages.size}"
            )
        }
        try {
            // Scrolling waits for the commit callback so the adapter's item count already includes
            // the new items. If the user has scrolled up, isAutoScrollEnabled is false and new
            // messages are added without moving the list.
            targetAdapter.submitList(visibleMessages) {
                // 列表提交完成后记录展示，并在自动跟随时定位到底部。
                SpeechPerformanceMonitor.markTransDisplayed()
                if (isAutoScrollEnabled && !isUserScrolling && visibleMessages.isNotEmpty()) {
                    scrollToBottomImmediately()
                }
            }
        } catch (exception: RuntimeException) {
            logRenderingException(
                "提交实时转写可见列表失败：原因=$reason，模式=$displayMode，可见消息数=${visibleMessages.size}，异常=${exception.javaClass.simpleName}",
                exception
            )
        }
    }

    /** 输出实时字幕渲染防护日志。 */
    private fun logRenderingException(message: String, exception: RuntimeException) {
        // Only the message text is logged; the exception argument is not forwarded to LogUtil, so
        // no stack trace is recorded here.
        LogUtil.e(TAG, message)
    }
}
