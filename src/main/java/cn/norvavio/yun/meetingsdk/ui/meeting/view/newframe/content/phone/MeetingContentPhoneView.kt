/*
 * Hosts the phone meeting tabs in a ViewPager2, building one page per tab node taken from
 * pageManager and keying each page by its tab code. Swipes and external requests are kept in step
 * with pageManager. On each selection the pager's touch slop is raised for tabs that pageManager
 * marks as needing a less sensitive scroll. Meeting, document, full-screen and back-press events
 * are fanned out to every node's fragmentInstance. Swiping is turned off while content is full
 * screen or the landscape layout is active.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content.phone

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.eventbus.SetCurrentPager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.FullScreenInterface
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content.MeetingContentBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content.tool.ViewTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.manager.BasePageManager
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手机端会议内容页，用 ViewPager2 承载各个标签页
 */
class MeetingContentPhoneView : MeetingContentBaseView(), PhoneOrientationViewModel.ViewLayoutOrientationInterface {

    private var mRootView: View? = null
    private var viewPager: ViewPager2? = null
    private var mCallback: IWebMeetingCallback? = null
    private var mFragmentCallback: IFragmentCallback? = null
    private var shareLayoutViewModel: PhoneOrientationViewModel? = null
    /**
     * Slop applied to pages for which pageManager.needScrollUnSensible returns true, so horizontal
     * swipes must travel further before the pager takes them.
     */
    private val unSensibleTouchSlop: Int = 100
    /**
     * Slop for every other page; 44 is used until the value read by ViewTool.getViewPagerSlop is
     * delivered in initViews.
     */
    private var originalTouchSlop: Int = 44
    /**
     * Snapshot of pageManager's tab list that the adapter reads by index; initAdapter clears and
     * refills it, so positions match only until the next refresh.
     */
    private val tabFragmentNodes = mutableListOf<BasePageManager.TabFragmentNode<*>>()

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Tagged with mViewTag so pageManager can tell which view the scroll came from.
            pageManager?.onPageScrolled(mViewTag, position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Reports user swipes and smooth scrolls back to pageManager; programmatic jumps in
            // pageSelected unregister this callback and skip it.
            pageManager?.pageSelected(mViewTag, position, null, null)
            handlePageSelected(position)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.meetingsdk_meeting_newframe_content
    }

    override fun initViews(view: View) {
        mRootView = view.findViewById(R.id.fl_root_view)
        viewPager = view.findViewById(R.id.vp2_body_viewpager)
        viewPager?.let {
            // Keeps one page on each side of the current one alive.
            it.offscreenPageLimit = 1
        }
        // Reads the pager's default slop through ThreadManager and stores it in the second
        // callback, so handlePageSelected can restore it later.
        ThreadManager.getInstance().execute({
            ViewTool.getViewPagerSlop(viewPager)
        }, {
            originalTouchSlop = it
        })
        initAdapter()
        refreshData()
    }

    private fun handlePageSelected(position: Int) {
        // position must be a valid index into tabFragmentNodes, which holds for positions the
        // adapter reported.
        val tabFragmentNode = tabFragmentNodes[position]
        if (tabFragmentNode != null) {
            val touchSlop =
                if (pageManager?.needScrollUnSensible(tabFragmentNode.code) == true) {
                    unSensibleTouchSlop
                } else {
                    originalTouchSlop
                }
            ThreadManager.getInstance().execute({
                // The slop is applied in a later task, so it is skipped if the fragment has been
                // detached in the meantime.
                if (!isDetached) {
                    viewPager?.let { ViewTool.setViewPagerSlopSensible(it, touchSlop) }
                }
            }, "handlePageSelected")
        }
    }

    private fun initAdapter() {
        pageManager?.let {
            tabFragmentNodes.clear()
            tabFragmentNodes.addAll(it.getTabFragmentList())
        }
        if (viewPager?.adapter == null) {
            // The adapter is created only once; later tab changes refill tabFragmentNodes and
            // notify this same adapter.
            viewPager?.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return tabFragmentNodes.size
                }

                override fun createFragment(position: Int): Fragment {
                    val fragmentNode = tabFragmentNodes[position]
                    if (fragmentNode != null) {
                        // Falls back to an empty Fragment when the node has no instance, so the
                        // page slot is still filled.
                        return fragmentNode.instance ?: return Fragment()
                    }
                    return Fragment()
                }

                override fun containsItem(itemId: Long): Boolean {
                    // Because getItemId returns tab codes rather than positions,
                    // FragmentStateAdapter asks here whether a code is still present, so it can
                    // drop fragments whose tab was removed.
                    tabFragmentNodes?.forEachIndexed { index, tabFragmentNode ->
                        if (tabFragmentNode.code.toLong() == itemId) {
                            return true
                        }
                    }
                    return false
                }

                override fun getItemId(position: Int): Long {
                    val fragmentNode = tabFragmentNodes[position]
                    // The stable id is the tab code, for example codes [3, 7] give ids 3 and 7 for
                    // positions 0 and 1.
                    return fragmentNode?.code?.toLong() ?: 0L
                }

            }
        }
    }

    private fun refreshData() {
        // With no selected item the pager is kept on page 0; with one, position starts at -1 and
        // remains so if no id matches.
        var position = 0
        pageManager.getSelectItem()?.let { selectItem ->
            position = -1
            val itemCount = viewPager?.adapter?.itemCount ?: 0
            for (i in 0 until itemCount) {
                val code = viewPager?.adapter?.getItemId(i)
                // Example: ids [3, 7, 9] and selected code 9 give position 2.
                if (code?.toInt() == selectItem.code) {
                    position = i
                    break
                }
            }
        }
        viewPager?.adapter?.let { adapter ->
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
            if (position >= 0) {
                // pageSelected acts only when position differs from the current item, so
                // reselecting the shown page does nothing.
                pageSelected(mViewTag, position, null, null)
            }
        }
    }


    override fun getTopHeight(): Int {
        return 0
    }

    override fun getBottomHeight(): Int {
        return 0
    }

    override fun tabListChanged(code: Int) {
        super.tabListChanged(code)
        // Tab changes that arrive before the view exists or after the fragment is detached are
        // ignored; initViews reads the list afresh anyway.
        if (view != null && isAdded) {
            initAdapter()
            viewPager?.adapter?.notifyDataSetChanged()
        }
    }

    override fun setListener() {
        viewPager?.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun updateNetworkConnected(isConnect: Boolean) {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.updateNetworkConnected(isConnect)
        }
    }

    override fun notifyEvent(eventId: Int, args: Any?) {
        super.notifyEvent(eventId, args)
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.notifyEvent(eventId, args)
        }
    }

    override fun notifyLocalAudioVolumeChanged(volume: Int) {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.notifyLocalAudioVolumeChanged(volume)
        }
    }

    override fun docFullscreen(fullscreen: Boolean) {
        // The landscape layout disables swiping no matter what; otherwise swiping is off only
        // while the document is full screen.
        if (shareLayoutViewModel?.isLandLayoutMode == true) {
            viewPager?.setUserInputEnabled(false)
        } else {
            viewPager?.setUserInputEnabled(!fullscreen)
        }
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                // Only fragments implementing FullScreenInterface receive the call.
                if (instance != null && instance is FullScreenInterface) {
                    instance?.docFullscreen(fullscreen)
                }
            }

        }
    }

    override fun screenShareFullscreen(fullscreen: Boolean) {
        if (shareLayoutViewModel?.isLandLayoutMode == true) {
            viewPager?.setUserInputEnabled(false)
        } else {
            viewPager?.setUserInputEnabled(!fullscreen)
        }
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                if (instance != null && instance is FullScreenInterface) {
                    instance?.screenShareFullscreen(fullscreen)
                }
            }

        }
    }

    override fun videoFullscreen(fullscreen: Boolean) {
        // Unlike doc and screen-share full screen, this does not check the landscape layout mode,
        // so leaving video full screen re-enables swiping even in landscape.
        viewPager?.setUserInputEnabled(!fullscreen)
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                if (instance != null && instance is FullScreenInterface) {
                    instance?.videoFullscreen(fullscreen)
                }
            }

        }
    }

    override fun notifyFileLoaded() {
        super.notifyFileLoaded()
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                // Only DocShareCallback fragments get document events; the same filter is used by
                // the next two methods.
                if (instance != null && instance is DocShareCallback) {
                    instance?.notifyFileLoaded()
                }
            }

        }
    }

    override fun notifyFileDisplaySync(isSync: Boolean) {
        super.notifyFileDisplaySync(isSync)
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                if (instance != null && instance is DocShareCallback) {
                    instance?.notifyFileDisplaySync(isSync)
                }
            }

        }
    }

    override fun evaluateJavascript(script: String) {
        super.evaluateJavascript(script)
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                if (instance != null && instance is DocShareCallback) {
                    instance?.evaluateJavascript(script)
                }
            }

        }
    }

    override fun leaveMeeting() {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.leaveMeeting()
        }
    }

    override fun setApplyTips(applyCount: Int) {
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                // Apply counts go only to fragments implementing IMeetingBodyView.
                if (instance != null && instance is IMeetingBodyView) {
                    instance?.setApplyTips(applyCount)
                }
            }

        }
    }

    override fun setSpeakApplyTips(applyCount: Int) {
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance
                if (instance != null && instance is IMeetingBodyView) {
                    instance?.setSpeakApplyTips(applyCount)
                }
            }

        }
    }

    override fun updateLocalShareScreenView() {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.updateLocalShareScreenView()
        }
    }

    override fun setGridTopMargin(topMargin: Int) {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.setGridTopMargin(topMargin)
        }
    }

    override fun screenShareSwitchStatus(isNeedShow: Boolean) {
        tabFragmentNodes?.forEach {
            it?.fragmentInstance?.screenShareSwitchStatus(isNeedShow)
        }
    }

    /**
     * 返回true表示要拦截事件
     */
    override fun onFragmentBackPressed(): Boolean {
        // Only resumed fragments are asked. Once one returns true, later ones are not asked and
        // the result stays true. Example: if the second of three resumed fragments intercepts, the
        // third is skipped.
        var isIntercept = false
        tabFragmentNodes?.forEach {
            if (it != null) {
                val instance = it.fragmentInstance?.let {
                    if (it.isResumed) {
                        it
                    } else {
                        null
                    }
                }
                if (instance != null) {
                    if (isIntercept) {
                        isIntercept = true
                    } else {
                        isIntercept = instance.onFragmentBackPressed()
                    }
                }
            }

        }
        return isIntercept
    }

    override fun showMeetingView() {
        super.showMeetingView()
        viewPager?.setUserInputEnabled(true)
    }

    override fun pageSelected(fromTag: String, selectPos: Int, fragmentTag: String?, fragment: Any?) {
        // Returns without action when the pager is not yet created.
        val currentPageNum = viewPager?.currentItem ?: return
        if (currentPageNum != selectPos) {
            Log.d(TAG, "pageSelected fromTag $fromTag selectPos $selectPos")
            // The callback is removed so that this jump is not reported back to pageManager as a
            // new selection.
            viewPager?.unregisterOnPageChangeCallback(onPageChangeCallback)
            // Jumps without animation, so no intermediate pages are selected.
            viewPager?.setCurrentItem(selectPos, false)
            // Slop is applied by hand because the unregistered callback will not run
            // handlePageSelected.
            handlePageSelected(selectPos)
            viewPager?.registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                // 横屏时先切到下一页再切回当前页
                viewPager?.let {
                    val nowPageItemIndex = it.currentItem
                    // ViewPager2 clamps the index to the last item, so on the last page the first
                    // call targets the current page itself.
                    viewPager?.setCurrentItem(nowPageItemIndex + 1, false)
                    viewPager?.setCurrentItem(nowPageItemIndex, false)
                }
            } catch (e: Exception) {
                // Any failure in the page switch is printed and ignored so that the rotation still
                // completes.
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps a reference
        // to this view.
        EventBusHelper.getInstance().register(this)
        val mainView = mEngine?.getMainView()
        // The orientation view model can only be created when the engine's main view is a
        // Fragment; otherwise shareLayoutViewModel stays null and the landscape checks read false.
        val fragment = if (mEngine?.getMainView() is Fragment) {
            mainView as Fragment
        } else {
            null
        }
        if (shareLayoutViewModel == null && fragment != null) {
            shareLayoutViewModel = PhoneOrientationViewModel.createObserverViewModel(fragment, this, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks are read from the app singleton each time the view is created.
        mCallback = MeetingSDKApp.getInstance().clientCallback
        mFragmentCallback = MeetingSDKApp.getInstance().fragmentCallback
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the view model makes the later isLandLayoutMode checks read false.
        shareLayoutViewModel = null
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, since it changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrentPagerEvent(event: SetCurrentPager?) {
        event?.let {
            val code = it.code
            tabFragmentNodes.forEachIndexed { index, tabFragmentNode ->
                if (tabFragmentNode.code == code) {
                    // This uses a smooth scroll and keeps the page callback registered, so
                    // pageManager is told about the change through onPageSelected.
                    viewPager?.setCurrentItem(index)
                    // This returns only from the current lambda call, so the scan goes on; if
                    // codes repeat, the last matching index is the final target.
                    return@forEachIndexed
                }
            }
        }
    }

    override fun portraitLayoutMode(viewAction: PhoneOrientationViewModel.ViewAction) {
        // Runs after 300 ms; swiping is turned on only when an engine exists and is not full
        // screen, and a null engine leaves it off.
        MeetingHandler.postDelayed({
            val currentIsUserInputEnable = mEngine?.let {
                !it.isFullScreen()
            } ?: false
            viewPager?.setUserInputEnabled(currentIsUserInputEnable)
        }, 300L)
    }

    override fun landLayoutMode(viewAction: PhoneOrientationViewModel.ViewAction) {
        // Swiping stays off in the landscape layout until portraitLayoutMode or showMeetingView
        // turns it back on.
        viewPager?.setUserInputEnabled(false)
    }

    companion object {
        private const val TAG = "MeetingContentPhoneView"
    }
}
