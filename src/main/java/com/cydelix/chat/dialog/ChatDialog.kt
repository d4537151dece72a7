package com.cydelix.chat.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.statusbar.hideStatusBar
import app.statusbar.showStatusBar
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.utils.DateUtil
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.utils.show
import com.sellelor.common.utils.showDialog
import com.sellelor.common.widget.view.SheetBehavior
import com.sellelor.skin.SkinManager
import com.cydelix.barrage.util.KeyboardHelper
import com.cydelix.chat.adapter.BaseChatViewHolder
import com.cydelix.chat.adapter.ChatListAdapter
import com.cydelix.chat.bean.MarketMessage
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.chat.utils.isPortrait
import com.cydelix.chat.view.ChatActionBarForMeeting
import com.cydelix.chat.view.MarketingTipLayout
import com.cydelix.chat.vm.ChatViewModel
import com.cydelix.common.utils.CountFormatUtil
import com.cydelix.common.utils.GsonUtils
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.meeting.bizeditor.changeViewTransparency
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.MeetingBroadcastViewModel
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetDialogChatBinding
import com.sellelor.common.utils.SystemUtils
import com.cydelix.user.ui.UserListFragment
import java.util.Date
import java.util.UUID
import kotlin.math.abs

class ChatDialog(private val slideFromBottom: Boolean = false) :
    BaseMvmFragment() {
    private lateinit var binding: GnetDialogChatBinding

    private var chatListAdapter: ChatListAdapter? = null

    private var userId: Long = 0L

    private var allowChat: Boolean = false

    private var currentState: Int = 0

    private var mSlideOffset = 1f

    private var behaviorView: View? = null

    private var stateChangeListener: UserListFragment.StateChangeListener? = null
    private var touchStartY = 0f
    private var isTouchMoving = false
    private val TOUCH_SLOP: Int?
        get() = activity?.let { ViewConfiguration.get(it).scaledTouchSlop }

    @BindViewModel
    lateinit var chatViewModel: ChatViewModel

    private val meetingBroadcastViewModel by lazy(ChatDialogMeetingBroadcastViewModel2)

    private val activityResultViewModel by activityViewModels<ActivityResultViewModel>()
    private var teamMessagesDialog: TeamMessagesDialog? = null

    companion object {
        const val TAG = "ChatDialog"
        const val CHAT_USER = "chatUser"
        const val CHAT_ENABLED = "allowChat"
        const val CHAT_MESSAGE_ID = "messageId"
        const val REQUEST_IMAGE_PICK_CODE = 43

        fun newInstance(behaviorView: View, slideFromBottom: Boolean = true): ChatDialog {
            val chatDialog = ChatDialog(slideFromBottom)
            chatDialog.behaviorView = behaviorView
            return chatDialog
        }

        /**
         * 展示会中聊天页面
         */
        fun showChatDialog(
            chatDialog: ChatDialog,
            context: Context,
            chatContainerId: Int,
            userId: Long,
            allowChat: Boolean,
            messageId: Long = 0L,
            pos: Int = 0,
        ) {
            if (context is AppCompatActivity) {
                LogUtil.d(TAG, "showChatDialog::pos==$pos")
                chatDialog.arguments = Bundle().apply {
                    putLong(CHAT_USER, userId)
                    putBoolean(CHAT_ENABLED, allowChat)
                    putLong(CHAT_MESSAGE_ID, messageId)
                }
                context.supportFragmentManager.beginTransaction()
                    .replace(chatContainerId, chatDialog)
                    .commitNowAllowingStateLoss()
                chatDialog.slideBottom(pos)
            }
        }
    }

    fun slideBottom(position: Int) {
        initLayout()
        activity?.let { activity ->
            activity.isPortrait()
            setConfiguredChangeUI()
        }
        hideKeyboardAndEmoji(3, true)
        binding.gnetChatBar.post {
            LogUtil.d(TAG, "slideBottom::pos==$position")
            val behavior = getBehavior()
            behavior?.let {
                it.slideModel = 2
                it.isHideable = false
                if (it.state == 5 || it.state == 4) {
                    LogUtil.i(TAG, "slideBottom")
                    it.expand()
                } else {
                    LogUtil.w(TAG, "invalid slide state: ${it.state}")
                }
            }
        }
    }

    fun close(position: Int): Boolean {
        LogUtil.d(TAG, "close::Position==$position")
        hideKeyboardAndEmoji(4)
        var invalidState = true
        try {
            val behavior = getBehavior()
            behavior?.let {
                val state = it.state
                LogUtil.i(TAG, "sheet state: $state")
                if (state == 3) {
                    it.hidden()
                    invalidState = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return invalidState
    }

    fun release() {
        if (::chatViewModel.isInitialized) {
            chatViewModel.chatUserResult.removeObservers(this)
            chatViewModel.marketResult.removeObservers(this)
            chatViewModel.chatMessageResult.removeObservers(this)
            chatViewModel.chatMessageListResult.removeObservers(this)
            chatViewModel.quitResult.removeObservers(this)
            chatViewModel.confMaxResult.removeObservers(this)
            chatViewModel.inWaitingRoomResult.removeObservers(this)
            chatViewModel.updateChatMediaResult.removeObservers(this)
            chatViewModel.selfRoleChangeCommonResult.removeObservers(this)
            MediaHelper.clearMemoryCache()
        }
        activityResultViewModel.activityResultEvent.removeObservers(this)
        meetingBroadcastViewModel.broadcastLiveData.removeObservers(this)
        meetingBroadcastViewModel.broadcastMessagesAllReadLiveData.removeObservers(this)
        meetingBroadcastViewModel.broadcastEnable.removeObservers(this)
        meetingBroadcastViewModel.messageLoadedEvent.removeObservers(this)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = GnetDialogChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun onBackPressed(): Boolean {
        return close(1)
    }

    override fun initData() {
    }

    override fun initView() {
        initRecyclerView()
        binding.gnetChatDate.text = DateUtil.getDateTime("yyyy-MM-dd", Date())
        adapterIndicator()
        scrollEnd(1)

        initSkinLayout()
    }

    override fun initListener() {
        binding.gnetChatRegisterTip.setOnClickListener { goRegister() }
        binding.gnetChatActionBar.setActionListener(object :
            ChatActionBarForMeeting.ChatActionListener {
            override fun onSend(msgContent: String) {
                this@ChatDialog.sendMessage(msgContent)
            }

            override fun onSendPic() {
                activity?.let {
                    val selectConfig = MediaSelectConfig().apply {
                        maxSelectNum = 9
                        isEnableCompress = true
                        minCompressSize = 5120
                        requestCode = REQUEST_IMAGE_PICK_CODE
                    }
                    MediaHelper.selectPhoto(it, selectConfig)
                }
            }
        })
        binding.gnetChatMarketTip.setMarketActionCallBack(object :
            MarketingTipLayout.MarketActionCallBack {
            override fun forDetail() {
            }

            override fun onClosed() {
                binding.gnetChatMarketTip.hide()
            }
        })

        binding.gnetChatSrl.setOnRefreshListener { loadMore() }
        binding.gnetChatBarBack.setOnClickListener { onBackPressed() }
        binding.gnetChatBarBroadcast.setNoDoubleClickListener {
            hideKeyboardAndEmoji(5, isShowKeyboard = false)
            teamMessagesDialog?.dismissAllowingStateLoss()
            val dialog = TeamMessagesDialog()
            teamMessagesDialog = dialog
            showDialog(dialog, childFragmentManager)
            dialog.setMessages(meetingBroadcastViewModel.allMessages)
            meetingBroadcastViewModel.setBroadcastMessagesAllRead()
        }
        meetingBroadcastViewModel.checkTeamMessagesUnreadState()

        binding.gnetChatBarZoom.setOnClickListener {
            performDragAnimation(false)
        }

        binding.gnetChatTop.setOnClickListener {
            close(5)
        }
        binding.gnetChatSpace.setOnClickListener { close(6) }

        handleNestedScrolling()
        chatListAdapter?.setOnPreviewPhotoListener(object :
            BaseChatViewHolder.OnPreviewPhotoListener {
            override fun onPreviewPhoto(media: GNetMedia) {
                activity?.let {
                    MediaHelper.previewPhoto(it, media)
                }
            }
        })
        binding.shadeGnetChatUnreadMessage.setOnClickListener {
            binding.shadeGnetChatUnreadMessage.isVisible = false
            scrollEnd(4)
            val itemCount = chatListAdapter?.mDatas?.size ?: 0
            initUnReadMessageView(itemCount, 5)
        }

        setupChatBarTouchListener()
    }

    private fun initSkinLayout() {
        LogUtil.d(TAG, "initSkinLayout::dark==${SkinManager.isDark()}")
        changeViewTransparency(1.0f, binding.gnetChatBarZoom, binding.gnetChatBarBack, binding.gnetChatBarBroadcast)
    }

    override fun dataObserver() {
        chatViewModel.chatUserResult.observe(this) { name ->
            binding.gnetChatActionBar.showSendToGroup(name, userId)
        }
        chatViewModel.marketResult.observe(this) {
            updateMarketContent(it)
        }
        chatViewModel.chatMessageResult.observe(this) {
            LogUtil.d(TAG, "chatMessageResult::${GsonUtils.toJson(it)}")
            chatListAdapter?.appendData(it)
            initUnReadMessageView(0, 2)
        }
        chatViewModel.chatMessageListResult.observe(this) {
            onMessageListReceived(it)
        }
        chatViewModel.quitResult.observe(this) {
            close(2)
        }
        chatViewModel.confMaxResult.observe(this) {
            when (it.event) {
                0 -> {
                    close(3)
                }
                1 -> {
                    setAllowChatStatus(it.allowChat, isMax = true, pos = 1)
                }
                2 -> {
                    setAllowChatStatus(it.allowChat, isMax = false, pos = 3)
                }
            }
        }

        chatViewModel.inWaitingRoomResult.observe(this) {
            if (it) {
                close(4)
            }
        }

        meetingBroadcastViewModel.broadcastLiveData.observe(this) { event ->
            if (teamMessagesDialog?.isVisible == true) {
                LogUtil.i(TAG, "received new team message, show in dialog")
                event.data?.let {
                    teamMessagesDialog?.addMessage(BroadcastUIMessage(it.message, meetingBroadcastViewModel.getBroadcastUser(it)))
                    meetingBroadcastViewModel.setBroadcastMessagesAllRead(it.message.timestamp)
                }
            } else {
                binding.gnetChatBarUnreadDot.isVisible = true
                LogUtil.i(TAG, "received new team message, show unread dot")
            }
        }

        meetingBroadcastViewModel.broadcastMessagesAllReadLiveData.observe(this) { allRead ->
            binding.gnetChatBarUnreadDot.setVisibility(if (allRead) View.GONE else View.VISIBLE)
            LogUtil.i(TAG, "team messages all read: $allRead")
        }

        meetingBroadcastViewModel.broadcastEnable.observe(this) { enable ->
            LogUtil.d(TAG, "broadcastEnable::$enable")
            if (!enable) {
                teamMessagesDialog?.dismiss()
            }

            binding.gnetChatBarBroadcast.isVisible = enable
            meetingBroadcastViewModel.checkTeamMessagesUnreadState()
        }

        meetingBroadcastViewModel.messageLoadedEvent.observe(this) {
            if (teamMessagesDialog?.isVisible == true) {
                teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
            }
        }

        meetingBroadcastViewModel.checkTeamMessagesUnreadState()

        activityResultViewModel.activityResultEvent.observe(this) {
            it.data?.let { activityResultData ->
                if (activityResultData.requestCode == REQUEST_IMAGE_PICK_CODE) {
                    val select = MediaHelper.handleSelect(requireContext(), activityResultData.data)
                    val medias = select.mapIndexed { index, item ->
                        item.apply {
                            name = "$index-${UUID.randomUUID()}.$type"
                            this.index = index
                        }
                    }
                    if (medias.isNotEmpty()) {
                        showLoading()
                        chatViewModel.updateMultipleImage(medias)
                    }
                }
            }
        }
        chatViewModel.updateChatMediaResult.observe(this) {
            val source = it.first
            val items = it.second
            val sourceName = source.name
            LogUtil.d(TAG, "updateChatMediaResult::$sourceName;items==${chatListAdapter?.mDatas?.size}")
            val foundBean = chatListAdapter?.mDatas?.filter { it.isSend }?.find {
                it.msgContentName == source.name
            }
            foundBean?.let { item ->
                item.msgPicPath = source.path
                item.msgPicPathProgress = source.progress
                val position = chatListAdapter?.mDatas?.indexOf(item) ?: 0
                LogUtil.d(TAG, "updateChatMediaResult::position==$position;foundBean==${item.msgContentName};progress==${item.msgPicPathProgress}")
                chatListAdapter?.notifyItemChanged(position)
                if (source.progress == -1) {
                    val index = items.indexOf(source)
                    if (index != -1) {
                        val start = position
                        val end = position + items.size - index
                        val endSize = minOf(
                            end,
                            chatListAdapter?.mDatas?.size ?: 0,
                        )
                        for (i in start until endSize) {
                            val message = chatListAdapter?.mDatas?.get(i)
                            message?.msgPicPathProgress = source.progress
                        }
                        chatListAdapter?.notifyItemRangeChanged(start, endSize - start)
                    }
                }
            }
            scrollEnd(3)
        }

        chatViewModel.selfRoleChangeCommonResult.observe(this) {
            onUserRoleChanged(it)
        }
    }

    private fun adapterIndicator() {
        if (slideFromBottom) {
            binding.gnetChatTopIndicatorContainer.visibility = View.VISIBLE
            binding.gnetChatTop.visibility = View.VISIBLE
        }
    }

    private fun onUserRoleChanged(selfRoleChangeCommonResult: Boolean) {
        LogUtil.d(TAG, "onUserRoleChanged::selfRoleChangeCommonResult==$selfRoleChangeCommonResult")
        setAllowChatStatus(!selfRoleChangeCommonResult, isMax = false, pos = 4)
    }

    private fun checkRegisterTip() {
        binding.gnetChatRegisterGroup.visibility =
            if (chatViewModel.shouldShowRegister()) View.VISIBLE else View.GONE
    }

    private fun goRegister() {
        SystemUtils.goBrowser(requireContext(), chatViewModel.getRegisterUrl())
    }

    private fun initLayout() {
        userId = arguments?.getLong(CHAT_USER, 0) ?: 0
        allowChat = arguments?.getBoolean(CHAT_ENABLED, true) ?: true
        val weakContext = requireContext()
        chatViewModel.initChatUser(weakContext, userId)
        chatViewModel.getMessageList(0L)
        setAllowChatStatus(allowChat, chatViewModel.isMaxMeeting(), 2)
    }

    private fun setAllowChatStatus(allowChat: Boolean, isMax: Boolean = false, pos: Int) {
        LogUtil.d(TAG, "setAllowChatStatus::pos==$pos;allowChat==$allowChat;isMax==$isMax")
        binding.gnetChatActionBar.setChatEnabled(allowChat, getString(R.string.gnet_send_barrage_chat), chatViewModel.checkChatOnlyWithHostOrCoHost())
    }

    private fun initUnReadMessageView(locateBarragePicPos: Int, pos: Int) {
        binding.gnetChatRv.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.gnetChatRv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutManager = binding.gnetChatRv.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val items = chatListAdapter?.mDatas ?: emptyList<GNetChatMessage>()
                LogUtil.d(TAG, "initUnReadMessageView::pos==$pos;locateBarragePicPos==$locateBarragePicPos;firstVisiblePosition==$firstVisiblePosition;" +
                        "lastVisiblePosition==$lastVisiblePosition;items.size - 2==${items.size - 2}")
                if (items.size - 2 == lastVisiblePosition) {
                    scrollEnd(5)
                } else if (items.isNotEmpty() && items.last().isSend) {
                    binding.shadeGnetChatUnreadMessage.isVisible = false
                } else {
                    if (locateBarragePicPos >= 0) {
                        for (index in 0..locateBarragePicPos) {
                            if (index in items.indices && !items[index].isRead) {
                                items[index].isRead = true
                            }
                        }
                    }
                    val start = locateBarragePicPos + 1
                    if (lastVisiblePosition >= start) {
                        for (index in start..lastVisiblePosition) {
                            if (index in items.indices && !items[index].isRead) {
                                items[index].isRead = true
                            }
                        }
                    }
                    var count = 0
                    if (items.isNotEmpty()) {
                        for (item in items) {
                            if (!item.isRead) {
                                count++
                            }
                        }
                    }
                    LogUtil.d(TAG, "initUnReadMessageView::count==$count;items==${items.size}")
                    if (count > 99) {
                        binding.tvUnreadMessageCounts.text =
                            CountFormatUtil.formatCountMessage(requireContext(), R.string.gnet_have_99_message_upper, 99)
                    } else {
                        binding.tvUnreadMessageCounts.text =
                            CountFormatUtil.formatCountMessage(requireContext(), R.string.gnet_have_message_upper, count)
                    }
                    binding.shadeGnetChatUnreadMessage.isVisible = count > 0
                }
            }
        })
    }

    /**
     * 聊天区域的基础设置
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        binding.gnetChatRv.layoutManager = LinearLayoutManager(context)
        chatListAdapter = ChatListAdapter().apply {
            setDataScrollCallBack(object :
                ChatListAdapter.Companion.DataScrollCallBack {
                override fun onDataChanged(position: Int) {
                    LogUtil.d(TAG, "onDataChanged::position==$position")
                    updateSticky(position)
                    checkAndDownloadImages()
                }

                override fun onScrollEnd() {
                    val itemCount = chatListAdapter?.mDatas?.size ?: 0
                    initUnReadMessageView(itemCount, 1)
                }
            })
        }
        binding.gnetChatRv.adapter = chatListAdapter
    }

    // 为可见区域内图片尚未显示的接收消息重新加载图片
    private fun checkAndDownloadImages() {
        val layoutManager = binding.gnetChatRv.layoutManager as LinearLayoutManager
        val visiblePositions =
            layoutManager.findFirstVisibleItemPosition() until layoutManager.findLastVisibleItemPosition() + 1
        for (position in visiblePositions) {
            val holder = binding.gnetChatRv.findViewHolderForAdapterPosition(position) as? BaseChatViewHolder
            holder?.let {
                val pic = it.chatImg.drawable?.constantState == null
                LogUtil.d(TAG, "checkAndDownloadImages::visiblePositions==$visiblePositions;position==$position;pic=$pic")
                if (it.chatImg.drawable?.constantState == null) {
                    chatListAdapter?.mDatas?.get(position)?.let { message ->
                        LogUtil.d(TAG, "checkAndDownloadImages::path==${message.msgDate} ${message.msgTime}-${message.msgPicPath}")
                        if (message.msgContentType.toInt() == 1 && !message.isSend) {
                            MediaHelper.loadAndCacheImage(
                                it.chatImg,
                                "${message.msgDate} ${message.msgTime}-${message.msgPicPath}",
                                message.msgPicPath,
                                1
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 列表顶部sticky
     */
    private fun updateSticky(position: Int) {
        val imMessage = chatListAdapter?.getItem(position)
        imMessage?.let {
            binding.gnetChatDate.text = it.msgDate
        }
    }

    private fun locateBarragePic() {
        val items = chatListAdapter?.mDatas ?: emptyList<GNetChatMessage>()
        val messageId = arguments?.getLong(CHAT_MESSAGE_ID, 0) ?: 0
        if (messageId != 0L) {
            var scrollToIndex = items.indexOfFirst { it?.messageId?.toLong() == messageId }
            if (scrollToIndex != -1) {
                LogUtil.d(TAG, "locateBarragePic::scrollToIndex==$scrollToIndex;items==${items.size}")
                binding.gnetChatRv.smoothScrollToPosition(scrollToIndex)
                initUnReadMessageView(scrollToIndex, 4)
            }
        }
    }

    /**
     * 聊天监听
     */
    private fun onMessageListReceived(chatListResult: MeetingChatListResult) {
        binding.gnetChatSrl.isRefreshing = false
        LogUtil.d(TAG, "onMessageListReceived::LOAD_INIT==${chatListResult.loadType == 1};chatListResult.chatList==${chatListResult.chatList.size}")
        if (chatListResult.loadType == 1) {
            chatListAdapter?.initData(chatListResult.chatList)
            locateBarragePic()
        } else {
            chatListAdapter?.loadMore(chatListResult.chatList)
        }
    }

    private fun loadMore() {
        chatViewModel.getMessageList(chatListAdapter?.itemCount?.toLong() ?: 0)
    }

    private fun sendMessage(msgContent: String) {
        if (chatViewModel.sendMessage(msgContent)) {
            scrollEnd(2)
            binding.gnetChatActionBar.setMessage("")
        }
    }

    private fun scrollEnd(pos: Int) {
        LogUtil.d(TAG, "scrollEnd::pos==$pos")
        if (isChatDialogHidden()) {
            return
        }
        chatListAdapter?.scrollToEnd(pos)
        if (!binding.gnetChatActionBar.isAttachedToWindow) {
            return
        }
        if (binding.gnetChatActionBar.isVisible) {
            chatViewModel.clearUnread(6)
        }
    }

    private fun setupChatBarTouchListener() {
        binding.gnetChatBar.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.rawY
                    isTouchMoving = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - touchStartY
                    if (abs(deltaY) > (TOUCH_SLOP ?: 0)) {
                        isTouchMoving = true
                        // 向上滑动
                        if (deltaY < 0) {
                            handleDragUp()
                        } else {
                            handleDragDown()
                        }
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!isTouchMoving) {
                        v.performClick()
                    }
                    isTouchMoving = false
                    true
                }
                else -> {
                    true
                }
            }
        }
    }

    private fun handleDragUp() {
        LogUtil.d(TAG, "handleDragUp")
        performDragAnimation(false)
    }

    private fun handleDragDown() {
        LogUtil.d(TAG, "handleDragDown")
        performDragAnimation(true, topMarginView)
    }

    private val topMarginView: Int by lazy {
        (DisplayHelper.getScreenHeight(context) * 0.3f).toInt()
    }

    private val layoutWidth: Int by lazy {
        (DisplayHelper.getScreenWidth(context) * 0.5f).toInt()
    }

    // 拖动聊天栏时的位移动画
    private fun performDragAnimation(isZoomVisible: Boolean, endMargin: Int = binding.gnetStatusBar.height) {
        activity?.let { activity ->
            if (activity.isPortrait()) {
                // 获取起始位置
                val startMargin = (binding.gnetChatBar.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin ?: 0

                // 创建属性动画
                val animator = ValueAnimator.ofInt(startMargin, endMargin).apply {
                    duration = 200
                    interpolator = AccelerateDecelerateInterpolator()

                    addUpdateListener { animation ->
                        // 更新聊天栏位置
                        val margin = animation.animatedValue as Int

                        binding.gnetChatBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            topMargin = margin
                        }
                        setZoomVisible(isZoomVisible, if (isZoomVisible) 4 else 5)
                    }
                }
                animator.start()
            }
        }
    }

    private fun updateMarketContent(marketMessage: MarketMessage) {
        binding.gnetChatMarketTip.show()
        val marketIcon = binding.gnetChatMarketTip.marketIcon
        chatViewModel.loadMarketIcon(marketIcon, marketMessage.content?.imgUrl)
        binding.gnetChatMarketTip.setMarketContent(marketMessage.content?.words)
    }

    private fun setZoomVisible(isShow: Boolean, pos: Int) {
        LogUtil.d(TAG, "setZoomVisible:pos==$pos;isShow==$isShow")
        binding.gnetChatBarZoom.isVisible = isShow
    }

    private val viewCompatCallback =
        OnApplyWindowInsetsListener { _, insets ->
            LogUtil.d(TAG, "OnApplyWindowInsetsListener::")
            handleKeyboardVisibility(insets, 2)
            insets
        }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        activity?.let { a ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val insets = WindowInsetsCompat.toWindowInsetsCompat(
                    a.window.decorView.rootWindowInsets
                )
                handleKeyboardVisibility(insets, 1)
            }
        }
    }

    private fun updateLayout(position: Int, marginTop: Int = topMarginView) {
        LogUtil.d(TAG, "updateLayoutHeight::pos==$position")
        activity?.let {
            if (it.isPortrait()) {
                binding.gnetChatTopIndicatorContainer.show()
                it.showStatusBar()
            } else {
                binding.gnetChatTopIndicatorContainer.hide()
                it.hideStatusBar()
            }
        }

        binding.gnetChatSpace.updateLayoutParams {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width =
                activity?.let { act -> if (act.isPortrait()) 1 else layoutWidth } ?: layoutWidth
        }
        binding.gnetChatBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = activity?.let { act ->
                if (act.isPortrait()) {
                    if (topMarginView == marginTop) {
                        setZoomVisible(true, 1)
                    }
                    marginTop
                } else {
                    setZoomVisible(false, 2)
                    0
                }
            } ?: 0.also { setZoomVisible(false, 2) }
        }
    }

    private fun setupWindowInsetsListener() {
        activity?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView, viewCompatCallback)
            it.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    private fun removeGlobalLayoutListener() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun removeWindowInsetsListener() {
        // 移除 WindowInsets 监听器
        activity?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView, null)
        }
        removeGlobalLayoutListener()
    }

    private fun handleKeyboardVisibility(insets: WindowInsetsCompat, pos: Int) {
        activity ?: return
        var imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        var navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val navigationBarHeight1 = KeyboardHelper.getNavigationBarHeightRoom(requireContext())
        if (imeHeight > 0 && imeHeight == navigationBarHeight) {
            navigationBarHeight = navigationBarHeight1
        }
        val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        Log.d(TAG, "handleKeyboardVisibility::pos==$pos;navigationBarHeight==$navigationBarHeight;isNavigationBarVisible==$isNavigationBarVisible" +
                ";ime==$imeHeight;navigationBarHeight1==$navigationBarHeight1")
        val params = binding.chatLayout.layoutParams as ViewGroup.MarginLayoutParams
        val oldBottomMargin = params.bottomMargin
        if (imeHeight > 0) {
            removeGlobalLayoutListener()
            binding.gnetChatActionBar.hideEmpjiPanel()
            scrollEnd(0)
            if (isNavigationBarVisible && context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                imeHeight -= navigationBarHeight
            }
            params.bottomMargin = imeHeight
        } else {
            params.bottomMargin = 0
        }
        // Setting the params requests a layout; set only on a change, else the global-layout
        // listener lays the chat out again after each layout, without end while no keyboard shows.
        if (params.bottomMargin != oldBottomMargin) binding.chatLayout.layoutParams = params
    }

    private fun handleNestedScrolling() {
        ViewCompat.setNestedScrollingEnabled(binding.gnetChatRv, true)
        binding.gnetChatRv.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    hideKeyboardAndEmoji(1)
                    view.performClick()
                }
            }
            // 将触摸事件传递给 RecyclerView 进行处理
            view.onTouchEvent(event)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        checkRegisterTip()
    }

    private fun hideKeyboardAndEmoji(pos: Int, isShowKeyboard: Boolean = false) {
        LogUtil.d(TAG, "hideKeyboardAndEmoji::pos==$pos;isShowKeyboard==$isShowKeyboard")
        if (!::binding.isInitialized) {
            return
        }
        binding.gnetChatActionBar?.apply {
            if (!isAttachedToWindow) {
                return
            }
            hideEmpjiPanel()
            // 隐藏键盘时移除全局布局监听；显示键盘时注册 WindowInsets 与全局布局监听
            if (!isShowKeyboard) {
                removeGlobalLayoutListener()
                hideInputMethodPanel()
            } else {
                setupWindowInsetsListener()
                showInputMethodPanel()
            }
        }
    }

    private fun setConfiguredChangeUI() {
        updateLayout(2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i(TAG, "onDestroyView")
        removeWindowInsetsListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setConfiguredChangeUI()
    }

    private fun getBehavior(): SheetBehavior<View>? {
        val behavior = SheetBehavior.from(behaviorView)
        behavior?.setSheetCallback(object : SheetBehavior.SheetCallback() {
            override fun onStateChanged(sheet: View, newState: Int) {
                if (behavior.slideModel == 1
                    || behavior.slideModel == 2
                ) {
                    currentState = newState
                    LogUtil.i(TAG, "new state: $newState")
                    // 状态变化回调
                    when (newState) {
                        3 -> {
                            sheet.alpha = 1f
                            stateChangeListener?.onStateChanged(true)
                        }

                        4,
                        5,
                        -> {
                            hideKeyboardAndEmoji(2)
                            stateChangeListener?.onStateChanged(false)
                        }
                    }
                }
            }

            override fun onSlide(sheet: View, slideOffset: Float) {
                sheet.alpha = abs(slideOffset)
                mSlideOffset = slideOffset
                LogUtil.i(TAG, "onSlide::slideOffset==$slideOffset")
                stateChangeListener?.onSlideChanged(slideOffset)
            }
        })
        behavior.isHideable = true
        return behavior
    }

    fun isChatDialogHidden(): Boolean {
        return currentState == 5
    }

    fun setStateChangeListener(stateChangeListener: UserListFragment.StateChangeListener) {
        this.stateChangeListener = stateChangeListener
    }
}
