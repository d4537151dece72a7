/*
 * Hosts the meeting body as a ViewPager2 whose pages are the tab fragments supplied by
 * pageManager2, with swiping turned off so pages change only from code. Most engine callbacks are
 * passed on to every created tab fragment; some go only to tabs that implement DocShareCallback,
 * FullScreenInterface or IMeetingBodyView. File-share and screen-share observers post a delayed
 * SetCurrentPager event, and the EventBus subscriber turns that page code into a pager position.
 * Margins for the code-1003 tab are recomputed after orientation or share-bar changes, using a
 * cached top margin and the share-bar flag. pageManager2 must be set before initViews, and the
 * EventBus registration made in onCreate is released in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.eventbus.SetCurrentPager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.bottom.MeetingBottomViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.MeetingBodyBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.FullScreenInterface
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.manager.BasePageManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.PageManager2
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingBodyView : MeetingBodyBaseView(),
    PhoneOrientationViewModel.ViewLayoutOrientationInterface {
    private var mRootView: View? = null

    private var viewPager: ViewPager2? = null
    /**
     * Last top margin passed to setGridTopMargin; null or a value of 0 or less makes
     * getCurrentTopMargin fall back to the 48dp dimension.
     */
    private var _topMarginTemp: Int? = 0
    /**
     * Last share-bar visibility seen by shareBarVisibleChange; while true, getCurrentBottomMargin
     * adds one button height.
     */
    private var _shareBarIsShowTemp = false
    /**
     * Built once in onCreate from the main view fragment; while it is null, isLandMode reads false
     * and the 1201 post is skipped.
     */
    private var shareLayoutViewModel: PhoneOrientationViewModel? = null
    var pageManager2: PageManager2? = null
    /**
     * Copy of pageManager2's tab list taken in initAdapter; adapter positions, item ids and every
     * forwarding loop read this list.
     */
    private val tabFragmentNodes: MutableList<BasePageManager.TabFragmentNode<*>> = mutableListOf()

    private var mCallback: IWebMeetingCallback? = null
    private var mFragmentCallback: IFragmentCallback? = null

    companion object {
        private const val TAG = "MeetingBodyView"
        /**
         * Tags for MeetingHandler tasks, so a new post can cancel the pending task of the same
         * kind.
         */
        private const val PAGE_SELECT_WHAT = 11111
        private const val PAGE_MARGIN_UPDATE_WHAT = 11112
    }

    override fun getLayoutId(): Int {
        return MeetingSdkResources.layout.meetingsdk_meeting_newframe_content
    }

    override fun initViews(view: View) {
        mRootView = view.findViewById(MeetingSdkResources.id.fl_root_view)

        viewPager = view.findViewById(MeetingSdkResources.id.vp2_body_viewpager)
        // Fixed left-to-right, so the order of pages does not flip under a right-to-left locale.
        viewPager?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        viewPager?.offscreenPageLimit = 1
        // Swiping is off; pages change only through setCurrentItem calls in this class.
        viewPager?.isUserInputEnabled = false
        // Relies on pageManager2 already being set; otherwise the tab list stays empty.
        initAdapter()
    }

    override fun setListener() {
        viewPager?.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCallback = MeetingSDKApp.getInstance().clientCallback
        mFragmentCallback = MeetingSDKApp.getInstance().fragmentCallback

        // Both observers feed notifyShareStatus, and its 200 ms delay merges two updates that
        // arrive close together into the later one. A missing payload counts as not sharing.
        DataEngine.dataHelper.observerMeetingFile(viewLifecycleOwner, {
            val isShareIng = it?.data?.isShareIng ?: false
            notifyShareStatus(isShareIng)
        })
        DataEngine.dataHelper.observerScreenShare(viewLifecycleOwner, {
            val isShareIng = it?.data?.isShareIng ?: false
            notifyShareStatus(isShareIng)
        })
    }

    /**
     * Reports page changes to pageManager2 under this view's tag; pageSelected detaches this
     * callback while it moves the pager itself.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (pageManager2 != null) {
                pageManager2?.pageSelected(mViewTag, position, null, null)
            }
        }
    }

    override fun evaluateJavascript(functionCall: String?) {
        super.evaluateJavascript(functionCall)
        // The base class handles the call first; only tabs implementing DocShareCallback receive
        // it after that.
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? DocShareCallback)?.evaluateJavascript(functionCall)
        }
    }

    /**
     * More → share document on a phone: the meeting's file picker, whose choice the engine shares.
     * The main view hides the bars while it shows; they come back when it closes (its back too).
     */
    override fun onClickShareDoc() {
        // Without a child fragment manager nothing is opened.
        val fm = childFragmentManagerWrap ?: return
        MeetingBottomViewModel(mEngine, null).onClickFileShare(fm)
        // Runs the pending add transaction now, so findFragmentByTag can find the dialog on the
        // next line.
        fm.executePendingTransactions()
        // If no fragment has this tag, no observer is attached, and this path never calls
        // showMeetingView.
        fm.findFragmentByTag("MeetingFileSelectDialog")?.lifecycle?.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) mEngine?.mainView?.showMeetingView()
        })
    }

    override fun updateLocalShareScreenView() {
        // Tabs whose fragment instance is still null are skipped, here and in the other forwarding
        // methods.
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.updateLocalShareScreenView()
        }
    }

    override fun updateNetworkConnected(isConnected: Boolean) {
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.updateNetworkConnected(isConnected)
        }
    }

    override fun notifyLocalAudioVolumeChanged(volume: Int) {
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.notifyLocalAudioVolumeChanged(volume)
        }
    }

    /**
     * Fullscreen changes reach only tabs that implement FullScreenInterface.
     */
    override fun screenShareFullscreen(isFull: Boolean) {
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? FullScreenInterface)?.screenShareFullscreen(isFull)
        }
    }

    override fun videoFullscreen(isFull: Boolean) {
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? FullScreenInterface)?.videoFullscreen(isFull)
        }
    }

    override fun docFullscreen(isFull: Boolean) {
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? FullScreenInterface)?.docFullscreen(isFull)
        }
    }

    override fun notifyFileLoaded() {
        super.notifyFileLoaded()
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? DocShareCallback)?.notifyFileLoaded()
        }
    }

    override fun notifyFileDisplaySync(isView: Boolean) {
        super.notifyFileDisplaySync(isView)
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? DocShareCallback)?.notifyFileDisplaySync(isView)
        }
    }

    override fun screenShareSwitchStatus(isView: Boolean) {
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.screenShareSwitchStatus(isView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only phones in landscape switch the system UI to fullscreen on resume; tablets are left
        // as they are.
        if (!MeetingSDKApp.getInstance().isPad && AppUtil.isLand(context)) {
            mEngine?.setSystemUILandFullScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the cached margin state and drops the orientation model, so a later onCreate
        // builds a new one; the EventBus registration from onCreate ends here.
        _topMarginTemp = 0
        _shareBarIsShowTemp = false
        shareLayoutViewModel = null
        EventBusHelper.getDefault().unregister(this)
    }

    override fun getTopHeight(): Int {
        return getCurrentTopMargin()
    }

    override fun getBottomHeight(): Int {
        return getCurrentBottomMargin()
    }

    /**
     * The value is cached in any orientation so getCurrentTopMargin can use it, but it is passed
     * on to tabs only in portrait. Example: setGridTopMargin(120) in landscape caches 120 and
     * leaves the tabs unchanged.
     */
    override fun setGridTopMargin(topMargin: Int) {
        _topMarginTemp = topMargin
        if (isPortrait) {
            tabFragmentNodes.forEach { tab ->
                tab.fragmentInstance?.setGridTopMargin(topMargin)
            }
        }
    }

    override fun setApplyTips(applyCount: Int) {
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? IMeetingBodyView)?.setApplyTips(applyCount)
        }
    }

    override fun setSpeakApplyTips(speakApplyCount: Int) {
        tabFragmentNodes.forEach { tab ->
            (tab.fragmentInstance as? IMeetingBodyView)?.setSpeakApplyTips(speakApplyCount)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so it runs after the new layout pass. It reads the current item, re-lays out the
        // pager and its inner RecyclerView (child 0), scrolls back, and reselects the item without
        // animation, so the same page stays shown at the new size. Exceptions are only logged.
        viewPager?.post(Runnable {
            try {
                val vp2 = viewPager ?: return@Runnable
                val selectItem = vp2.currentItem
                viewPager?.requestLayout()
                (viewPager?.getChildAt(0) as? RecyclerView)?.let {
                    it.requestLayout()
                    it.scrollToPosition(selectItem)
                }
                viewPager?.setCurrentItem(selectItem, false)
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message)
            }
        })
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the code-1003 tab's margins are recomputed from the current share
            // state.
            shareBarVisibleChange(hasShare)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getDefault().register(this)
        // The orientation model needs the main view as a Fragment; if mainView isn't one, the
        // model is never created and land-mode checks read false.
        val f = mEngine?.mainView as? Fragment
        if (shareLayoutViewModel == null && f != null) {
            shareLayoutViewModel = PhoneOrientationViewModel.createObserverViewModel(
                f,
                this,
                this
            )
        }
    }

    /**
     * 根据文件/屏幕共享状态，延迟切换到共享内容页或成员列表页
     */
    private fun notifyShareStatus(isShareIng: Boolean) {
        // Cancels any pending switch, so only the latest share state takes effect after 200 ms.
        MeetingHandler.removeTaskByTag(PAGE_SELECT_WHAT)
        MeetingHandler.postTaskByTag(Runnable {
            // In land mode, a user on the code-1003 page stays there whether sharing starts or
            // stops.
            if (isLandMode && isInUserListPage) {
                LogUtil.d(TAG, "not handle jump to share content page")
                return@Runnable
            }
            // Sharing selects the code-1004 tab. Otherwise 1201 is posted to the orientation model
            // and the code-1003 tab is selected. Both go through EventBus to setCurrentPagerEvent.
            if (isShareIng) {
                EventBusHelper.getDefault().post(SetCurrentPager(1004))
            } else {
                shareLayoutViewModel?.postValue(1201)
                EventBusHelper.getDefault().post(SetCurrentPager(1003))
            }
        }, PAGE_SELECT_WHAT, 200L)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrentPagerEvent(event: SetCurrentPager?) {
        // Moves without animation to the tab whose code matches; an unknown code does nothing, and
        // with repeated codes the last match wins. The page callback stays registered, so
        // pageManager2 hears about the move.
        if (event == null) return
        val code = event.code
        tabFragmentNodes.forEachIndexed { index, node ->
            if (node.code == code) {
                viewPager?.setCurrentItem(index, false)
            }
        }
    }


    override fun portraitLayoutMode(action: PhoneOrientationViewModel.ViewAction) {
        // Both orientation callbacks keep swiping off and recompute margins from the current share
        // state.
        viewPager?.isUserInputEnabled = false
        shareBarVisibleChange(hasShare)
    }

    override fun landLayoutMode(action: PhoneOrientationViewModel.ViewAction) {
        viewPager?.isUserInputEnabled = false
        shareBarVisibleChange(hasShare)
    }

    override fun shareBarVisibleChange(isShow: Boolean) {
        LogUtil.d(TAG, "shareBarVisibleChange | isShow =$isShow")
        _shareBarIsShowTemp = isShow
        // Waits 100 ms and replaces any pending update; the task is dropped if the fragment is
        // detached by then.
        MeetingHandler.removeTaskByTag(PAGE_MARGIN_UPDATE_WHAT)
        MeetingHandler.postTaskByTag(Runnable {
            if (isDetached) {
                return@Runnable
            }
            tabFragmentNodes.forEach {
                // Only the first code-1003 tab gets margins; the task returns right after it.
                if (it.code == 1003) {
                    val f = it.fragmentInstance
                    if (f != null) {
                        // In land mode, a grid or selected-user layout gets zero margins; every
                        // other case uses the computed values. Example: portrait, cached top 120,
                        // share bar shown gives top 120 and bottom equal to the main view's bottom
                        // margin plus one button height.
                        if (f.isGridViewMode && isLandMode || f.isSelectedUserMode && isLandMode) {
                            f.topMargin = 0
                            f.bottomMargin = 0
                        } else {
                            f.topMargin = getCurrentTopMargin()
                            f.bottomMargin = getCurrentBottomMargin()
                        }
                        f.setGridTopMargin(f.topMargin)
                    }
                    return@Runnable
                }
            }
        }, PAGE_MARGIN_UPDATE_WHAT, 100L)
    }

    private fun getCurrentTopMargin(): Int {
        var topMargin = 0
        if (!isDetached && context != null) {
            // Elvis binds before <=, so the test is (_topMarginTemp ?: 0) <= 0. Example: after
            // setGridTopMargin(0), getTopHeight returns the 48dp size in pixels; when detached or
            // without a context it returns 0.
            topMargin = if (_topMarginTemp ?: 0 <= 0) {
                resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_view_size_48dp)
            } else {
                _topMarginTemp
            } ?: 0
        }
        return topMargin
    }

    private fun getCurrentBottomMargin(): Int {
        // Starts from the main view's bottom margin, or 0 if it is unavailable, and adds one
        // button height only while the share bar is shown and the fragment is attached.
        var marginBottom = mEngine?.mainView?.bottomMargin ?: 0
        if (!isDetached && context != null
            && _shareBarIsShowTemp
        ) {
            marginBottom += resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_button_height)
        }
        return marginBottom
    }

    /**
     * True only when the orientation model exists and reports land layout.
     */
    private val isLandMode: Boolean
        get() = shareLayoutViewModel?.isLandLayoutMode() ?: false

    /**
     * Counts as the user list page when pageManager2's selected item has code 1003.
     */
    private val isInUserListPage: Boolean
        get() = pageManager2?.selectItem?.code == 1003

    /**
     * True when the meeting has either a shared file or a shared screen.
     */
    private val hasShare: Boolean
        get() = meetingData?.hasMeetingShareFile() == true
                || meetingData?.hasMeetingShareScreen() == true


    private fun initAdapter() {
        // Refreshes the copy only when pageManager2 is set; otherwise the previous list is kept.
        pageManager2?.let {
            tabFragmentNodes.clear()
            tabFragmentNodes.addAll(it.getTabFragmentList())
        }
        // The adapter is built once; later calls only refresh the list and notify.
        if (viewPager?.adapter == null) {
            viewPager?.adapter = object : FragmentStateAdapter(this){
                // Item ids are the tab codes, so FragmentStateAdapter tracks each tab's fragment
                // by code rather than by position, and containsItem accepts an id while a tab with
                // that code is listed.
                override fun getItemId(position: Int): Long {
                    val model = tabFragmentNodes[position]
                    return model.code.toLong()
                }

                override fun containsItem(itemId: Long): Boolean {
                    return tabFragmentNodes.any {
                        it.code.toLong() == itemId
                    }
                }

                override fun createFragment(position: Int): Fragment {
                    val model = tabFragmentNodes[position]
                    // Falls back to a blank Fragment when the node has no instance.
                    return model.getInstance() ?: Fragment()
                }

                override fun getItemCount(): Int {
                    return tabFragmentNodes.size
                }
            }
        }
        // Rebinds every position after the list may have changed.
        viewPager?.adapter?.notifyItemRangeChanged(0, viewPager?.adapter?.itemCount!!)
    }

    override fun pageSelected(
        fromTag: String?,
        position: Int,
        coverId: String?,
        shareScreenTab: Any?
    ) {
        // Same-position calls do nothing. Otherwise the page callback is detached around the move,
        // so this change isn't reported back to pageManager2.
        val vp = viewPager ?: return
        if (vp.currentItem != position) {
            Log.d(TAG, "pageSelected fromTag $fromTag selectPos $position")
            vp.unregisterOnPageChangeCallback(onPageChangeCallback)
            vp.setCurrentItem(position, false)
            vp.registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    override fun leaveMeeting() {
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.leaveMeeting()
        }
    }

    override fun notifyEvent(type: Int, params: Any?) {
        super.notifyEvent(type, params)
        tabFragmentNodes.forEach { tab ->
            tab.fragmentInstance?.notifyEvent(type, params)
        }
    }

    override fun onFragmentBackPressed(): Boolean {
        // Offers back to each resumed tab in list order; once one handles it, the short-circuit on
        // isHandle skips the rest. Returns true if any tab handled it.
        var isHandle = false
        tabFragmentNodes.forEach {
            val fragmentInstance = it.fragmentInstance
            if (fragmentInstance != null) {
                // For a tab that isn't resumed, the else branch's elvis returns from this
                // iteration, so that tab is skipped.
                val mIsFocus = if (fragmentInstance.isResumed) fragmentInstance else null ?: return@forEach
                if (isHandle || mIsFocus.onFragmentBackPressed()) {
                    isHandle = true
                }
            }
        }
        return isHandle
    }
}
