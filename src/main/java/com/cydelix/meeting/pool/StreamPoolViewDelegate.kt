/*
 * Connects the meeting's media pool view to a set of view models. It creates a pool container
 * inside `container`, wires the container's page, tap and document listeners, and pushes LiveData
 * updates from the pool, meeting control, live, comment, beauty and reward view models into it.
 * User gestures on the container flow the other way, into PoolViewModel paging or the optional
 * OperationHandler. When a new page list arrives, the container is swapped between PoolContainer
 * and CustomPoolContainer, and each swap repeats the same initialization. onBind must run first
 * because `poolContainer` is lateinit; after release, onVisible, onInvisible and further release
 * calls return early.
 */
package com.cydelix.meeting.pool

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.sellelor.common.livedata.EventData
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.comment.util.WebApi
import com.cydelix.components.QsPoolViewPager
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.comment.CommentViewModel
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.meeting.pool.document.DocumentMediaView
import com.cydelix.meeting.pool.tip.ViewPageTip
import com.cydelix.meeting.pool.video.annotation.VideoAnnotationViewDelegate
import com.cydelix.meeting.ui.MeetingPoolCallback
import com.cydelix.meeting.ui.MeetingPoolDelegate
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RewardViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.meeting.vm.SpeakingViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.modules.Modules
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginDownloadState
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.delay

/**
 * `meetingContainer` supplies the pool view pager and receives the page tip overlay, `container`
 * hosts the swappable pool container, and `isLockScreenOrientation` is passed unchanged into every
 * orientation check of the container.
 */
class StreamPoolViewDelegate(
    private val meetingContainer: ConstraintLayout,
    private val container: ConstraintLayout,
    private val commentToolBar: CommentToolBar,
    private val isLockScreenOrientation: Boolean = false,
) : BaseViewDelegate(), MeetingPoolCallback {

    companion object {
        private const val TAG = "SteamPool"
    }

    /**
     * Nullable because findViewById returns null when the view is absent; every use goes through a
     * safe call.
     */
    private var poolViewPager: QsPoolViewPager? = null
    /**
     * Assigned in bindView and reassigned in replacePoolIfNeed; reading it before onBind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var poolContainer: AbstractPoolContainer
    /**
     * Set by onInvisible so that onVisible re-checks the configuration only after the delegate was
     * actually hidden.
     */
    private var isFromInvisible = false
    /**
     * One-way flag: once release has run, nothing here sets it back to false.
     */
    private var isReleased = false

    /**
     * Set when a beauty event carries true; the next event with any other value consumes it and
     * restarts the preview.
     */
    private var needHandleBeautyEvent = false

    /**
     * Last attach state reported through onDocumentViewAttached; while true, the first-time page
     * tip is not shown.
     */
    private var hasDocumentShare = false

    /**
     * Every call goes through a safe call, so gestures and button-visibility updates are dropped
     * until setOperationHandler is called.
     */
    private var operationHandler: OperationHandler? = null

    /**
     * Read once in onBind and cleared there, so setRestoreFromPreAlviVan only has an effect if it
     * is called before binding.
     */
    private var restoreFromPreAlviVan: Boolean = false

    /**
     * Only applied inside initPoolContainer, so it reaches a container only if it was set before
     * onBind or before the next container swap.
     */
    private var documentClickHandler: DocumentMediaView.DocumentClickListener? = null

    /**
     * Kept so the forever-observer can be removed in onUnbind or before onBind registers a
     * replacement.
     */
    private var desktopShareObserver: Observer<EventData<*>>? = null
    /**
     * Each view model is fetched through getViewModel on first use only, which is after binding in
     * every path shown.
     */
    private val poolViewModel by lazy {
        getViewModel(PoolViewModel::class.java)
    }
    private val commentViewModel by lazy {
        getViewModel(CommentViewModel::class.java)
    }
    private val meetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }
    private val shareViewModel by lazy {
        getViewModel(ShareViewModel::class.java)
    }
    private val liveViewModel by lazy {
        getViewModel(LiveViewModel::class.java)
    }
    internal val beautyViewModel by lazy {
        getViewModel(BeautyViewModel::class.java)
    }
    private val rewardViewModel by lazy {
        getViewModel(RewardViewModel::class.java)
    }
    private val videoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }
    private val activityResultViewModel by lazy {
        getViewModel(ActivityResultViewModel::class.java)
    }
    private val meetingUIBindingViewModel by lazy {
        getViewModel(MeetingUIBindingViewModel::class.java)
    }
    private val speakingViewModel by lazy {
        getViewModel(SpeakingViewModel::class.java)
    }
    // Created and bound on first access
    private var videoAnnotationViewDelegate: VideoAnnotationViewDelegate? = null
        get() {
            if (field == null) {
                field = VideoAnnotationViewDelegate()
                bindDelegate(field!!)
            }
            return field
        }

    /**
     * Created once with this delegate as its callback and handed to every new container in
     * initPoolContainer.
     */
    private val meetingActivityDelegate by lazy { MeetingPoolDelegate(this) }

    /**
     * Finds the pager, adds a default PoolContainer with a fresh view id that fills `container`,
     * then runs the shared initialization.
     */
    private fun bindView() {
        poolViewPager = meetingContainer.findViewById(AppResources.id.gnetPoolViewPager)
        poolContainer = PoolContainer(context)
        poolContainer.id = View.generateViewId()
        container.addView(poolContainer, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        initPoolContainer(3)
    }

    /**
     * Every container instance passes through here. The activity delegate and the view-model
     * binding are set up before the orientation check and the listeners. The last step replays the
     * stored component-visibility config, so a freshly swapped container starts from the latest
     * state. `pos` is used only in the log line.
     */
    private fun initPoolContainer(pos: Int,viewPage: ViewPage? =null) {
        LogUtil.i(TAG, "initPoolContainer::pos==$pos")
        poolContainer.setActivityDelegate(meetingActivityDelegate)
        poolViewModel.bindServiceWithView(poolContainer)
        checkScreenOrientation(viewPage)
        poolContainer.setPageListener(object : AbstractPoolContainer.PageListener {

            override fun fetchNextPage() {
                // Same rule as onFlingUp: on the last page a toast appears only when sync is off,
                // otherwise the next page is requested.
                if (poolViewModel.isLastPage()) {
                    if (!ConfigService.isSyncOn()) {
                        showToast(context, AppResources.string.gnet_no_more_pages)
                    }
                } else {
                    poolViewModel.fetchNextPage()
                }
            }

            override fun fetchPrevPage() {
                poolViewModel.fetchPrevPage()
            }

            override fun slideDown() {
                operationHandler?.onFlingDown()
            }
        })
        poolContainer.setSingleTapListener {
            operationHandler?.onSingleTap()
        }
        // No document listener is installed until setDocumentClickHandler has provided one.
        if (documentClickHandler != null) {
            poolContainer.setDocumentListener(documentClickHandler!!)
        }
        commentViewModel.bindCommentTool(poolContainer, commentToolBar)

        poolContainer.onMeetingComponentVisibleChanged(currentMeetingComponentVisibleConfig)
    }

    /**
     * The cloud-live toast is shown only when isSelfLive is explicitly true, the meeting is a live
     * cloud event, liveScreen is 0 and the container is portrait. Example: beforeLiveStartEvent
     * passes true and may toast, while liveStatusResult passes false to override
     * liveViewModel.isSelfLive. A null isSelfLive falls back to the view model value.
     */
    private fun checkScreenOrientation(viewPage: ViewPage? = null,isSelfLive: Boolean? = null) {
        if (isSelfLive == true) {
            if (ConfigService.isFromCloudEvent() && ConfigService.isLive()) {
                val meetingInfo = ConfigService.getMeetingInfo()
                // The meeting info is asserted non-null here, so this path needs ConfigService to
                // hold meeting info or it throws NullPointerException.
                if (meetingInfo!!.liveScreen == 0) {
                    if (poolContainer.isPortrait) {
                        showToast(context, AppResources.string.gnet_start_live_self_cloud_live_orientation_tip)
                    }
                }
            }
        }
        poolContainer.checkScreenOrientation(viewPage, isLockScreenOrientation, isSelfLive ?: liveViewModel.isSelfLive)
    }


    /**
     * Swaps the container only when its type disagrees with the page. For example, a custom page
     * arriving while a PoolContainer is shown clears the pager data, releases and removes the old
     * container, and adds a CustomPoolContainer. The reverse case does the same without clearing
     * the pager. When the types already match, nothing happens.
     */
    private fun replacePoolIfNeed(viewPage: ViewPage) {
        if (viewPage.isCustomPool() && poolContainer !is CustomPoolContainer) {
            poolViewPager?.setData(null)
            poolContainer.release(3, false)
            container.removeView(poolContainer)
            poolContainer = CustomPoolContainer(container.context)
            val viewId = View.generateViewId()
            poolContainer.id = viewId
            container.addView(poolContainer, MATCH_PARENT, MATCH_PARENT)
            initPoolContainer(2,viewPage)
            return
        }
        if (!viewPage.isCustomPool() && poolContainer is CustomPoolContainer) {
            poolContainer.release(3, false)
            container.removeView(poolContainer)
            poolContainer = PoolContainer(container.context)
            val viewId = View.generateViewId()
            poolContainer.id = viewId
            container.addView(poolContainer, ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            initPoolContainer(1,viewPage)
        }
    }

    /**
     * Adds a new overlay on each call; the only caller guards it with the "hasShowViewPageTip"
     * store flag.
     */
    private fun showViewPageTip() {
        val viewPageTip = ViewPageTip(context)
        meetingContainer.addView(viewPageTip, ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        viewPageTip.show()
    }

    /**
     * Does nothing when no activity is bound.
     */
    override fun changeOrientation(orientation: Int) {
        (getBoundActivity() ?: return).requestedOrientation = orientation
    }

    /**
     * Reports SCREEN_ORIENTATION_UNSPECIFIED when no activity is bound.
     */
    override fun getFinalRequestedOrientation(): Int {
        return getBoundActivity()?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return poolContainer.getPrizeLayout(userId)
    }

    /**
     * Forwards to the comment view model together with whichever container is current.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        commentViewModel.onActivityResult(requestCode, resultCode, data, poolContainer)
    }


    override fun handleOperation() {
        poolViewModel.breakSync(1)
    }

    fun handleRotateScreen() {
        poolContainer.rotateScreen()
    }

    fun isCurrentCustomPoolContainer(): Boolean {
        return poolContainer is CustomPoolContainer
    }


    /**
     * bindView runs before any observer is registered, because every observer dereferences
     * `poolContainer`. initLayout is called only after all observers are in place.
     */
    override fun onBind() {
        super.onBind()
        bindView()
        poolViewModel.mediaViewListLiveData.observe(this) {
            LogUtil.i(TAG, "mediaViewListLiveData------------->")
            // The swap happens before showMediaList so the list is shown on a container of the
            // matching type.
            replacePoolIfNeed(it)
            poolContainer.showMediaList(it)
        }
        poolViewModel.videoConfigChangeLiveData.observe(this) {
            poolContainer.onVideoConfigChanged(it)
        }
        poolViewModel.videoDisplayChangeLiveData.observe(this) {
            poolContainer.onVideoDisplayConfigChanged(it)
        }
        poolViewModel.stopNowVideoStreamId.observe(this) {
            poolContainer.setStopNowVideoStreams(it)
        }
        // The tip is shown at most once per stored flag: the count must be positive, no document
        // may be attached, the flag must be unset and the view model must allow vertical page
        // tips.
        poolViewModel.mediaCountLiveData.observe(this) {
            if (it.newSize > 0 && !hasDocumentShare
                && !DataStore.get("hasShowViewPageTip", false) && poolViewModel.showVerticalPageTip()
            ) {
                // The flag is written before the overlay is shown, so a second count update cannot
                // add another tip.
                DataStore.put("hasShowViewPageTip", true)
                showViewPageTip()
            }
        }
        meetingControlViewModel.meetingReadyChange.observe(this) {
            // Fling paging is enabled only while the meeting reports ready.
            if (it) {
                poolContainer.enableFling(true)
            } else {
                poolContainer.enableFling(false)
            }
        }
        meetingControlViewModel.waterMarkControlResult.observe(this) { _ ->
            poolContainer.onWaterMarkChanged()
        }
        speakingViewModel.speakingList.observe(this) {
            poolContainer.onVoiceInspire(it)
        }
        meetingControlViewModel.hostChangeResult.observe(this) {
            // Null host-change results are ignored, whereas joint-host changes re-check
            // orientation for any value.
            if (it != null) {
                checkScreenOrientation()
            }
        }
        meetingControlViewModel.jointhostChangeResult.observe(this) {
            checkScreenOrientation()
        }
        meetingControlViewModel.videoInfoChange.observe(this) {
            poolContainer.onVideoInfoChanged(it)
        }

        // This observer is registered with observeForever, so it is not tied to this delegate's
        // lifecycle and is removed in onUnbind.
        val shareObserver = Observer<EventData<*>> {
            poolViewModel.syncMasterPool(poolContainer)
        }
        // Removing the previous observer first keeps a repeated onBind from leaving two
        // forever-registrations on the same LiveData.
        desktopShareObserver?.let { shareViewModel.desktopSelfShareStatus.removeObserver(it) }
        desktopShareObserver = shareObserver
        // LiveData.observeForever must be called on the main thread; on any other thread the
        // registration is posted to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shareViewModel.desktopSelfShareStatus.observeForever(shareObserver)
        } else {
            LogUtil.e(
                TAG,
                "observeForever called on background thread: ${Thread.currentThread().name}, switching to main thread",
                Exception("Stack trace")
            )
            Handler(Looper.getMainLooper()).post {
                // Skips the posted registration if onUnbind or a later onBind replaced or cleared
                // the observer before the post ran.
                if (desktopShareObserver === shareObserver) {
                    shareViewModel.desktopSelfShareStatus.observeForever(shareObserver)
                }
            }
        }

        liveViewModel.liveStatusResult.observe(this) {
            // The master pool is resynced only when the conference state does not need a live
            // check. Independently, a self-live that is not enabled forces an orientation check as
            // non-self-live.
            if (!ConferenceContext.state.isNeedCheckLive()) {
                poolViewModel.syncMasterPool(poolContainer)
            }
            if (liveViewModel.isSelfLive && !liveViewModel.isLiveEnable()) {
                checkScreenOrientation(isSelfLive = false)
            }
        }

        liveViewModel.liveStarterResult.observe(this) {
            if (it != null) {
                poolViewModel.syncMasterPool(poolContainer)
                checkScreenOrientation()
            }
        }
        liveViewModel.beforeLiveStartEvent.observe(this) {
            if (it.data != null) {
                checkScreenOrientation(isSelfLive = true)
            }
        }
        commentViewModel.commentDrawStatus.observe(this) {
            LogUtil.i("InMeetingActivity", "commentDrawStatus: $it")
            poolContainer.drawAvailable(it)
        }
        commentViewModel.commentRecordStatus.observe(this) {
            poolContainer.callJsHandler(WebApi.pushRecord, null)
        }

        commentViewModel.commentPageStatus.observe(this) {
            LogUtil.i(TAG, "commentPageStatus: $it")
            commentViewModel.updateBackground(poolContainer)
        }
        commentViewModel.commentToolStatus.observe(this) {
            commentToolBar.updateToolData(it)
        }
        commentViewModel.commentRoleStatus.observe(this) {
            commentToolBar.updateUserRole(it)
        }
        commentViewModel.commentSyncResult.observe(this) {
            poolViewModel.syncMasterPool(poolContainer)
        }
        // Pairs a true event with the next other event. On that second event the container preview
        // is restarted, and if restartPreview returns false the video preview is stopped.
        beautyViewModel.handleBeautyEvent.observe(this) {
            if (it.data == true) {
                needHandleBeautyEvent = true
            } else {
                if (needHandleBeautyEvent) {
                    needHandleBeautyEvent = false
                    if (!poolContainer.restartPreview()) {
                        videoViewModel.stopVideoPreview()
                    }
                }
            }
        }

        activityResultViewModel.activityResultEvent.observe(this) {
            // Events without a payload are ignored.
            it.data?.apply { handleActivityResult(requestCode, resultCode, data) }
        }
        // Null values are skipped; the download-success observer below writes null after
        // re-applying the sticker.
        rewardViewModel.crownStickerLiveData.observe(this) {
            if (it != null) {
                beautyViewModel.updateCrownSticker(it)
                showCrown(it)
            }
        }
        rewardViewModel.starLiveData.observe(this) {
            if (it != null) {
               updateStarPrize(it.userId, it.starCount)
            }
        }
        beautyViewModel.pluginLostLiveData.observe(this) {
            if (it) {
                // The unbraced if guards the whole launchUI block, so the dialog is scheduled only
                // when the current user's id is in the crown list. A null self falls back to id 0.
                // The dialog opens 3000 ms later, on the bound activity if there is one and
                // otherwise on the context.
                if (rewardViewModel.crownStickerLiveData.value?.contains(ConfigService.getSelf()?.userId ?: 0L) == true)
                beautyViewModel.launchUI {
                    delay(3000)
                    beautyViewModel.showPluginDownloadDialog(getBoundActivity() ?: context)
                }
            }
        }
        beautyViewModel.pluginDownloadLiveData.observe(this) {
            if (it == PluginDownloadState.SUCCESS) {
                // After a successful plugin download the crown sticker is re-applied for the
                // current user, and the LiveData is cleared so the crown observer does not process
                // the same list again.
                if (rewardViewModel.crownStickerLiveData.value?.contains(ConfigService.getSelf()?.userId ?: 0L) == true) {
                    beautyViewModel.updateCrownSticker(rewardViewModel.crownStickerLiveData.value!!)
                    rewardViewModel.crownStickerLiveData.value = null
                }
            }
        }



        // The restore flag is consumed here. The restore is posted to the main looper, so it runs
        // after onBind has returned and the observers are active.
        poolViewModel.initLayout(context.resources.configuration.orientation, restoreFromPreAlviVan)
        if (restoreFromPreAlviVan) {
            restoreFromPreAlviVan = false
            Handler(Looper.getMainLooper()).post {
                restoreAfterPreAlviVan()
            }

        }
    }


    /**
     * Acts only on a change of attach state, so repeated reports of the same state do nothing.
     * When isDocumentWEDCM is true and the screen is not landscape, the container is rotated.
     */
    override fun onDocumentViewAttached(isAttached: Boolean) {
        LogUtil.i(TAG, "onDocumentViewAttached-------------> $isAttached")
        if (hasDocumentShare != isAttached) {
            hasDocumentShare = isAttached
            meetingUIBindingViewModel.onDocumentShowingChanged(isAttached)
            meetingControlViewModel.onDocumentShowingChanged(isAttached)
            if (shareViewModel.isDocumentWEDCM() && context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                poolContainer.rotateScreen()
            }
        }
    }

    /**
     * Returns true only when a previous page could be loaded and was requested.
     */
    fun onFlingDown(): Boolean {
        if (poolViewModel.canLoadPrePage()) {
            poolViewModel.fetchPrevPage()
            return true
        }
        return false
    }

    fun onFlingUp() {
        if (poolViewModel.isLastPage()) {
            if (!ConfigService.isSyncOn()) {
                showToast(context, AppResources.string.gnet_no_more_pages)
            }
        } else {
            poolViewModel.fetchNextPage()
        }
    }

    /**
     * After release the flag is left untouched, so a later onVisible cannot act either.
     */
    override fun onInvisible() {
        LogUtil.i(TAG, "onInvisible(), $isReleased")
        if (isReleased) {
            return
        }
        isFromInvisible = true
    }

    /**
     * Starts from a default config and is replaced on every change, so initPoolContainer can
     * replay it to new containers.
     */
    private var currentMeetingComponentVisibleConfig:MeetingComponentVisibleConfig? = MeetingComponentVisibleConfig()

    fun onMeetingComponentVisibleChanged(config: MeetingComponentVisibleConfig) {
        this.currentMeetingComponentVisibleConfig = config
        poolContainer.onMeetingComponentVisibleChanged(config)
    }

    override fun onMyVideoCommentBtnClicked() {
        LogUtil.i(TAG, "onVideoAnnotationBtnClicked()")
        startVideoAnnotation()
    }

    /**
     * Stops video sharing only if the current user is sharing.
     */
    fun onPutInWaitingRoom(){
        if (videoViewModel.isSelfVideoSharing()) {
            videoViewModel.stopVideoShare()
        }
    }

    /**
     * The forever-observer is removed explicitly because lifecycle observation does not cover it.
     * The container is released at level 3 unless release already ran.
     */
    override fun onUnbind() {
        LogUtil.i(TAG, "onUnbind, isReleased: $isReleased")
        desktopShareObserver?.let { shareViewModel.desktopSelfShareStatus.removeObserver(it) }
        desktopShareObserver = null
        if (!isReleased) {
            release(3)
        }
    }

    /**
     * Needs an AppCompatActivity as the bound activity; otherwise it returns without attaching.
     * Modules.assist() may be null, in which case nothing is attached.
     */
    override fun onVideoAnnotationViewAttached(container: FrameLayout) {
        val activity = getBoundActivity() as? AppCompatActivity ?: return
        Modules.assist()?.attachAssistView(activity, container)
    }

    override fun onVideoCommentBtnClicked() {
        LogUtil.i(TAG, "onVideoCommentBtnClicked")
        // Reading the property creates and binds the annotation delegate on the first click.
        videoAnnotationViewDelegate?.handleVideoCommentBtnClicked()
    }

    override fun onViewPagerInfoChanged(viewPagerInfo: ViewPagerInfo?) {
        poolViewPager?.setData(viewPagerInfo)
    }

    /**
     * The media list LiveData is reactivated on every visible call, but the configuration check
     * runs only when onInvisible was seen since the last visible call.
     */
    override fun onVisible() {
        LogUtil.i(TAG, "onVisible(), isFromInvisible=$isFromInvisible, $isReleased")
        if (isReleased) {
            return
        }
        if (isFromInvisible) {
            isFromInvisible = false
            getBoundActivity()?.apply {
                poolContainer.checkConfiguration(resources.configuration)
            }
        }
        poolViewModel.mediaViewListLiveData.active()
    }

    /**
     * Idempotent: the flag is set before the LiveData is deactivated and the container released,
     * so only the first call's level and stopViewNow are used.
     */
    fun release(releaseLevel: Int, stopViewNow:Boolean = false) {
        LogUtil.i(TAG, "release(), isReleased: $isReleased, level: $releaseLevel , stopNow: $stopViewNow")
        if (isReleased) {
            return
        }
        isReleased = true
        poolViewModel.mediaViewListLiveData.inActive()
        poolContainer.release(releaseLevel, stopViewNow)
    }

    /**
     * Reactivates the media list, makes sure ServiceManager holds a StreamService, and then asks
     * it to restore the meeting pool.
     */
    fun restoreAfterPreAlviVan() {
        LogUtil.i(TAG, "restoreAfterPreAlviVan()")
        poolViewModel.mediaViewListLiveData.active()
        val manager = ServiceManager
        // Create and register the stream service when it is not present yet
        if (manager.serviceMap.get(StreamService::class.java) == null) {
            val clz: Class<*> = StreamService::class.java
            // `clz` is fixed to StreamService, so only the stream branch runs. That branch creates
            // the service, registers it under StreamService and also puts the same instance under
            // RoomStreamService.
            when (clz) {
                UserService::class.java, RoomUserService::class.java -> {
                    val service = UserServiceFactory.newUserService(
                        "ServiceManager",
                        "user clz: ${manager.userServiceClz}",
                        manager
                    ) as UserService
                    UserServiceRegistry.registerUserService(
                        manager,
                        service,
                        UserService::class.java,
                        service
                    ).put(RoomUserService::class.java, service)
                }

                StreamService::class.java, RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        manager,
                        service,
                        StreamService::class.java,
                        service
                    ).put(
                        RoomStreamService::class.java,
                        service
                    )
                }

                else -> ServiceFactory.newInstance(
                    clz,
                    "newInstance(...)",
                    manager.serviceMap,
                    StreamService::class.java
                )
            }
        }
        (manager.serviceMap[StreamService::class.java] as StreamService).restoreMeetingPoolFromPreAlviVan()
    }

    /**
     * Reactivates the media list LiveData and then asks the current container to refresh its list.
     */
    fun resume() {
        poolViewModel.mediaViewListLiveData.active()
        poolContainer.refreshMediaList()
    }

    /**
     * Takes effect on the next initPoolContainer, that is, at binding or at the next container
     * swap.
     */
    fun setDocumentClickHandler(documentClickHandler: DocumentMediaView.DocumentClickListener) {
        this.documentClickHandler = documentClickHandler
    }

    fun setOperationHandler(operationHandler: OperationHandler) {
        this.operationHandler = operationHandler
    }

    /**
     * Must be called before onBind, since onBind reads and clears the flag.
     */
    fun setRestoreFromPreAlviVan(restore: Boolean) {
        restoreFromPreAlviVan = restore
    }

    /**
     * Takes the user ids that should show a crown and passes them to the current container.
     */
    fun showCrown(userId: List<Long>) {
        poolContainer.showCrown(userId)
    }

    fun startVideoAnnotation() {
        videoAnnotationViewDelegate?.startVideoAnnotation()
    }

    override fun updateRotateBtn(visible: Boolean) {
        operationHandler?.onHandleRotateEnabled(visible)
    }

    /**
     * Forwards the star count for one user to the current container; it is called from the star
     * LiveData observer for non-null values.
     */
    fun updateStarPrize(userId: Long, count: Int) {
        poolContainer.updateStarPrize(userId, count)
    }

    override fun updateTopBottomBtn(visible: Boolean) {
        operationHandler?.onHandleTopBottomEnabled(visible)
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    interface OperationHandler {
        fun onFlingDown() {

        }

        fun onHandleRotateEnabled(enabled: Boolean) {

        }

        fun onHandleTopBottomEnabled(enabled: Boolean) {

        }

        fun onSingleTap() {
        }
    }

}
