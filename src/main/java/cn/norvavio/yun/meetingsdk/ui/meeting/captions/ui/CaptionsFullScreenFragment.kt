/*
 * Shows the meeting captions as a full-screen scrolling list that follows new transcript results
 * unless the user has scrolled away from the end. onCreateView inflates and wires the views.
 * onViewCreated then registers for EventBus events and builds the list, which is first filled from
 * the captions session store held by the engine's captions plugin. Each later transcript result is
 * looked up in that same store by its sn and upserted into the adapter. The isUserAtBottom flag
 * decides whether a new result scrolls the list or shows the back-to-bottom button instead, and
 * onDestroy removes the event registration.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.widget.TitleView

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaptionsFullScreenFragment(private val engine: IMeetingEngine?) : BaseAnimFragment(),
    BaseActivityWithFragments.BackPressListener {

    companion object {
        private const val TAG = "CaptionsFullScreenFragment"
        // Number of trailing items within which the list still counts as scrolled to the bottom.
        private const val BOTTOM_THRESHOLD = 2
    }

    /**
     * Set in initViews and null before it, so every access goes through safe calls.
     */
    private var rootView: View? = null
    private var titleView: TitleView? = null
    private var ivCaptionsSettings: ImageView? = null
    private var rvCaptionsFull: RecyclerView? = null
    private var llCaptionsFullEmpty: View? = null
    private var backBottomButton: RelativeLayout? = null

    private val captionsViewModel by lazy { CaptionViewModel(engine) }
    private var adapter: CaptionListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Starts true so the first results scroll into view; every scroll recomputes it, and
     * scrollToLatest forces it true.
     */
    private var isUserAtBottom = true

    private fun applyFullScreenLayoutDirection() {
        CaptionsLayoutDirection.applyRecursive(rootView, context)
        titleView?.applyBackOnlyLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_fragment_captions_fullscreen,
            container,
            false
        )
        initViews(view)
        initGestureView()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this)
        }
        LogUtil.d(TAG, "onDestroy")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setAnimaDirection(0)
        super.onViewCreated(view, savedInstanceState)
        // The view can be created again while the same fragment instance lives on, so this check
        // keeps registration to once; onDestroy removes it.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        initList()
        applyFullScreenLayoutDirection()
    }

    private fun initGestureView() {
        setGestureView(titleView)
        setAnimPanel(rootView)
        setRootView(rootView)
    }

    private fun initViews(view: View) {
        rootView = view
        titleView = view.findViewById(MeetingSdkResources.id.title_view)
        ivCaptionsSettings = view.findViewById(MeetingSdkResources.id.iv_captions_settings)
        rvCaptionsFull = view.findViewById(MeetingSdkResources.id.rv_captions_full)
        llCaptionsFullEmpty = view.findViewById(MeetingSdkResources.id.ll_captions_full_empty)
        backBottomButton = view.findViewById(MeetingSdkResources.id.rl_back_bottom)

        titleView?.apply {
            setTitle(MeetingSdkResources.string.meetingsdk_captions)
            // The back action in the title closes this screen through hide().
            setBackListener { this@CaptionsFullScreenFragment.hide() }
            applyBackOnlyLayout()
            setTitleDivideLineVisible(false)
            titleContainer?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    MeetingSdkResources.color.meetingsdk_white
                )
            )
        }

        // On pads the settings icon is hidden and gets no click listener; elsewhere it opens the
        // captions settings through the engine.
        val isPad = MeetingSDKApp.getInstance().isPad
        ivCaptionsSettings?.visibility = if (isPad) View.GONE else View.VISIBLE
        if (!isPad) {
            ivCaptionsSettings?.setOnClickListener { engine?.showCaptionsSettingFragment() }
        }
        backBottomButton?.setOnClickListener {
            scrollToLatest(true)
        }
        applyFullScreenLayoutDirection()
    }

    private fun initList() {
        // When detached, adapter stays null, so later adapter calls do nothing and item counts
        // read as 0.
        val ctx = context ?: return
        adapter = CaptionListAdapter(ctx, captionsViewModel, CaptionListAdapter.DisplayMode.FULL_SCREEN)
        layoutManager = LinearLayoutManager(ctx)
        // Without an item animator, sentences updated in place redraw with no change animation.
        rvCaptionsFull?.itemAnimator = null
        rvCaptionsFull?.layoutManager = layoutManager
        rvCaptionsFull?.adapter = adapter
        // onScrolled fires for drags and for programmatic scrolls, so the bottom flag is also
        // recomputed after scrollToLatest.
        rvCaptionsFull?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateUserAtBottomState()
            }
        })
        hydrateFromStore()
    }

    private fun hydrateFromStore() {
        // Without an engine, plugin or store this returns before any visibility update, leaving
        // the layout's initial state.
        val store = engine?.meetingCaptionsPlugin?.captionsSessionStore ?: return
        adapter?.submitFromStore(store.getAll())
        // Jumps without animation so the screen opens on the newest sentence.
        scrollToLatest(false)
        updateEmptyStateVisibility()
        updateScrollToLatestVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionEvent(event: CaptionsEvent) {
        when {
            // A transcript stop closes the screen, and a config event refreshes every item, the
            // same as a CaptionsConfig change.
            event.isTranscriptStop() -> hide()
            event.isTranscriptResult() -> onTranscriptResult(event)
            event.isTranscriptConfig() -> adapter?.notifyAllItem(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionConfigChange(config: CaptionsConfig) {
        adapter?.notifyAllItem(1)
    }

    private fun onTranscriptResult(event: CaptionsEvent) {
        // Results that are not TranscriptResultData, or that the view model rejects, leave the
        // list unchanged.
        val data = event.value as? TranscriptResultData ?: return
        if (!captionsViewModel.isValidResult(data)) return

        val store = engine?.meetingCaptionsPlugin?.captionsSessionStore ?: return
        val sn = data.data?.sn ?: return
        // The adapter position is the sentence's index in the store. For example, if the store
        // holds sn 10, 11 and 12, a result with sn 11 upserts index 1. An unknown sn gives -1,
        // getOrNull returns null, and nothing changes.
        val all = store.getAll()
        val index = all.indexOfFirst { it.sn == sn }
        val sentence = all.getOrNull(index) ?: return

        adapter?.upsertFullScreenSentence(index, sentence)
        updateEmptyStateVisibility()

        if (isUserAtBottom) {
            scrollToLatest(true)
        } else {
            updateScrollToLatestVisibility()
        }
    }

    /**
     * Called with smooth=true from the button, from results that arrive while at the bottom, and
     * with smooth=false when hydrating.
     */
    private fun scrollToLatest(smooth: Boolean) {
        val count = adapter?.itemCount ?: 0
        if (count <= 0) return
        // The last item, so 5 items scroll to position 4; the count is read before posting.
        val position = count - 1
        // Posting defers the scroll until after the pending adapter change is handled.
        rvCaptionsFull?.post {
            if (smooth) {
                rvCaptionsFull?.smoothScrollToPosition(position)
            } else {
                rvCaptionsFull?.scrollToPosition(position)
            }
            // Set as soon as the scroll starts; a smooth scroll's later onScrolled calls recompute
            // it.
            isUserAtBottom = true
            updateScrollToLatestVisibility()
        }
    }

    private fun updateEmptyStateVisibility() {
        val hasItem = (adapter?.itemCount ?: 0) > 0
        llCaptionsFullEmpty?.visibility = if (hasItem) View.GONE else View.VISIBLE
        rvCaptionsFull?.visibility = if (hasItem) View.VISIBLE else View.GONE
        if (!hasItem) {
            // Draws the empty state above its sibling views.
            llCaptionsFullEmpty?.bringToFront()
        }
    }

    private fun updateUserAtBottomState() {
        val lm = layoutManager ?: return
        val lastVisible = lm.findLastVisibleItemPosition()
        val total = adapter?.itemCount ?: 0
        // With BOTTOM_THRESHOLD 2 and 10 items, the user counts as at the bottom once item 8 or
        // later is visible. An empty list always counts as the bottom.
        isUserAtBottom = if (total > 0) lastVisible >= total - BOTTOM_THRESHOLD else true
        updateScrollToLatestVisibility()
    }

    private fun updateScrollToLatestVisibility() {
        val hasItem = (adapter?.itemCount ?: 0) > 0
        // The button appears only when there are items and the user is away from the end.
        backBottomButton?.visibility = if (hasItem && !isUserAtBottom) View.VISIBLE else View.GONE
    }
}
