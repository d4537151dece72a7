/*
 * Keeps the annotation toolbar state for desktop and whiteboard shares in sync with meeting events
 * and publishes it through LiveData. Each relevant meeting, user, desktop, whiteboard or
 * media-list event re-runs checkComment. checkComment works out whether annotation is available,
 * the local user's role, the current page data and whether the bar is hidden, collapsed or
 * expanded. bindCommentTool connects a pool container's web page and a CommentToolBar: toolbar
 * actions update the shared toolData, post it, and forward the change to the page through
 * callJsHandler. Whiteboard recording runs while the local user shares the whiteboard and cloud or
 * local recording, live status 1 or 6, or stream monitoring is on.
 */
package com.cydelix.meeting.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.comment.util.WebApi
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.common.permission.PermissionManager
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.meeting.comment.bean.CommentBackgroundColor
import com.cydelix.meeting.comment.bean.CommentBackgroundShade
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.comment.bean.CommentToolColor
import com.cydelix.meeting.comment.bean.CommentToolShape
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.record.RecordServiceCallback
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 白板批注ViewModel
 */
class CommentViewModel : BaseViewModel(), MeetingServiceCallBack, UserServiceCallBack, ConfigService.ConfigSyncCallBack,
    DesktopService.DesktopServiceCallBack, WhiteboardService.WhiteboardServiceCallBack, RecordServiceCallback,
    MediaListChangeObserver {
    /**
     * Lazy delegates, but init touches each of them, so all are resolved when the ViewModel is
     * constructed.
     */
    private val meetingService by lazy(MeetingServiceProvider)
    private val userService by lazy(UserServiceInitializer)
    private val streamService by lazy(StreamServiceProvider)
    private val desktopService by lazy(DesktopServiceProvider)
    internal val whiteboardService by lazy(WhiteboardServiceInitializer)
    private val recordService by lazy(MeetingRecordServiceProvider)

    // 批注View是否可用，是否共享桌面并开启批注，或共享了白板
    var commentEnableStatus = MutableLiveData(false)

    // 批注View显示状态
    var commentEditStatus = MutableLiveData(CommentEditStatus.HIDE)

    // 批注是否可绘制
    var commentDrawStatus = MutableLiveData(false)

    // 批注者，主持人，参与者，共享人角色状态
    var commentRoleStatus = MutableLiveData(CommentRoleData.ROLE_USER)

    // 白板当前页状态
    var commentPageStatus = MutableLiveData<CommentPageData>()

    // 白板当前工具状态
    var commentToolStatus = MutableLiveData<CommentToolData>()

    // 白板录制状态
    var commentRecordStatus = MutableLiveData<Boolean>()

    // 白板同步结果
    var commentSyncResult = MutableLiveData<Boolean>()

    // 当前页
    private var currentViewPage: ViewPage? = null

    // 主动设置批注是否展开
    var isPreferExpand = false

    // 当前共享流ID
    var commentStreamId: Long = 0

    // 共享人是否是自己
    private var isSelfShare = false

    // 共享的是否是白板
    private var isWhiteboard = false

    /**
     * Holds only the latest frame send; sendRecord cancels the previous job before starting a new
     * one.
     */
    private var sendRecordJob : Job? = null

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the ViewModel,
     * and the three loading runnables run there.
     */
    internal val commentHandler = Handler()

    // 批注回调
    private var commentOpenCallBack: OnCommentOpenCallBack? = null

    /**
     * Notified once, when annotation becomes usable; openDeskTopComment stores it and clears it
     * after the first call.
     */
    interface OnCommentOpenCallBack {
        fun onCommentOpened()
    }

    /**
     * Snapshot built by currentPageData and posted to commentPageStatus; defaults apply only when
     * a caller omits the background fields.
     */
    data class CommentPageData(
        var isWhiteboard: Boolean,
        var currentIndex: Int,
        var pageCount: Int,
        var backgroundColor: String = CommentBackgroundColor.COLOR6.color,
        var backgroundShade: String = CommentBackgroundShade.NONE.type
    )

    /**
     * toolType is the active tool, while penType and shapeType remember the last pen and the last
     * shape separately, so switching to the eraser does not lose either.
     */
    data class CommentToolData(
        var toolType: String = CommentToolType.PEN.type,
        var toolColor: String = CommentToolColor.COLOR5.color,
        var penType: String = CommentToolType.PEN.type,
        var shapeType: String = CommentToolShape.LINE.type,
        var eraserSize: Int = 60,
        var penWidth: Int = 1,
        var smartRecognition: Boolean = false
    )

    /**
     * roleData resolves these in order: sharer first, then host or co-host, otherwise plain
     * member.
     */
    enum class CommentRoleData {
        ROLE_SHARER, // 共享人
        ROLE_MASTER, // 主持人或联席主持人
        ROLE_USER // 成员
    }

    companion object {
        private const val TAG = "CommentViewModel"

        /**
         * Uses the application context, so getString works without an Activity, including from the
         * Runnables.
         */
        val context: Context
            get() = TangSdkApp.appContext

        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }

    /**
     * A single instance that is mutated in place and reposted, so observers of commentToolStatus
     * always receive the same object reference.
     */
    private val toolData = CommentToolData()

    /**
     * Registers this object with every service before the first checkComment, so the initial
     * LiveData values reflect any share already running; onCleared must undo each registration.
     */
    init {
        ConfigService.addSyncConfigCallback(this)
        userService.addUserCallback(this)
        meetingService.addMeetingCallback(this)
        desktopService.addDesktopCallback(this)
        whiteboardService.addWhiteboardCallback(this)
        recordService.addRecordServiceCallback(this)
        streamService.observerMediaListChange(this)
        checkComment()
    }

    // 显示批注加载状态，超时后尝试打开批注并提示
    internal val showCommentLoading = Runnable {
        commentEditStatus.postValue(CommentEditStatus.LOADING)
        // Retry and reminder toast share the same delay; counting the 1000 ms delay before the
        // loading runnable is posted, both fire about 4000 ms after the tool tap.
        commentHandler.postDelayed(hideCommentLoading, 3000)
        commentHandler.postDelayed(hideCommentToast, 3000)
    }

    /**
     * Passing null overwrites any stored open callback, so after this retry a later
     * onDesktopCommentOpened notifies no one.
     */
    private val hideCommentLoading = Runnable {
        openDeskTopComment(null)
    }

    internal val hideCommentToast = Runnable {
        showToast(getString(R.string.gnet_remind_host_to_open_comment))
    }

    /**
     * 检测批注可用性
     */
    private fun checkComment() = viewModelScope.launch() {
        // Share types other than 2 and 4 keep these defaults, so annotation ends up disabled and
        // the bar hidden.
        var hasComment = false
        var streamId = 0L
        when (streamService.shareType) {
            // 桌面共享
            2 -> {
                // A desktop share qualifies if the config enables whiteboard features or the
                // sharer has already turned on desktop annotation.
                if (ConfigService.isWhiteBoardEnabled || desktopService.isCommentOn()) {
                    hasComment = true
                    isWhiteboard = false
                    streamId = desktopService.desktopStreamId
                    // When the desktop stream id is not positive, isSelfShare keeps whatever value
                    // it had before.
                    if (streamId > 0) {
                        val streamInfo = streamService.getDesktopStreamInfoByGroupId(streamId)
                        isSelfShare =
                            streamInfo != null && streamInfo.sourceId != null && streamInfo.sourceId!! == userService.selfId
                    }
                }
            }
            // 白板共享
            4 -> {
                hasComment = true
                isWhiteboard = true
                streamId = whiteboardService.getWhiteboardStream()?.streamId ?: 0L
                // False when there is no whiteboard stream or its source id is null.
                isSelfShare = whiteboardService.getWhiteboardStream()
                    ?.let {
                        it.sourceId != null && it.sourceId!! == userService.selfId
                    } ?: false
            }
        }
        LogUtil.i(TAG,"hasComment=${hasComment}, whiteboardOnPage=${hasWhiteboardOnCurrentPage()}, onMain=${isWhiteboardOnMainScreen()}")

        // commentStreamId changes only while annotation is available; onWhiteboardShareStopped
        // resets it to 0.
        if (hasComment && commentStreamId != streamId) {
            commentStreamId = streamId
        }
        //非白板共享，或当前页包含白板
        var hasWhiteboardOnPage = !isWhiteboard || hasWhiteboardOnCurrentPage()
        if (hasComment && hasWhiteboardOnPage) {
            commentEnableStatus.value = true
            commentRoleStatus.value = roleData
            commentPageStatus.value = currentPageData
        } else {
            commentEnableStatus.value = false
        }
        // 桌面共享人是自己时，隐藏批注栏
        if (hasComment && !isWhiteboard && isSelfShare) {
            commentEditStatus.value = CommentEditStatus.HIDE
        }
        //无批注、无绘制权限、非白板或当前页没有白板时，隐藏批注栏
        else if (!hasComment || !ConfigService.canDrawComment() || !isWhiteboard || !hasWhiteboardOnPage) {
            commentEditStatus.value = CommentEditStatus.HIDE
        } else if (isPreferExpand) {
            commentEditStatus.value = CommentEditStatus.SHOW_AND_EXPAND
        } else if (commentEditStatusOrHide != CommentEditStatus.SHOW_AND_EXPAND && commentEditStatusOrHide != CommentEditStatus.SHOW_AND_COLLAPSE) {
            commentEditStatus.value = CommentEditStatus.SHOW_AND_COLLAPSE
        }
        // Drawing is allowed exactly when the bar ends up expanded.
        commentDrawStatus.value = commentEditStatusOrHide == CommentEditStatus.SHOW_AND_EXPAND
    }

    /**
     * 获取当前页数据信息
     */
    private val currentPageData: CommentPageData
        get() {
            // Called before reading the page attributes; every access to this property repeats the
            // call and builds a new object.
            whiteboardService.initAttributeIfNeeded()
            return CommentPageData(
                isWhiteboard,
                whiteboardService.currentIndex,
                whiteboardService.pageCount,
                whiteboardService.backgroundColor,
                whiteboardService.backgroundShade
            )
        }

    /**
     * 获取当前用户的批注角色
     */
    private val roleData: CommentRoleData
        get() = if (isSelfShare) CommentRoleData.ROLE_SHARER else if (userService.self.isRoleMasterOrJoinHost()) {
            CommentRoleData.ROLE_MASTER
        } else {
            CommentRoleData.ROLE_USER
        }

    /**
     * 当前页是否包含白板
     */
    private fun hasWhiteboardOnCurrentPage(): Boolean {
        // A null current page counts as no whiteboard, so a whiteboard share stays disabled until
        // onMediaListChanged supplies a page.
        val viewList = currentViewPage?.mediaList
        if (viewList.isNullOrEmpty()) {
            return false
        } else {
            return viewList.any {
                it.isWhiteboard()
            }
        }
    }

    /**
     * 录制是否开启
     */
    private fun isRecording(): Boolean {
        // Checks three separate sources in turn, and any one of them is enough; this decides
        // whether a new whiteboard share starts recording.
        if(recordService.isRecording()){
            LogUtil.i(TAG,"isRecording: true (recording is on)")
            return true
        }
        val liveStatus = meetingService.liveStatus
        if(liveStatus == 1L || liveStatus == 6L){
            LogUtil.i(TAG,"isRecording: true (live is on)")
            return true
        }
        if(meetingService.isStreamMonitorEnabled()){
            LogUtil.i(TAG,"isRecording: true (streamMonitor is enabled)")
            return true
        }
        LogUtil.i(TAG,"isRecording: false")
        return false
    }

    /**
     * 白板是否在主会场
     */
    private fun isWhiteboardOnMainScreen(): Boolean {
        // Without a page or with an empty list it reports true; with items but no whiteboard it
        // reports false.
        val viewPage = currentViewPage ?: return true
        val viewList = viewPage.mediaList
        if (viewList.isEmpty()) {
            return true
        }
        val whiteboardIndex = viewList.indexOfFirst { it.isWhiteboard() }
        if (whiteboardIndex < 0) {
            return false
        }
        return whiteboardIndex == resolveMainScreenMediaIndex(viewPage)
    }

    /**
     * 主会场画面在列表中的位置，布局7且反转时为第二个
     */
    private fun resolveMainScreenMediaIndex(viewPage: ViewPage): Int {
        // Example: layout 7, list [A, whiteboard], isReverse true gives 1, so
        // isWhiteboardOnMainScreen returns true; with isReverse false it returns 0 and the result
        // is false.
        if (viewPage.layout == 7 && viewPage.mediaList.size >= 2 && viewPage.isReverse) {
            return 1
        }
        return 0
    }

    /**
     * 打开桌面批注
     */
    internal fun openDeskTopComment(openCallBack: OnCommentOpenCallBack?) {
        // The callback is stored first. For a desktop share that already has annotation on, it
        // fires at once; otherwise openComment is requested and the callback fires in
        // onDesktopCommentOpened. For any other share type it stays stored and is not called.
        commentOpenCallBack = openCallBack
        when (streamService.shareType) {
            2 -> {
                if (desktopService.isCommentOn()) {
                    commentOpenCallBack?.onCommentOpened()
                    commentOpenCallBack = null
                } else {
                    desktopService.openComment()
                }
            }
            4 -> {
                // 白板不用打开批注权限
                commentOpenCallBack?.onCommentOpened()
                commentOpenCallBack = null
            }
        }
    }

    /**
     * 增加页
     */
    fun addPage() {
        // Only the sharer changes pages; stopComment and the page-turn methods use the same guard,
        // and other users just receive the service callbacks.
        if (!isSelfShare) {
            return
        }
        whiteboardService.addPage()
    }

    /**
     * 关联批注工具
     */
    fun bindCommentTool(poolContainer: AbstractPoolContainer, commentToolBar: CommentToolBar) {
        // Both listeners capture poolContainer and commentToolBar, so calling this again with
        // another container replaces the earlier wiring for that container.
        poolContainer.setJsBridge(object : CommentJsBridge {

            // A freshly loaded page knows nothing of the current state, so page data, tool data
            // and draw state are reposted and the colour, tool, pen width and recognition settings
            // are pushed to the page again.
            override fun loaded() {
                LogUtil.i(TAG,"loaded")
                // 白板页面WebView加载完成
                commentPageStatus.postValue(currentPageData)
                commentToolStatus.postValue(toolData)
                commentDrawStatus.postValue(commentEditStatusOrHide == CommentEditStatus.SHOW_AND_EXPAND)
                poolContainer.callJsHandler(WebApi.changeColorStyle, toolData.toolColor)
                poolContainer.callJsHandler(WebApi.useTools, toolData.toolType)
                poolContainer.callJsHandler(WebApi.changePenWidth, toolData.penWidth)
                poolContainer.callJsHandler(WebApi.setIntelligentRecognition, toolData.smartRecognition)
            }

            override fun onWhiteBoardContentChanged(webView: WebView) {
                // 白板录制中时，内容变化后发送录制数据
                LogUtil.i(TAG,"onWhiteBoardContentChanged")
                // Frames are sent only while whiteboard recording is active; unrecorded edits
                // produce no send.
                if (whiteboardService.isWhiteboardRecording) {
                    sendRecord(webView)
                }
            }

        })
        commentToolBar.setOnToolClickListener(object : CommentToolBar.ToolClickListener {

            override fun onAddPage() {
                addPage()
            }

            override fun onEraserSizeUpdated(size: Int) {
                // Each tool setting follows the same order: update toolData, post it to observers,
                // then tell the page.
                toolData.eraserSize = size
                commentToolStatus.postValue(toolData)
                poolContainer.callJsHandler(WebApi.changeEraserSize, size)
            }

            override fun onClearPage() {
                showDeleteDialog(commentToolBar.context, poolContainer)
            }

            override fun onInputPhoto() {
                // The chosen image comes back through onActivityResult, which accepts only request
                // code 1011, so both values must stay equal.
                val config = MediaSelectConfig()
                config.maxSelectNum = 1
                config.setEnableCompress(true)
                config.minCompressSize = 5 * 1024
                // 批注插入图片的请求码
                config.requestCode = 1011
                MediaHelper.selectPhoto(commentToolBar.context as Activity, config)
            }

            override fun onIntelligentRecognition(enable: Boolean) {
                toolData.smartRecognition = enable
                commentToolStatus.postValue(toolData)
                poolContainer.callJsHandler(WebApi.setIntelligentRecognition, enable)
            }

            override fun onOutputPhoto() {
                // The toolbar's context is cast to Activity, so the toolbar must be hosted
                // directly in an Activity or the cast throws.
                PermissionManager.checkStoragePermission(
                    commentToolBar.context as Activity, OutputPhotoCallback(poolContainer, this@CommentViewModel)
                )
            }

            override fun onPenWidthUpdated(width: Int) {
                toolData.penWidth = width
                commentToolStatus.postValue(toolData)
                poolContainer.callJsHandler(WebApi.changePenWidth, width)
            }

            override fun onSelectBg(color: String?, shade: String?) {
                // A null colour or shade leaves that attribute unchanged; the page is updated
                // before updateAttribute synchronises the service.
                color?.let { whiteboardService.setBackgroundColor(it) }
                shade?.let { whiteboardService.setBackgroundShade(it) }
                updateBackground(poolContainer)
                whiteboardService.updateAttribute()
            }

            override fun onStopComment() {
                stopComment()
            }

            override fun onToolClick() {
                // Taps are ignored while disconnected. HIDE re-emits HIDE. LOADING only logs.
                // SHOW_AND_COLLAPSE toasts if the page has no share; otherwise it schedules the
                // loading state after 1000 ms and asks for annotation to open. SHOW_AND_EXPAND
                // collapses the bar.
                if (meetingService.isDisconnected) {
                    LogUtil.i(TAG,"onToolClick, meeting disconnect")
                    return
                }
                when (commentEditStatus.value) {
                    CommentEditStatus.HIDE -> {
                        commentEditStatus.value = CommentEditStatus.HIDE
                    }
                    CommentEditStatus.LOADING -> {
                        LogUtil.i(TAG,"onToolClick loading")
                    }
                    CommentEditStatus.SHOW_AND_COLLAPSE -> {
                        if (!poolContainer.currentPageContainShare()) {
                            showToast(getString(R.string.gnet_comment_disabled))
                            return
                        }
                        commentHandler.postDelayed(showCommentLoading, 1000)
                        openDeskTopComment(CommentOpenedCallback(this@CommentViewModel))
                    }
                    CommentEditStatus.SHOW_AND_EXPAND -> {
                        // Unlike expandComment(false), this leaves isPreferExpand set, so the next
                        // checkComment can expand the bar again.
                        commentEditStatus.value = CommentEditStatus.SHOW_AND_COLLAPSE
                        commentDrawStatus.value = false
                    }
                    null -> {}
                }
            }

            override fun onToolColorUpdated(color: String) {
                toolData.toolColor = color
                commentToolStatus.postValue(toolData)
                poolContainer.callJsHandler(WebApi.changeColorStyle, color)
            }

            override fun onToolTypeUpdated(type: String) {
                // Pen and highlighter update penType, eraser and laser update neither remembered
                // field, and any other value is treated as a shape; for example, the line type
                // goes into shapeType.
                when {
                    type == CommentToolType.PEN.type || type == CommentToolType.LIGHT_PEN.type -> {
                        toolData.penType = type
                    }
                    type == CommentToolType.ERASER.type || type == CommentToolType.LASER.type -> {
                    }
                    else -> {
                        toolData.shapeType = type
                    }
                }
                toolData.toolType = type
                commentToolStatus.postValue(toolData)
                poolContainer.callJsHandler(WebApi.useTools, type)
            }

            override fun onTurnToLastPage() {
                turnToLastPage()
            }

            override fun onTurnToNextPage() {
                turnToNextPage()
            }
        })
    }

    /**
     * Treats a missing LiveData value as HIDE, so comparisons never have to handle null.
     */
    val commentEditStatusOrHide: CommentEditStatus
        get() = commentEditStatus.value ?: CommentEditStatus.HIDE

    /**
     * 是否手动设置批注展开状态
     *
     * @param enable
     */
    fun expandComment(enable: Boolean) {
        // Has no effect unless the bar is visible. It records the user's choice in isPreferExpand
        // so that later checkComment runs keep it.
        if (commentEditStatus.value == CommentEditStatus.SHOW_AND_COLLAPSE || commentEditStatus.value == CommentEditStatus.SHOW_AND_EXPAND) {
            if (enable) {
                commentEditStatus.value = CommentEditStatus.SHOW_AND_EXPAND
                commentDrawStatus.value = true
                isPreferExpand = true
            } else {
                commentEditStatus.value = CommentEditStatus.SHOW_AND_COLLAPSE
                commentDrawStatus.value = false
                isPreferExpand = false
            }
        }
    }

    /**
     * 处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, poolContainer: AbstractPoolContainer) {
        // Only the first selected item is used, and its compressed path is preferred. The decoded
        // bitmap is sent to the page as a base64 data URI with a JPEG prefix.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1011) {
            val mediaList = MediaHelper.handleSelect(context, data)
            if (!mediaList.isEmpty()) {
                poolContainer.callJsHandler(
                    WebApi.setImageUrl, "data:image/jpeg;base64," +
                    Base64ImageUtil.bitmapToBase64(
                        BitmapFactory.decodeFile(mediaList[0].compressPath ?: mediaList[0].path)
                    )
                )
            }
        }
    }

    /**
     * 停止白板
     */
    fun stopComment() {
        // Only the sharer can stop the whiteboard; for anyone else this does nothing.
        if (isSelfShare) {
            whiteboardService.stopWhiteboard()
        }
    }

    /**
     * 上一页
     */
    fun turnToLastPage() {
        if (isSelfShare) {
            // Page indexes are treated as starting at 1. Example: on page 1 nothing happens, and
            // on page 3 the service turns to page 2.
            val index = whiteboardService.currentIndex
            if (index <= 1) {
                return
            }
            whiteboardService.turnToPage(index - 1)
        }
    }

    /**
     * 下一页
     */
    fun turnToNextPage() {
        if (isSelfShare) {
            val index = whiteboardService.currentIndex
            val pageCount = whiteboardService.pageCount
            // Example: with currentIndex 3 and pageCount 3 nothing happens; with currentIndex 2
            // the service turns to page 3.
            if (index >= pageCount) {
                return
            }
            whiteboardService.turnToPage(index + 1)
        }
    }

    /**
     * 更新背景
     */
    fun updateBackground(poolContainer: AbstractPoolContainer) {
        // Applies only to whiteboard shares. The property is read twice, so initAttributeIfNeeded
        // runs twice. For colour c and shade s the page receives {"color":"c","shade":"s"}.
        if (isWhiteboard) {
            val color = currentPageData.backgroundColor
            poolContainer.callJsHandler(
                WebApi.setCanvasAttr,
                "{\"color\":\"$color\",\"shade\":\"" + currentPageData.backgroundShade + "\"}"
            )
        }
    }

    private fun sendRecord(webView: WebView) {
        // Rapid content changes cancel the earlier pending send, so only the newest one can
        // finish.
        sendRecordJob?.cancel()
        sendRecordJob = viewModelScope.launch() {
            sendRecordFrame(webView)
        }
    }

    private fun showDeleteDialog(context: Context, poolContainer: AbstractPoolContainer) {
        // A member who is neither host, co-host nor sharer deletes only their own annotations,
        // without a menu. Others choose from three options handled by CommentDeleteMenuCallback.
        if (!userService.self.isRoleMasterOrJoinHost() && !isSelfShare) {
            poolContainer.callJsHandler(WebApi.delComments, "delmine")
            return
        }
        val menuList = mutableListOf<String>()
        menuList.add(getString(R.string.gnet_comment_more_clear_all))
        menuList.add(getString(R.string.gnet_comment_more_clear_mine))
        menuList.add(getString(R.string.gnet_comment_more_clear_other))
        val bottomListDialog = BottomListDialog(context, menuList)
        bottomListDialog.menuChoseCallBack = CommentDeleteMenuCallback(poolContainer)
        GNetPopup.Builder(context).hasShadowBg(true).asCustom(bottomListDialog).show()
    }

    /**
     * Undoes every registration made in init and removes the pending loading runnables, so none of
     * them fires against a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        ConfigService.removeSyncConfigCallback(this)
        userService.removeUserCallback(this)
        meetingService.removeMeetingCallback(this)
        desktopService.removeDesktopCallback(this)
        whiteboardService.removeWhiteboardCallback(this)
        streamService.unObserverMediaListChange(this)
        recordService.removeRecordServiceCallback(this)
        commentHandler.removeCallbacks(showCommentLoading)
        commentHandler.removeCallbacks(hideCommentLoading)
        commentHandler.removeCallbacks(hideCommentToast)
    }

    override fun onDesktopCommentClosed(streamId: Long) {
        LogUtil.i(TAG,"onDesktopCommentClosed")
        checkComment()
        commentSyncResult.postValue(false)
    }

    override fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWidth: Long, streamHeight: Long) {
        LogUtil.i(TAG,"onDesktopCommentOpened")
        // Fires the callback stored by openDeskTopComment exactly once, then recomputes state and
        // reports a successful sync.
        commentOpenCallBack?.onCommentOpened()
        commentOpenCallBack = null
        checkComment()
        commentSyncResult.postValue(true)
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        // Only host changes involving the local user can change the role, so other changes are
        // ignored.
        if (oldUser?.isMySelf == true || newUser?.isMySelf == true) {
            checkComment()
            commentRoleStatus.postValue(roleData)
        }
    }

    override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
        // Statuses 1 and 6 start recording and statuses 0, 4 and 5 may stop it; any other status
        // does nothing. Recording stops only if cloud or local recording and stream monitoring are
        // both off.
        if (newStatus == 1L || newStatus == 6L) {
            whiteboardService.getWhiteboardStream()?.let {
                if (it.sourceId == userService.selfId) {
                    if (whiteboardService.startRecord(it.streamId)) {
                        commentRecordStatus.postValue(true)
                    }
                }
            }
        } else if (newStatus == 0L || newStatus == 4L || newStatus == 5L) {
            whiteboardService.getWhiteboardStream()?.let {
                if (it.sourceId == userService.selfId && !recordService.isRecording() && !meetingService.isStreamMonitorEnabled()) {
                    whiteboardService.stopRecord(it.streamId)
                }
            }
        }
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        if (oldUser?.isMySelf == true || newUser?.isMySelf == true) {
            checkComment()
        }
    }

    override fun onMediaListChanged(viewPage: ViewPage?, viewCount: Int) {
        // Must be stored before checkComment, because the whiteboard-on-page test reads
        // currentViewPage.
        currentViewPage = viewPage
        checkComment()
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        // When the meeting becomes ready again, drawing comes back only if the bar is still
        // expanded.
        if (meetingReady) {
            if (commentEditStatusOrHide == CommentEditStatus.SHOW_AND_EXPAND) {
                commentDrawStatus.postValue(true)
            }
        } else {
            commentDrawStatus.postValue(false)
        }
    }

    override fun onRecordChanged(cloudRecording: Boolean, localRecording: Boolean) {
        // Mirrors onLiveStatusChanged: recording stops only when live status is neither 1 nor 6
        // and stream monitoring is off.
        if (cloudRecording || localRecording) {
            whiteboardService.getWhiteboardStream()?.let {
                if (it.sourceId == userService.selfId) {
                    if (whiteboardService.startRecord(it.streamId)) {
                        commentRecordStatus.postValue(true)
                    }
                }
            }
        } else {
            whiteboardService.getWhiteboardStream()?.let {
                if (it.sourceId == userService.selfId && !listOf(1L, 6L).contains(meetingService.liveStatus) && !meetingService.isStreamMonitorEnabled()) {
                    whiteboardService.stopRecord(it.streamId)
                }
            }
        }
    }

    override fun onShareNotesChanged() {
        checkComment()
    }

    override fun onStreamMonitorChanged(enabled: Boolean) {
        LogUtil.i(TAG,"onStreamMonitorChanged: enabled=$enabled")
        val whiteboardStream = whiteboardService.getWhiteboardStream()
        if(whiteboardStream == null){
            LogUtil.i(TAG,"onStreamMonitorChanged: no whiteboard stream available")
            return
        }
        // Only the sharer's client starts or stops whiteboard recording; other clients just log.
        if(enabled){
            if(whiteboardStream.sourceId == userService.selfId){
                LogUtil.i(TAG,"onStreamMonitorChanged: whiteboard is shared by self, streamId=${whiteboardStream.streamId}, start whiteboard record")
                if(whiteboardService.startRecord(whiteboardStream.streamId)){
                    commentRecordStatus.postValue(true)
                    LogUtil.i(TAG,"onStreamMonitorChanged: whiteboard record started successfully")
                }else{
                    LogUtil.e(TAG,"onStreamMonitorChanged: failed to start whiteboard record")
                }
            }else{
                LogUtil.i(TAG,"onStreamMonitorChanged: whiteboard is not shared by self, sourceId=${whiteboardStream.sourceId}, selfId=${userService.selfId}")
            }
        }else{
            if(whiteboardStream.sourceId == userService.selfId){
                val isRecordOn = recordService.isRecording()
                val isLiveOn = listOf(1L, 6L).contains(meetingService.liveStatus)
                LogUtil.i(TAG,"onStreamMonitorChanged: whiteboard is shared by self, streamId=${whiteboardStream.streamId}, isRecordOn=${isRecordOn}, isLiveOn=$isLiveOn")
                if(!isRecordOn && !isLiveOn){
                    LogUtil.i(TAG,"onStreamMonitorChanged: stop whiteboard record (no other recording source)")
                    whiteboardService.stopRecord(whiteboardStream.streamId)
                }else{
                    LogUtil.i(TAG,"onStreamMonitorChanged: keep whiteboard record (other recording source is active)")
                }
            }else{
                LogUtil.i(TAG,"onStreamMonitorChanged: whiteboard is not shared by self, sourceId=${whiteboardStream.sourceId}, selfId=${userService.selfId}")
            }
        }
    }

    override fun onWhiteboardAddPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int, pageWidth: Int, pageHeight: Int) {
        // The page data is captured before turnToPage, so the posted value is the state from
        // before the turn; onWhiteboardTurnToPage later posts the new page.
        val pageData = currentPageData
        if (operatorId == userService.selfId) {
            whiteboardService.updateAttribute()
            whiteboardService.turnToPage(pageIndex)
        }
        commentPageStatus.postValue(pageData)
    }

    override fun onWhiteboardBackgroundUpdated() {
        commentPageStatus.postValue(currentPageData)
    }

    override fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {
        // The sharer's bar starts expanded, while other users' bars start collapsed through
        // checkComment.
        isPreferExpand = operatorId == userService.selfId
        checkComment()
        if (operatorId == userService.selfId && isRecording()) {
            LogUtil.i(TAG, "onWhiteboardShareStarted: start whiteboard record, streamId=$streamId, isRecordOn=${recordService.isRecording()}, isLiveOn=${listOf(1L, 6L).contains(meetingService.liveStatus)}, isStreamMonitorOn=${meetingService.isStreamMonitorEnabled()}")
            whiteboardService.startRecord(streamId)
        }
    }

    override fun onWhiteboardShareStopped(streamId: Long) {
        // Resets the stream id and the expand preference so the next share starts fresh; recording
        // is stopped only if it is still running.
        commentStreamId = 0
        isPreferExpand = false
        if (whiteboardService.isWhiteboardRecording) {
            whiteboardService.stopRecord(streamId)
        }
    }

    override fun onWhiteboardTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
        commentPageStatus.postValue(currentPageData)
    }

}
