/*
 * Shows a full-screen, vertically paged view of meeting members inside the given FrameLayout, with
 * a floating rotate button in portrait and a side menu with rotate and microphone buttons in
 * landscape. initViews builds the pager, backed by MemberGridAdapter2, then adds the buttons and
 * registers microphone observers. Member add, delete and update callbacks go to
 * RecycleViewRefreshTool, and joined-member changes first push the engine's meeting data into the
 * adapter. setCurrentItem refills the adapter from copies of the meeting lists and pages to the
 * chosen user; the enter callbacks show and fade in the pager, and enterGridView clears and hides
 * it. The base view, engine and root are nullable and cleared in destroy, so every method
 * tolerates their absence.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2
import cn.norvavio.yun.meetingsdk.ui.gesture.DragVerticalFrameLayout
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.FullScreenInterface
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycleDispatcher
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.MultiFuncMenuViewDelegate
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingSelectedEnterViewModel
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

/**
 * Every entry point is a callback from an outside caller; the three constructor references are
 * nulled or emptied in destroy.
 */
class UserItemViewPagerTool(
    private var meetingChildBaseView: MeetingChildBaseView<*>?,
    private var meetingEngine: IMeetingEngine?,
    private var rootView: FrameLayout?,
) : MeetingSelectedEnterViewModel.EnterSelectViewModelInterface, ViewLifeCycle, FullScreenInterface,
    MeetingUserUpdateCallBlack,
    PhoneOrientationViewModel.ViewLayoutOrientationInterface {
    /**
     * Created in addViewPage2 only when getContext() is non-null; all later uses are null-safe, so
     * without a context no pager exists.
     */
    private var userViewPager: ViewPager2? = null

    private var memberGridAdapter2: MemberGridAdapter2? = null

    private var refreshTool: RecycleViewRefreshTool? = null

    /**
     * The user the pager should land on; set by setCurrentItem, cleared by handleBack, and read
     * again when the fade-in animation ends.
     */
    private var firstSelectedItem: IRecyclerItemType? = null

    /**
     * Portrait-only floating button; landLayoutMode hides it and portraitLayoutMode shows it, the
     * reverse of menuContainer.
     */
    private var ivOrientation: ImageView? = null

    private var miMicroPhoneView: MenuItemView? = null

    private var ivRotate: ImageView? = null

    /**
     * Side menu inflated in addAsideMenuView; it starts GONE and becomes visible only in landscape
     * layout mode.
     */
    private var menuContainer: View? = null

    companion object {
        const val TAG = "UserItemViewPagerTool"

        /**
         * Lives in the companion object, so one timestamp is shared by every instance and a tap on
         * any button throttles all of them.
         */
        private var lastClickTime = 0L

        /**
         * Returns true when under 300 ms have passed since the last accepted click; only accepted
         * clicks move lastClickTime, so taps at 0, 200 and 400 ms give accept, reject, accept (400
         * - 0 is not under 300).
         */
        @Synchronized
        fun isFastClick(): Boolean {
            val time = System.currentTimeMillis()
            if (time - lastClickTime < 300) {
                return true
            }
            lastClickTime = time
            return false
        }
    }

    /**
     * Later FrameLayout children draw on top, so the pager goes in first and the buttons over it;
     * observers come last because their first updateMicroStatus call writes to miMicroPhoneView.
     */
    override fun initViews() {
        if (rootView == null) return
        addViewPage2()
        addOrientationChangeButton()
        addAsideMenuView()
        observeData()
    }

    private fun addAsideMenuView() {
        val context = getContext() ?: return
        // Inflated with no parent, so the FrameLayout.LayoutParams built below decide its size and
        // placement.
        menuContainer = LayoutInflater.from(context)
            .inflate(MeetingSdkResources.layout.meetingsdk_layout_aside_menu, null)
        ivRotate = menuContainer?.findViewById(MeetingSdkResources.id.iv_rotate_view)
        ivRotate?.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_rotate_white)
        ivRotate?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // Sends the same 1201 code that the adapter's quit-big-mode click sends in landscape;
            // the floating portrait button sends 1202.
            postOrientationMode(1201)
        }
        //手势点击区域
        menuContainer?.findViewById<DragVerticalFrameLayout?>(MeetingSdkResources.id.dfl_container)
            ?.addCaptureViewId(MeetingSdkResources.id.ll_center_menu)
        miMicroPhoneView = menuContainer?.findViewById(MeetingSdkResources.id.tv_audio_menu)
        // The background is cleared here, and setBtnStatus sets its own menu background on every
        // microphone status change.
        miMicroPhoneView?.background = null
        miMicroPhoneView?.bind(MultiFuncMenuViewDelegate.getDefaultMenuStyle(
            203, context))
        miMicroPhoneView?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            LogUtil.d(TAG, "click mic")
            meetingEngine?.onClickMicPhoneBtn()
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //放右边
        params.gravity = Gravity.END
        // Falls back to a zero margin when resources cannot be read.
        params.rightMargin =
            context.resources?.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_dp_24) ?: 0
        menuContainer?.visibility = View.GONE
        // Added hidden, so the menu stays invisible until landLayoutMode runs.
        rootView?.addView(menuContainer, params)
    }

    private fun addOrientationChangeButton() {
        val context = getContext() ?: return
        ivOrientation = ImageView(context)
        ivOrientation?.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_rotate_white)
        ivOrientation?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_round_shape_bg_black)

        // Padding, size and margin are all optional. If the size cannot be read, params stays null
        // and the button is never added to rootView, though its click listener is still set.
        val padding =
            context.resources?.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_dp_12)
        padding?.let { ivOrientation?.setPadding(it) }

        val imgSize =
            context.resources?.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_view_size_44dp)
        val params = imgSize?.let { FrameLayout.LayoutParams(it, it) }
        val margin =
            context.resources?.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_dp_12)
        margin?.let {
            params?.rightMargin = it
            params?.bottomMargin = it
        }
        params?.let {
            it.gravity = Gravity.END or Gravity.BOTTOM
            rootView?.addView(ivOrientation, it)
        }

        ivOrientation?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            postOrientationMode(1202)
        }
    }

    private fun addViewPage2() {
        getContext()?.let { context ->
            userViewPager = ViewPager2(context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootView?.addView(userViewPager, params)
        }
        // Keeps one page on each side of the current page attached.
        userViewPager?.offscreenPageLimit = 1//缓存个数，前，中，后
        userViewPager?.orientation = RecyclerView.VERTICAL
        // If the pager could not be created, this null-safe check is still true, so the adapter
        // and refreshTool exist and receive data even with no pager.
        if (userViewPager?.adapter == null) {
            val gridAdapter = MemberGridAdapter2(
                meetingEngine,
                2
            )
            // In landscape it first requests orientation code 1201, then calls handleBack, which
            // acts only when the root is visible in selected-user mode.
            gridAdapter.adapterConfig?.quitBigModeClickListener = View.OnClickListener {
                if (!isFastClick()) {
                    if (getIsland()) {
                        postOrientationMode(1201)
                    }
                    this.handleBack()
                }
            }

            userViewPager?.adapter = gridAdapter
            memberGridAdapter2 = gridAdapter
            refreshTool = RecycleViewRefreshTool(memberGridAdapter2)
        }
        memberGridAdapter2?.setOnItemClickLitener { _, _, _ -> }
        // Long press opens the item's content only in portrait, and is throttled by the shared
        // isFastClick.
        memberGridAdapter2?.setOnItemLongClickListener { _, _, item ->
            if (isFastClick()) return@setOnItemLongClickListener
            if (getIsland()) {// 横屏不处理
                LogUtil.d(TAG, "land mode don't OnItemLongClick")
            } else {
                meetingEngine?.showContentForScreen(item, getContext())
            }
        }
    }


    /**
     * Joined-member changes hand the engine's current meeting data to the adapter before the
     * refresh tool edits the list; unjoined-member changes skip that step.
     */
    override fun addJoinedMember(meetingUser: CombUser?) {
        memberGridAdapter2?.setMeetingData(meetingEngine?.meetingData)
        refreshTool?.addJoinedMember(meetingUser)
    }

    override fun addUnJoinedMember(data: MeetingUnjoinedUser?) {
        refreshTool?.addUnJoinedMember(data)
    }

    override fun deleteJoinedMember(uniqueId: String) {
        memberGridAdapter2?.setMeetingData(meetingEngine?.meetingData)
        refreshTool?.deleteJoinedMember(uniqueId)
    }

    override fun deleteUnJoinedMember(uniqueId: String) {
        refreshTool?.deleteUnJoinedMember(uniqueId)
    }

    override fun updateJoinedMember(itemUpdateType: Int, meetingUser: CombUser?) {
        refreshTool?.updateJoinedMember(itemUpdateType, meetingUser)
    }

    override fun updateMeetingMemberList(list: List<CombUser>?) {
        memberGridAdapter2?.setMeetingData(meetingEngine?.meetingData)
        refreshTool?.updateMeetingMemberList(list)
    }

    override fun updateUnJoinedMember(itemUpdateType: Int, data: MeetingUnjoinedUser?) {
        refreshTool?.updateUnJoinedMember(itemUpdateType, data)
    }

    override fun updateMeetingUnJoinedMemberList(unjoins: List<MeetingUnjoinedUser>?) {
        refreshTool?.updateMeetingUnJoinedMemberList(unjoins)
    }

    fun refreshUserView(uniqueId: String, itemUpdateType: Int) {
        // If the adapter holds no user with this id, nothing is refreshed. The update type is
        // written onto the adapter's own CombUser object before the refresh.
        val findUserBean = memberGridAdapter2?.findCombUser(uniqueId)
        findUserBean?.let {
            it.itemUpdateType = itemUpdateType
            refreshTool?.refreshUserView(it, "refreshUserView by uniqueId")
        }
    }

    fun refreshUserView(agoraUserRefreshBean: AgoraUserRefreshBean) {
        // Same lookup as above, but keyed by the agoraId carried in the refresh bean.
        val findUserBean = memberGridAdapter2?.findCombUser(agoraUserRefreshBean.agoraId)
        findUserBean?.let {
            it.itemUpdateType = agoraUserRefreshBean.updateType
            refreshTool?.refreshUserView(it, "refreshUserView by agoraId")
        }

    }

    fun notifyDataSetChanged() {
        memberGridAdapter2?.notifyDataSetChanged()
    }

    // isSelectedMode
    override fun handleBack(): Boolean {
        // Returns true, meaning the back press is consumed, only when the root is visible and the
        // base view reports selected-user mode. It then drops the selection and posts mode 1001;
        // otherwise it returns false so the caller handles back itself.
        if (rootView?.visibility == View.VISIBLE && meetingChildBaseView?.isSelectedUserMode() == true) {
            firstSelectedItem = null
            meetingChildBaseView?.postSelectedEnterViewMode(1001)
            return true
        }
        return false
    }

    override fun refreshListSortWith() {
        refreshTool?.refreshListSortWith()
    }

    override fun enterUnjoinedUserView() {
        // The root is shown at once, while the pager appears through the posted fade-in. The
        // posted notifyItemRangeChanged rebinds every current item, and with zero items the range
        // is empty.
        rootView?.visibility = View.VISIBLE
        setVisible(View.VISIBLE)
        userViewPager?.post {
            memberGridAdapter2?.notifyItemRangeChanged(0, memberGridAdapter2?.itemCount ?: 0)
        }
    }

    override fun enterSelectedUserView() {
        rootView?.visibility = View.VISIBLE
        setVisible(View.VISIBLE)
        userViewPager?.post {
            memberGridAdapter2?.notifyItemRangeChanged(0, memberGridAdapter2?.itemCount ?: 0)
        }
    }

    override fun enterGridView() {
        // The adapter is emptied before hiding, so the pager shows nothing again until
        // setCurrentItem or a list update refills it.
        memberGridAdapter2?.clearData()
        rootView?.visibility = View.GONE
        setVisible(View.GONE)
    }

    override fun enterDocShareView() {

    }

    override fun enterScreenShareView() {

    }

    override fun videoFullscreen(enable: Boolean) {

    }

    override fun screenShareFullscreen(enable: Boolean) {

    }

    override fun docFullscreen(enable: Boolean) {

    }

    override fun onPause() {
        ViewLifeCycleDispatcher.dispatchPause(this)
    }

    override fun onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this)
    }

    /**
     * The pager, adapter and observers are not released here; removing all children detaches the
     * pager and buttons from the root.
     */
    override fun destroy() {
        this.refreshTool = null
        this.meetingChildBaseView = null
        this.meetingEngine = null
        this.rootView?.removeAllViews()
    }

    /**
     * Needs a non-null item and root. Linked-device video of the previous selection is unmuted
     * first. The adapter is then cleared and refilled from copies of the joined and unjoined
     * lists, only when refreshTool exists, and finally the pager moves to the new item.
     */
    fun setCurrentItem(iRecyclerItemType: IRecyclerItemType?) {
        iRecyclerItemType ?: return
        if (rootView == null) return
        //取消关联设备静音
        (firstSelectedItem as? CombUser)?.let {
            muteLinkDeviceVideoStream(it)
        }
        firstSelectedItem = iRecyclerItemType
        refreshTool?.let {
            memberGridAdapter2?.clearData()
            meetingEngine?.meetingData?.let { meetingData ->
                meetingData.combUserListCopy?.let { userList ->
                    it.updateMeetingMemberList(userList)
                }
                meetingData.unJoinedUserListCopy?.let { list ->
                    it.updateMeetingUnJoinedMemberList(list)
                }
            }
        }
        selectCurrentItem()
    }

    /**
     *  取消关联设备的视频流静音
     */
    private fun muteLinkDeviceVideoStream(meetingUser: CombUser) {
        if (meetingUser.hasLinkDevices()) {
            meetingUser.linkDeviceAgoraUserIds?.forEach {
                it?.let { agoraId ->
                    meetingEngine?.muteUserRemoteVideoStream(agoraId, false)
                }
            }
        }
    }

    fun getContext(): Context? = meetingChildBaseView?.context

    /**
     * The landscape check against the engine's activity gates long-press handling and the
     * orientation request on quit-big-mode clicks.
     */
    private fun getIsland() = AppUtil.isLand(meetingEngine?.getActivity())

    private fun selectCurrentItem() {
        // A missing adapter or an item not found (-1) falls back to page 0. Jumping to pos + 1 and
        // then back to pos without animation makes the pager move even if it already shows pos;
        // for pos 3 it goes to 4, then 3.
        firstSelectedItem ?: return
        var pos = memberGridAdapter2?.indexOf(firstSelectedItem) ?: 0
        if (pos < 0) {
            pos = 0
        }
        userViewPager?.apply {
            setCurrentItem(pos + 1, false)
            setCurrentItem(pos, false)
        }
    }

    /**
     * Posted to the pager's queue, so it runs after work already queued there; with no pager
     * nothing happens.
     */
    fun setVisible(visible: Int) {
        userViewPager?.post {
            applyVisibility(visible)
        }
    }

    private val annotationListener = object : Animation.AnimationListener {
        // 定义动画开始时执行的操作
        override fun onAnimationStart(animation: Animation?) {}

        // 定义动画结束时执行的操作
        override fun onAnimationEnd(animation: Animation?) {
            // After the fade-in ends and the pager is shown, the selected user is paged to again,
            // now that the pager is visible.
            if (userViewPager?.isShown == true) selectCurrentItem()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    private fun applyVisibility(visible: Int) {
        // Acts only when the visibility really changes. VISIBLE fades alpha from 0 to 1 over 300
        // ms with annotationListener; GONE or INVISIBLE apply at once with no animation.
        if (userViewPager?.visibility != visible) userViewPager?.apply {
            when (visible) {
                View.VISIBLE -> {
                    this.visibility = View.VISIBLE
                    AnimUtil.fadeIn(this, 0f, 1f, 300, annotationListener)
                }
                else -> this.visibility = visible
            }
        }
    }

    fun getSelectedItem(): MeetingUserBase? {
        // Uses index 0 when there is no pager, and returns null when the adapter is missing or the
        // item is not a MeetingUserBase.
        val index = userViewPager?.currentItem ?: 0
        val item = (memberGridAdapter2?.getItem(index) as? MeetingUserBase)
        return item
    }

    private fun observeData() {
        // All four observers use the base view as lifecycle owner and ignore null payloads. The
        // audio-user and micro-status observers pass their own state, while the others re-read
        // getMicroStatus(). The final call sets the button from the current status right away.
        val lifeOwner = meetingChildBaseView ?: return
        //麦克风状态
        val dataHelper = DataEngine.dataHelper
        dataHelper.observeAudioUser(lifeOwner) { audioUserBus ->
            if (audioUserBus == null) {
                LogUtil.d(TAG, "AudioUser refresh is null")
                return@observeAudioUser
            }
            updateMicroStatus(audioUserBus.micState)
        }
        dataHelper.observeAudioStatus(lifeOwner) { audioBus ->
            if (audioBus == null) {
                LogUtil.d(TAG, "audio status refresh status is null")
                return@observeAudioStatus
            }
            meetingEngine?.meetingVM?.let {
                updateMicroStatus(it.getMicroStatus())
            }
        }
        dataHelper.observeMicroStatus(lifeOwner) { microBus ->
            if (microBus == null) {
                LogUtil.d(TAG, "mic status refresh status is null")
                return@observeMicroStatus
            }
            val newStatus = microBus.status.toInt()
            updateMicroStatus(newStatus)
        }
        // Captured once here, so the apply-speak observer keeps using this view model after
        // destroy nulls meetingEngine.
        val mVM = meetingEngine?.meetingVM
        dataHelper.observerLocalApplySpeakStatus(lifeOwner) {
            if (it == null || it.data == null) {
                return@observerLocalApplySpeakStatus
            }
            //变化的
            mVM?.let {
                updateMicroStatus(it.getMicroStatus())
            }
        }
        mVM?.let {
            updateMicroStatus(it.getMicroStatus())
        }
    }

    private fun isAudioOn(): Boolean {
        return meetingEngine?.meetingVM?.isAudioOpen() ?: false
    }

    private fun isNetConnect(): Boolean {
        return meetingEngine?.isNetConnected() ?: false
    }

    /**
     * With an engine but no audio user, it uses status 7 of setRtcDeviceUserStatus. Offline halves
     * the alpha, and audio off shows the disabled icon with the disconnect badge whatever the
     * status. Otherwise 1 goes to MeetingSpeakApplyTool with 3, 2 shows the open icon with no
     * badge, and 3 or 4 the disabled icon and badge. Other values leave the button unchanged.
     */
    private fun updateMicroStatus(status: Int) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$status]")
        val engine = meetingEngine
        // When meetingEngine is null this check is skipped and isAudioOn() returns false, so the
        // disabled branch below applies. Example: audio on, offline, status 2 gives the open icon
        // at alpha 0.5.
        if (engine != null && engine.meetingVM?.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }
        val alpha = if (isNetConnect()) 1f else 0.5f
        //静麦时
        if (!isAudioOn()) {
            setMicroBtn(MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect,
                alpha)
            return
        }
        when (status) {
            1 -> {//开麦_成功
                MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(3, alpha) { _, iconRes, iconAlpha ->
                    setMicroBtn(iconRes, iconAlpha)
                }
            }
            2 -> {//已打开，不影响会议连接
                setMicroBtn(MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    alpha)
            }
            3, 4 -> { //初始化失败, open 麦失败
                setMicroBtn(MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }
            else -> {

            }
        }
    }

    /**
     * Only 1, 3, 7 and 9 change the button, showing the open icon with the disable badge; any
     * other value leaves it as it is.
     */
    private fun setRtcDeviceUserStatus(status: Int) {
        val alpha = if (isNetConnect()) 1f else 0.5f
        when (status) {
            1, 3, 7, 9 -> {
                setMicroBtn(MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }

        }
    }

    private fun setMicroBtn(
        @DrawableRes iconId: Int, @DrawableRes status: Int, alpha: Float,
    ) {
        setBtnStatus(alpha, iconId, status)
    }

    private fun setMicroBtn(@DrawableRes iconId: Int, alpha: Float) {
        // Passes -1 as the status icon, the case where no badge drawable is chosen.
        setBtnStatus(alpha, iconId, -1)
    }


    private fun setBtnStatus(
        alpha: Float,
        @DrawableRes iconId: Int,
        status: Int,
    ) {
        // Posted to the button's queue, so all four properties change together later. With no
        // button, nothing is scheduled, and the background is set again on every call.
        miMicroPhoneView?.post {
            miMicroPhoneView?.apply {
                this.alpha = alpha
                setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
                setMenuIcon(iconId)
                setStatusIcon(status)
            }
        }
    }

    /**
     * Forwards only when the base view is a MeetingViewPageChildView; otherwise the request is
     * dropped.
     */
    private fun postOrientationMode(mode: Int) {
        (meetingChildBaseView as? MeetingViewPageChildView)?.postOrientationMode(mode)
    }

    /**
     * Landscape shows the side menu and hides the floating rotate button; portraitLayoutMode below
     * does the reverse.
     */
    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        ivOrientation?.visibility = View.GONE
        menuContainer?.visibility = View.VISIBLE
    }

    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        ivOrientation?.visibility = View.VISIBLE
        menuContainer?.visibility = View.GONE
    }
}
