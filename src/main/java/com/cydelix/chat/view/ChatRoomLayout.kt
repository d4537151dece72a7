/*
 * Shows live-room chat as an overlay: incoming public messages appear either as a scrolling
 * danmaku strip or in a message list, alongside the bottom input bar, flying emoji hearts and a
 * timed private-message tip. Chat and messenger callbacks are registered on attach and feed
 * messages to addMessage, which picks the list layout or a lazily built DanmakuView according to
 * barrageType. ConfigService.isLiveFromWeb() splits behaviour in two. In web live, sends are
 * checked through LiveBarrageService and go out via ChatService, and visibility follows the
 * caller. Otherwise sends go to the host listener, and visibility also depends on the chat-entry
 * flag, the public-chat flag and a persisted barrage switch. Services are fetched through
 * serviceOf, which registers them in ServiceManager on first use.
 */
package com.cydelix.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.postOnMainThread
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.component.model.QSBarrageMessage
import com.sellelor.lib.danmaku.controller.DrawHandler
import com.sellelor.lib.danmaku.controller.IDanmakuView
import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku
import com.sellelor.lib.danmaku.danmaku.model.DanmakuTimer
import com.sellelor.lib.danmaku.danmaku.model.IDanmakus
import com.sellelor.lib.danmaku.danmaku.model.phone.DanmakuContext
import com.sellelor.lib.danmaku.danmaku.model.phone.Danmakus
import com.sellelor.lib.danmaku.danmaku.model.phone.SpannedCacheStuffer
import com.sellelor.lib.danmaku.danmaku.parser.BaseDanmakuParser
import com.sellelor.lib.danmaku.ui.widget.DanmakuView
import com.cydelix.TangSdkApp
import com.cydelix.barrage.LiveBarrageService
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.barrage.util.LiveBarrageUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.barrage.view.IBarrageLayout
import com.cydelix.barrage.view.LiveBarrageLayout
import com.cydelix.barrage.view.LiveBottomLayout
import com.cydelix.barrage.view.QSLiveBarrageView
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.chat.emoji.EmojiManager
import com.cydelix.chat.utils.isPortrait
import com.cydelix.common.utils.CountFormatUtil
import com.cydelix.components.QsToast
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.dialog.BarrageConfigDialog
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.bean.StatisticEnum
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetLayoutLiveBinding
import kotlinx.coroutines.launch

/**
 * Must be built after binding is inflated: the binding property is declared above the init block,
 * so its initializer runs first and initView can find the inflated child views.
 */
class ChatRoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private lateinit var barrageViewContainer: FrameLayout
    private var danmakuView: DanmakuView? = null
    private var danmakuContext: DanmakuContext? = null
    /**
     * Largest positive bottom margin reported by the input bar so far; onPositionChanged only ever
     * raises it.
     */
    private var barrageBottomMargin = 0
    private lateinit var gnetLiveLayout: RelativeLayout

    private var onClickListener: OnClickListener? = null
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Read once from ConfigService when the view is constructed; after that, only
     * changeBarrageType changes it, even if the stored position changes later.
     */
    private var barrageType: LiveBarrageType = ConfigService.barragePos
    private var barrageAction: IBarrageAction? = null
    /**
     * Created on the first showNewMessageCount call and reused, so the same instance can be
     * removed from the handler each time the tip is re-armed.
     */
    private var hidePrivateMsgTipRunnable: Runnable? = null

    private var barrageLayout: IBarrageLayout? = null
    private val binding = GnetLayoutLiveBinding.inflate(LayoutInflater.from(context), this, true)

    private var isCanPublicChat = false
    private var isChatEntryEnable = false
    private var chatService: ChatService? = null

    private val interactionCallback: InteractionHelper.InteractionCallback =
        object : InteractionHelper.InteractionCallback {
            override fun onCurrentInteractionChanged(
                imgRes: Int?,
                imgUrl: String?,
                actionType: Int,
                extras: Any?
            ) {
                // A resource id of -1 is dropped, so the bottom bar keeps its current icon; a null
                // id still passes through and becomes 0 in setCurrentInteraction.
                if (imgRes != null && imgRes == -1) return
                setCurrentInteraction(imgRes, imgUrl)
            }
        }

    private val messageListener = object : MessageListener {
        // Both the connect and the room-change events reload history, so the list is rebuilt after
        // every reconnect or room switch rather than appended to.
        override fun onConnectSuccess() {
            getHistoryTextMessage(4)
        }

        override fun onRoomChanged() {
            getHistoryTextMessage(3)
        }

        override fun onMuteAll(muteAll: Boolean) {
            // The mute toasts are shown only while the barrage flag is on, so viewers who have
            // turned the barrage off are not told.
            if (ConfigService.isBarrageOn) {
                if (muteAll) {
                    QsToast.show(
                        context,
                        context.getString(AppResources.string.gnet_barrage_host_mute_all)
                    )
                } else {
                    QsToast.show(
                        context,
                        context.getString(AppResources.string.gnet_barrage_host_unmute_all)
                    )
                }
            }
        }

        override fun onMessageDeleted(msgId: String) {
            barrageLayout?.deleteMessage(msgId)
        }
    }

    private val chatServiceCallBack: ChatService.ChatServiceCallBack =
        object : ChatService.ChatServiceCallBack {
            // The unread private count goes to the list layout's own badge in list mode; otherwise
            // it goes to this view's private-message tip.
            override fun onTotalPrivateUnReadChanged(count: Long) {
                if (barrageType == LiveBarrageType.BARRAGE_LIST) { //弹幕栏
                    barrageLayout?.setNewMessageCount(count.toInt())
                } else {
                    setNewMessageCount(count.toInt())
                }
            }

            override fun onChatRoomMessageReceived(chatMessage: GNetChatMessage) {
                // Messages are dropped unless public chat is currently allowed. The work is posted
                // so that view changes happen on the UI thread, and barrageType is re-applied on
                // every message so the right container is visible before the message is added.
                if (updatePublicChat(2)) {
                    post {
                        changeBarrageType(barrageType, 1)
                        // initDanMu is called again here even though changeBarrageType has posted
                        // one; both calls only create the view and context when they are null, so
                        // the repeat is harmless.
                        if (barrageType != LiveBarrageType.BARRAGE_LIST) initDanMu()
                        addMessage(chatMessage)
                    }
                }
            }

            override fun onEmojiReceived(key: String) {
                binding.gnetLiveEmojiLayout.addHeart(key, false)
            }
        }

    init {
        initView()
    }

    // Looks up the service in ServiceManager, creating and registering it on first use
    private inline fun <reified T : Any> serviceOf(): T {
        // Lookup and insertion go through the shared serviceMap, so every caller of serviceOf gets
        // the same instance for a given class.
        val manager = ServiceManager
        if (manager.serviceMap[T::class.java] == null) {
            // User and stream services are built by their own factories. Each instance is stored
            // under both the plain key and the room-scoped key, so asking for either class returns
            // the same object.
            if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
                if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                    ServiceFactory.create(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: $clzName", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)[
                        RoomStreamService::class.java] = service
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: $clzName", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)[
                    RoomUserService::class.java] = service
            }
        }
        // This is an unchecked cast of whatever is now stored under T's class.
        return manager.serviceMap[T::class.java] as T
    }

    private fun addDanMaKu(entity: LiveBarrageModel) {
        // Only right-to-left scrolling items are created. If initDanMu has not built the context,
        // or hideDanMu has already torn it down, the factory call yields null and the message is
        // skipped.
        val danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(
            BaseDanmaku.TYPE_SCROLL_RL,
            danmakuContext
        )
        if (danmaku == null || danmakuView == null) return
        danmaku.textColor = Color.WHITE
        var name = entity.nickName + ": "
        var text = entity.message
        text = text?.run {
            // Long messages are cut to 29 characters plus an ellipsis: a 40-character message is
            // shown as 32 characters. Messages of exactly 30 characters or fewer are kept whole.
            if (length > 30) {
                substring(0, 29) + "..."
            } else {
                text
            }
        }
        val spannableString = SpannableString(name + text)
        // Only the "nickname: " prefix is coloured by the sender's avatar colour. For nickName
        // "Ann" the span covers indexes 0 to 5, and the message text stays white.
        spannableString.setSpan(
            ForegroundColorSpan(LiveBarrageUtil.getNameAvatarColor(entity.nickName)), 0,
            name.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        danmaku.text = spannableString
        danmaku.padding = DensityUtils.dp2px(context, 8F)
        danmaku.textSize = DensityUtils.sp2px(context, 12F).toFloat()
        // Stamping the item with the view's current time makes it enter the screen straight away
        // instead of waiting for a later timeline position.
        danmaku.setTime(danmakuView!!.getCurrentTime())
        danmakuView?.addDanmaku(danmaku)
        danmakuView?.setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
            override fun onDanmakuClick(danmakus: IDanmakus?): Boolean {
                // Only content type 1 forwards the click to barrageAction. Type 0 is plain text,
                // as setMessageContent shows, and it consumes the click without any action.
                if (entity.msgContentType == 1) {
                    barrageAction?.onBarragePicClick(entity)
                }
                return true
            }

            override fun onDanmakuLongClick(danmakus: IDanmakus?): Boolean {
                return false
            }

            override fun onViewClick(view: IDanmakuView?): Boolean {
                LogUtil.i(TAG, "onViewClick::visibility==" + danmaku.isShown())
                return false
            }
        })
    }

    /***************************** Barrage *******************************/

    internal fun addMessage(chatMessage: GNetChatMessage) {
        // The chat message is copied into the model that both barrage renderers take. The text is
        // turned into emoji expressions, or replaced by the picture placeholder for non-text
        // content.
        val entity = LiveBarrageModel()
        entity.uuid = chatMessage.uuid
        entity.msgContentType = chatMessage.msgContentType.toInt()
        entity.messageId = chatMessage.messageId //消息id
        entity.nickName = chatMessage.senderName //聊天消息-昵称
        entity.message = EmojiManager.getInstance().stringToExpression(
            context, setMessageContent(chatMessage)
        )
        entity.role = chatMessage.role
        entity.templateRoleName = chatMessage.templateRoleName
        entity.templateRole = chatMessage.templateRole
        // This routes on the current barrageType, so the caller must have applied the type (and
        // built the danmaku view for roll mode) first.
        if (barrageType == LiveBarrageType.BARRAGE_LIST) {
            LogUtil.d(TAG, "addMessage::list")
            barrageLayout?.addMessage(entity)
        } else {
            LogUtil.d(TAG, "addMessage::list not")
            addDanMaKu(entity)
        }
    }

    private fun barrageViewContainerVisible(isVisible: Boolean, position: Int) {
        // The persisted switch is read on every call, so a stored choice made in an earlier
        // session still applies to non-web live.
        val keepBarrageOn = isBarrageSwitchOn()
        LogUtil.i(
            TAG,
            "barrageViewContainerVisible::pos==" + position + ";isVisible==" + isVisible +
                    ";keepBarrageOn==" + keepBarrageOn
        )
        // Web live follows isVisible alone. Non-web live shows the list container only when both
        // isVisible and the persisted switch are true.
        if (ConfigService.isLiveFromWeb()) {
            barrageViewContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            if (isVisible) {
                barrageViewContainer.visibility = if (keepBarrageOn) View.VISIBLE else View.GONE
            } else {
                barrageViewContainer.visibility = View.GONE
            }
        }
    }

    internal fun getHistoryTextMessage(position: Int) {
        LogUtil.d(TAG, "getHistoryTextMessage::pos==" + position)
        // History is fetched only for the list mode; the danmaku strip shows new messages only.
        if (updatePublicChat(3) && barrageType == LiveBarrageType.BARRAGE_LIST) { //是否开启聊天,是否弹幕模式开启
            serviceOf<LiveBarrageService>()
                .getHistoryMessages { messages: List<QSBarrageMessage> ->
                    barrageLayout?.initChatRoomMessages(messages)
                }
        }
    }

    private fun handleMessageSend(message: String?) {
        message?.let {
            // Nothing is sent when no lifecycle owner has been set, because the safe call skips
            // the launch. The coroutine is cancelled with the owner's lifecycle.
            lifecycleOwner?.lifecycleScope?.launch {
                val liveBarrageService = serviceOf<LiveBarrageService>()

                // Checks run in this order: host mute-all, then sensitive words on the
                // newline-free text, then self-mute. Only the first two stop the send.
                if (liveBarrageService.isAllMuted()) {
                    QsToast.show(context, context.getString(AppResources.string.gnet_barrage_host_mute_all))
                    return@launch
                }

                // Newlines are flattened to spaces before the sensitive-word check, so the checked
                // text and the sent text are identical.
                val sendingMsg = message.replace("\n", " ")
                if (liveBarrageService.isMessageSensitive(sendingMsg)) {
                    QsToast.show(
                        context,
                        context.getString(AppResources.string.gnet_barrage_sensitive_tip)
                    )
                    LogUtil.i("MessageService", "has sensitive words")
                    return@launch
                }

                val isSelfMuted = liveBarrageService.isSelfMuted()
                if (isSelfMuted) {
                    LogUtil.i("MessageService", "isSelfMuted: $isSelfMuted")
                }
                // The self-mute state is passed inverted as the last argument rather than blocking
                // the send. A null chatService counts as a failed send and shows the retry toast.
                val isSendDone = chatService?.sendMessage("0", sendingMsg, !isSelfMuted) ?: false
                // The CHAT_NUM statistic is reported only after a successful send.
                if (isSendDone) {
                    serviceOf<MeetingService>()
                        .sendDataToBMS(StatisticEnum.CHAT_NUM.keyName)
                } else {
                    QsToast.show(context, context.getString(AppResources.string.gnet_chat_retry))
                }
            }
        }
    }

    private fun handleTouchEvent(event: MotionEvent?, v: View) {
        // Only the finger-up event counts, so a drag across the screen closes the emoji panel
        // once.
        if (event == null || event.action != MotionEvent.ACTION_UP) return
        // Touches on the bottom bar itself leave the panel open, so the user can pick emojis.
        if (v != binding.gnetLiveBottomLayout) {
            setEmojiManagerVisible(false, 7)
        }
    }

    private fun hideDanMu(position: Int) {
        // The teardown runs on the danmaku view's main-thread post. If no danmaku view exists, the
        // safe call skips the whole block, including hiding the container.
        danmakuView?.postOnMainThread {
            binding.gnetLiveBarrageContainer.visibility = View.GONE
            if (danmakuView != null) {
                LogUtil.d(TAG, "hideDanMu::pos==" + position)
                // Clearing, releasing and nulling both the view and the context forces initDanMu
                // to build fresh ones next time.
                danmakuView?.clear()
                danmakuView?.release()
                binding.barrageBox.removeView(danmakuView)
                danmakuView = null
                danmakuContext = null
            }
        }
    }

    private fun hideNewMessageCount() {
        hidePrivateMsgTipRunnable?.let {
            // Cancelling the pending auto-hide stops an older timer from firing after a later
            // show.
            handler.removeCallbacks(it)
        }
        setMessageCountVisible(1, View.INVISIBLE)
    }

    private fun initDanMu() {
        LogUtil.d(TAG, "initDanMu::")
        val maxLinesPair: MutableMap<Int, Int> = HashMap()
        // Scrolling items are limited to two rows.
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 2 // 滚动弹幕最大显示2行
        // 设置是否禁止重叠
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true // 从右到左滚动的弹幕
        overlappingEnablePair[5] = true
        // The view and the context are built only when missing, so repeated calls reuse a running
        // strip.
        if (danmakuView == null) {
            val layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            danmakuView = DanmakuView(context)
            binding.barrageBox.addView(danmakuView, layoutParams)
            danmakuView?.setCallback(object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer?) {
                }

                override fun drawingFinished() {
                    LogUtil.i(TAG, "drawingFinished::")
                    // When the engine reports that drawing has finished, the strip is torn down
                    // completely; the next roll-mode message rebuilds it through initDanMu.
                    hideDanMu(4)
                }

                override fun danmakuShown(danmaku: BaseDanmaku?) {
                }

                override fun prepared() {
                    // Playback starts only once prepare has completed, which is asynchronous to
                    // this method.
                    danmakuView?.start()
                }
            })
            danmakuView?.enableDanmakuDrawingCache(true)
        }
        if (danmakuContext == null) {
            // The strip scrolls at 1.6 times normal speed, each item gets the rounded background
            // from BackgroundCacheStuffer, and items are spaced 8dp apart.
            danmakuContext = DanmakuContext.create()
            danmakuContext?.apply {
                setScrollSpeedFactor(1.6f)
                updateMethod = 1
                setCacheStuffer(BackgroundCacheStuffer(), null)
                setMaximumLines(maxLinesPair)
                preventOverlapping(overlappingEnablePair)
                DensityUtils.dp2px(context, 8F).let { setDanmakuMargin(it) }
            }
            // The parser returns an empty collection, so the strip starts empty and items arrive
            // only through addDanMaKu.
            danmakuView?.prepare(object : BaseDanmakuParser() {
                override fun parse(): IDanmakus {
                    return Danmakus()
                }
            }, danmakuContext)
        }
    }

    private fun initMessages(messages: List<GNetChatMessage>) {
        if (messages.isNotEmpty()) {
            val liveBarrageModels = messages.map { item ->
                LiveBarrageModel().apply {
                    uuid = item.uuid
                    nickName = item.senderName //聊天消息-昵称
                    message = EmojiManager.getInstance().stringToExpression(context, item.msgContent)
                    message = item.msgContent
                    role = item.role
                }
            }.toMutableList()

            if (barrageType == LiveBarrageType.BARRAGE_LIST) {
                post {
                    LogUtil.d(TAG, "start initMessages " + System.currentTimeMillis())
                    barrageLayout?.initMessages(liveBarrageModels)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        LogUtil.i(TAG, "initView()")
        barrageViewContainer = findViewById(AppResources.id.gnet_live_barrage_layout_ctn)
        gnetLiveLayout = findViewById(AppResources.id.gnet_live_layout)

        // The reviewed-chat view is used when the meeting has chat review turned on; otherwise the
        // plain list layout is used. Both are stored as barrageLayout.
        val barrageView = if (ConfigService.getMeetingInfo()?.isUseChatReview() == true) {
            QSLiveBarrageView(context)
        } else {
            LiveBarrageLayout(context)
        }
        val configuration = context.resources.configuration
        // The container is sized for the current orientation before the list view is added to it.
        setConfiguredChangeUIFromDefault(configuration)
        barrageViewContainer.addView(
            barrageView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        barrageLayout = barrageView

        // This call chooses between web and non-web wiring; despite its name it returns nothing.
        isLiveFromWeb()

        binding.gnetLiveBottomLayout.setOnLiveBottomListener(object : LiveBottomLayout.OnLiveBottomListener {
            override fun onMessageSend(message: String?) {
                // Web live sends directly from this view. Other live types hand the send to the
                // host through onSendChat.
                if (ConfigService.isLiveFromWeb()) {
                    handleMessageSend(message)
                } else {
                    onClickListener?.onSendChat()
                }
            }

            override fun onHeartSend(type: String?) {
                // The heart animates locally before it is sent, so it shows even if the send is
                // skipped for a null type.
                binding.gnetLiveEmojiLayout.addHeart(type, true)
                type?.let {
                    chatService?.sendEmojiMessage(it)
                }
                // Only type "5" is counted as a praise for the statistics report.
                if (type == "5")
                    serviceOf<MeetingService>()
                        .sendDataToBMS(StatisticEnum.PRAISE_NUM.keyName)
            }

            override fun onBarrageConfigClicked() {
                // The dialog is given 2 for list mode and 1 for roll mode, matching the 1 and 2
                // values handled in onBarragePosChanged.
                val showType = if (ConfigService.barragePos == LiveBarrageType.BARRAGE_LIST) 2 else 1
                val barrageConfigDialog = BarrageConfigDialog(context,showType, object: BarrageConfigDialog.OnClickListener{
                    override fun onBarrageConfigChanged(open: Boolean) {
                        if (!open){ //检测弹幕关闭
                            LogUtil.i(TAG, "close barrage from config")
                            hide(10)
                        }
                    }

                    // Only the stored position changes here, and values other than 1 and 2 are
                    // ignored. The current barrageType stays as it is until changeBarrageType is
                    // called.
                    override fun onBarragePosChanged(pos: Int) {
                        LogUtil.i(TAG, "onBarragePosChanged: $pos")
                        when (pos) {
                            1 -> {
                                ConfigService.barragePos = LiveBarrageType.BARRAGE_ROLL
                            }
                            2 -> {
                                ConfigService.barragePos = LiveBarrageType.BARRAGE_LIST
                            }
                        }
                    }

                })
                GNetPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(false)
                    .hasShadowBg(true)
                    .isClickThrough(false)
                    .asCustom(barrageConfigDialog)
                    .show()
            }

            override fun onCurrentInteractionClicked() {
                onClickListener?.onCurrentInteractionClicked()
            }

            override fun onBarrageSwitch(isOn: Boolean) {
                LogUtil.d(TAG, "onBarrageSwitch::isOn==" + isOn)
                onClickListener?.onHandleBarrage()
                // Turning the barrage on only notifies the host. Turning it off tears down the
                // strip in roll mode, or hides and empties the list in list mode.
                if (isOn.not()) {
                    if (barrageType == LiveBarrageType.BARRAGE_ROLL) {
                        hideDanMu(3)
                    } else {
                        barrageViewContainerVisible(false, 6)
                        barrageLayout?.initMessages(ArrayList())
                    }
                }
            }

            override fun onPositionChanged(bottomMargin: Int) {
                // Landscape layouts are left alone. An example of the portrait handling: margins
                // of 300 and then 250 keep barrageBottomMargin at 300, so the container sits 300px
                // up with a 200dp height, while 0 resets it to a 16dp margin and one third of the
                // screen height.
                if (!context.isPortrait()) return
                if (bottomMargin > 0 && bottomMargin > barrageBottomMargin) {
                    barrageBottomMargin = bottomMargin
                }
                val layoutParams = barrageViewContainer.layoutParams as RelativeLayout.LayoutParams
                if (bottomMargin > 0) {
                    layoutParams.bottomMargin = barrageBottomMargin
                    layoutParams.height = DisplayHelper.dp2px(context, 200)
                } else {
                    layoutParams.bottomMargin = DisplayHelper.dp2px(context, 16)
                    barrageViewContainer.layoutParams.height = DisplayHelper.getScreenHeight(context) / 3
                }
                barrageViewContainer.layoutParams = layoutParams
                barrageViewContainer.invalidate()

                // Posting lets the list layout react after the new layout params have been
                // applied.
                post {
                    barrageLayout?.onPosChanged()
                }
            }
        })

        binding.privateMessage.setOnClickListener {
            // The tip hides on tap before the host opens private messages.
            binding.privateMessage.visibility = View.INVISIBLE
            onClickListener?.onPrivateMessageClick()
        }

        barrageLayout?.setOnMessageClickListener {
            onClickListener?.onPrivateMessageClick()
        }

        // The listener returns whether the emoji panel is visible, as read after the hide request,
        // so the touch is consumed while the panel still reports open.
        gnetLiveLayout.setOnTouchListener { v: View, event: MotionEvent? ->
            handleTouchEvent(event, v)
            isEmojiManagerContainerVisible()
        }

    }

    private fun isBarrageSwitchOn(): Boolean {
        // The persisted "keepBarrageOn" value wins, and the live barrage flag is used only when
        // nothing has been stored.
        return PersistUtil.getInstance()
            .getBoolean("keepBarrageOn", ConfigService.isBarrageOn)
    }

    private fun isEmojiManagerContainerVisible(): Boolean {
        return binding.gnetLiveBottomLayout.isEmojiManagerContainerVisible
    }

    private fun isLiveFromWeb() {
        // The bottom bar layout is inflated in every case, before either branch runs.
        binding.gnetLiveBottomLayout.inflateLayout(2)
        if (ConfigService.isLiveFromWeb()) {
            // Web live only listens for interaction changes; the emoji-panel wiring below is for
            // non-web live only.
            InteractionHelper.addInteractionCallback(interactionCallback)
        } else {
            val layoutParams =
                binding.gnetLiveEmojiLayout.layoutParams as RelativeLayout.LayoutParams
            // The emoji heart layout is moved from the right edge to line up with gnetSpace.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, AppResources.id.gnetSpace)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            binding.gnetLiveEmojiLayout.layoutParams = layoutParams

            binding.gnetLiveBottomLayout.isBarrageOn(2)
            // Every layout pass of the container and every attach of the emoji panel re-checks the
            // container's offset.
            barrageViewContainer.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onEmojiManagerVisible(1)
            }
            binding.gnetLiveBottomLayout.emojiManagerContainer.addOnAttachStateChangeListener(object :
                OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    onEmojiManagerVisible(2)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    private fun onEmojiManagerVisible(position: Int) {
        // The check is posted so that the emoji panel's height is measured before it is used.
        barrageViewContainer.post {
            val emojiManagerContainerVisible = isEmojiManagerContainerVisible()
            if (emojiManagerContainerVisible) {
                val layoutParams =
                    barrageViewContainer.layoutParams as RelativeLayout.LayoutParams
                // Set only on a change: new params lay the container out again, which calls here.
                if (layoutParams.bottomMargin == -binding.gnetLiveBottomLayout.emojiManagerContainer.height) return@post
                // A negative margin equal to the panel height moves the container down by that
                // amount: with a 240px panel the bottom margin becomes -240.
                layoutParams.bottomMargin =
                    -binding.gnetLiveBottomLayout.emojiManagerContainer.height
                barrageViewContainer.layoutParams = layoutParams
            } else {
                val layoutParams =
                    barrageViewContainer.layoutParams as RelativeLayout.LayoutParams
                // The same guard as above: the params are set only when a margin actually changes,
                // which stops the layout listener from looping.
                if (layoutParams.bottomMargin == 0 && layoutParams.rightMargin == 0) return@post
                layoutParams.bottomMargin = 0
                layoutParams.rightMargin = 0
                barrageViewContainer.layoutParams = layoutParams
            }
        }
    }

    /***************************** Public *****************************/

    fun setChatRoomLayoutVisibility(isVisible: Boolean, pos: Int = -1) {
        LogUtil.d(
            TAG,
            "setChatRoomLayoutVisibility::pos==" + pos + ";isVisible==" + isVisible +
                ";ConfigService.isBarrageEnable==" + ConfigService.isBarrageEnable() +
                ";isChatEntryEnable==" + isChatEntryEnable + ";isLiveFromWeb==" +
                ConfigService.isLiveFromWeb() + ";isCanPublicChat==" + isCanPublicChat
        )
        if (ConfigService.isLiveFromWeb()) {
            // Web live follows isVisible for the whole view and for the barrage container.
            this.visibility = if (isVisible) View.VISIBLE else View.GONE
            // 设置弹幕显示或隐藏逻辑
            barrageViewContainerVisible(isVisible, 3)
        } else {
            // A negative pos (the default) combined with a hide request is the only non-web case
            // that obeys isVisible.
            if (pos < 0 && !isVisible) {
                this.visibility = View.GONE
                barrageViewContainerVisible(false, 4)
                return
            }

            // Otherwise, non-web visibility comes from isChatEntryEnable and ignores isVisible.
            // For example, hide(10) with chat entry enabled leaves the view visible.
            this.visibility = if (isChatEntryEnable) View.VISIBLE else View.GONE
            binding.gnetLiveBottomLayout.setPublicEmojiVisible(isCanPublicChat)
            barrageViewContainerVisible(isChatEntryEnable, 5)
        }
    }

    private fun setConfiguredChangeUIFromDefault(newConfig: Configuration) {
        // 消息列表或者弹幕父容器大小设置
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the container is half the screen high and 23/50 of its width, so a
            // 2400px-wide screen gives 1104px. In portrait it is one third of the height and the
            // full width minus 120dp.
            barrageViewContainer.layoutParams.height = DisplayHelper.getScreenHeight(context) / 2
            barrageViewContainer.layoutParams.width = DisplayHelper.getScreenWidth(context) * 23 / 50
        } else {
            barrageViewContainer.layoutParams.height = DisplayHelper.getScreenHeight(context) / 3
            barrageViewContainer.layoutParams.width =
                DisplayHelper.getScreenWidth(context) - DisplayHelper.dp2px(context, 120)
        }
    }

    private fun setEmojiManagerVisible(isVisible: Boolean, position: Int) {
        LogUtil.d(TAG, "setEmojiManagerVisible::pos==" + position)
        binding.gnetLiveBottomLayout.setEmojiManagerVisible(isVisible, position)
    }

    private fun setMessageContent(chatMessage: GNetChatMessage): String {
        // Type 0 carries text, and a null text becomes an empty string. Every other type shows the
        // picture placeholder string.
        return when (chatMessage.msgContentType.toInt()) {
            0 -> chatMessage.msgContentValue.orEmpty()
            else -> context.getString(AppResources.string.chat_barrage_pic)
        }
    }

    private fun setMessageCountVisible(position: Int, visibility: Int) {
        LogUtil.i(
            TAG,
            "setMessageCountVisible::pos==" + position + ";View.INVISIBLE==" +
                (visibility == View.INVISIBLE)
        )
        binding.privateMessage.visibility = visibility
    }

    private fun showNewMessageCount() {
        // Each call re-arms one 10-second timer, so the tip hides 10 seconds after the last
        // update. Counts shown at 0s and 7s hide at 17s.
        if (hidePrivateMsgTipRunnable == null) {
            hidePrivateMsgTipRunnable = Runnable { setMessageCountVisible(3, View.INVISIBLE) }
        } else {
            handler.removeCallbacks(hidePrivateMsgTipRunnable)
        }
        postDelayed(hidePrivateMsgTipRunnable, (10 * 1000).toLong())
        // bringToFront runs only when the tip becomes visible, so repeated updates do not reorder
        // children.
        if (binding.privateMessage.visibility != View.VISIBLE) {
            setMessageCountVisible(2, View.VISIBLE)
            binding.privateMessage.bringToFront()
        }
    }

    internal fun updatePublicChat(position: Int): Boolean {
        // Web live depends only on ConfigService.isBarrageOn. Other live types need both the
        // public-chat permission and the persisted barrage switch.
        val updateBarrageOn = (ConfigService.isLiveFromWeb() && ConfigService.isBarrageOn) ||
            (!ConfigService.isLiveFromWeb() && isCanPublicChat && isBarrageSwitchOn())
        LogUtil.d(
            TAG,
            "updatePublicChat::pos==" + position + ";updateBarrageOn==" + updateBarrageOn
        )
        return updateBarrageOn
    }

    fun changeBarrageType(type: LiveBarrageType, pos: Int, force: Boolean = false) {
        LogUtil.i(TAG, "changeBarrageType::pos==" + pos + ";type==" + type.name)
        // The type is stored before any view work is done, so addMessage calls made afterwards
        // already route to the new renderer.
        barrageType = type
        if (barrageType == LiveBarrageType.BARRAGE_LIST) {
            barrageViewContainerVisible(true, 1)
            // In list mode the danmaku strip is torn down and the history is loaded. In roll mode
            // the list container is hidden and the strip is built on the main thread.
            hideDanMu(1)
            getHistoryTextMessage(2)
        } else {
            barrageViewContainerVisible(false, 2)
            binding.gnetLiveBarrageContainer.visibility = View.VISIBLE
            postOnMainThread { initDanMu() }
        }
    }

    fun getBarrageLayout(): IBarrageLayout? {
        return barrageLayout
    }

    fun setBarrageLayout(barrageLayout: IBarrageLayout?) {
        // A layout set here does not receive an earlier barrageAction, so call setBarrageAction
        // again after replacing it.
        this.barrageLayout = barrageLayout
    }

    fun hide(pos: Int) {
        setChatRoomLayoutVisibility(false, pos)
        // Only web live clears the barrage flag and stops chat callbacks; the matching re-enable
        // happens in show.
        if (ConfigService.isLiveFromWeb()) {
            ConfigService.isBarrageOn = false
            chatService?.removeChatCallback(chatServiceCallBack)
        }
    }

    fun isCustomerGone(pos: Int): Boolean {
        // Web live checks this view's own visibility. Other live types ask the bottom bar.
        val isGone: Boolean = if (ConfigService.isLiveFromWeb()) {
            this.visibility == View.GONE
        } else {
            binding.gnetLiveBottomLayout.isCustomerGone(2)
        }
        LogUtil.d(TAG, "isCustomerGone::pos==" + pos + ";isGone==" + isGone)
        return isGone
    }

    fun isCustomerVisible(pos: Int): Boolean {
        val isVisible: Boolean = if (ConfigService.isLiveFromWeb()) {
            this.visibility == View.VISIBLE
        } else {
            binding.gnetLiveBottomLayout.isCustomerVisible(pos)
        }
        LogUtil.d(TAG, "isCustomerVisible::pos==" + pos + ";isVisible==" + isVisible)
        return isVisible
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Callbacks are registered on attach and removed in onDetachedFromWindow, so messages
        // arrive only while the view is on screen.
        chatService = serviceOf<ChatService>()
        chatService?.addChatCallback(chatServiceCallBack)

        MessageService.addMessageListener(messageListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only web live resizes the container on rotation; non-web live keeps the size set in
        // initView.
        if (!ConfigService.isLiveFromWeb()) return
        setConfiguredChangeUIFromDefault(newConfig)
    }

    override fun onDetachedFromWindow() {
        chatService?.removeChatCallback(chatServiceCallBack)
        MessageService.removeMessageListener(messageListener)
        chatService = null

        onClickListener = null
        InteractionHelper.removeInteractionCallback(interactionCallback)

        // The danmaku view is released and removed here, bypassing the posted hideDanMu, because
        // the view is leaving the window.
        danmakuView?.release()
        binding.barrageBox.removeView(danmakuView)
        danmakuView = null
        danmakuContext = null

        barrageViewContainer.removeOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
        super.onDetachedFromWindow()
    }

    fun setBarrageAction(barrageAction: IBarrageAction) {
        // The action is kept for danmaku picture clicks and also passed to the current list
        // layout.
        this.barrageAction = barrageAction
        barrageLayout?.setBarrageAction(barrageAction)
    }

    fun setCanPublicChat(isCanPublicChat: Boolean) {
        this.isCanPublicChat = isCanPublicChat
        binding.gnetLiveBottomLayout.setCanPublicChat(isCanPublicChat)
    }

    fun setChatEnableAndCanPublicChat(isChatEntryEnable: Boolean, isCanPublicChat: Boolean, pos: Int) {
        LogUtil.d(
            TAG,
            "setBarrageEnableReallyAndCanPublicChat::pos==" + pos + ";isChatEntryEnable==" +
                isChatEntryEnable + ";isCanPublicChat==" + isCanPublicChat
        )
        // The flags are stored without changing visibility; setChatRoomLayoutVisibility applies
        // them on its next call.
        this.isChatEntryEnable = isChatEntryEnable
        setCanPublicChat(isCanPublicChat)
    }

    fun setChatOpen(isOpen: Boolean) {
        binding.gnetLiveBottomLayout.switchChatOpen(isOpen, 2)
    }

    fun setCurrentInteraction(imgRes: Int?, imgUrl: String?) {
        // A null resource id is sent to the bottom bar as 0.
        binding.gnetLiveBottomLayout.setCurrentInteraction(imgRes ?: 0, imgUrl)
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun setNewMessageCount(count: Int) {
        if (count > 0) {
            showNewMessageCount()
            // Counts above 99 use the "99" string. For example, 150 is shown as the 99 form, while
            // 0 or a negative count hides the tip.
            if (count > 99) {
                binding.privateMessage.text = CountFormatUtil.formatCountMessage(context,
                    AppResources.string.gnet_have_99_private_message, 99)
            } else {
                binding.privateMessage.text = CountFormatUtil.formatCountMessage(context,
                    AppResources.string.gnet_have_private_message, count)
            }
        } else {
            hideNewMessageCount()
        }
    }

    /**
     * This overload takes the nested OnClickListener, not View.OnClickListener, so the host gets
     * the chat-specific events instead of plain clicks.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    fun show(delayVisible: Boolean = true, pos: Int) {
        // With delayVisible true, visibility is left unchanged here, and the caller must call
        // setChatRoomLayoutVisibility later.
        if (!delayVisible) {
            setChatRoomLayoutVisibility(true, pos)
        }
        getHistoryTextMessage(1)
        if (ConfigService.isLiveFromWeb()) {
            ConfigService.isBarrageOn = true
            chatService?.addChatCallback(chatServiceCallBack)
        }
    }

    /**
     * These are the callbacks this view raises to its host: private-message taps, non-web sends,
     * barrage switch changes and interaction clicks.
     */
    interface OnClickListener {
        fun onPrivateMessageClick()
        fun onSendChat()
        fun onHandleBarrage()
        fun onCurrentInteractionClicked()
    }

    /**
     * Each danmaku item gets a drawable background sized to its measured paint width and height,
     * and no text outline is drawn.
     */
    class BackgroundCacheStuffer : SpannedCacheStuffer() {
        private val paint: Paint = Paint()

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun drawBackground(
            danmaku: BaseDanmaku,
            canvas: Canvas,
            left: Float,
            top: Float
        ) {
            // The drawable is loaded from resources on every draw call, using the application
            // context.
            val drawable = TangSdkApp.appContext.resources.getDrawable(AppResources.drawable.gnet_barrage_item_bg)

            val height = danmaku.paintHeight
            val width = danmaku.paintWidth

            drawable.bounds = Rect(
                0,
                0,
                width.toInt(),
                height.toInt()
            )
            drawable.draw(canvas)
        }

        override fun drawStroke(
            danmaku: BaseDanmaku?,
            lineText: String?,
            canvas: Canvas?,
            left: Float,
            top: Float,
            paint: Paint?
        ) {
            // 禁用描边绘制
        }

        fun getPaint(): Paint {
            return paint
        }

        fun measure(danmaku: BaseDanmaku, paint: TextPaint) {
            // The padding is set to 4dp before the base measurement, so this measure reports sizes
            // with 4dp padding whatever the item's earlier padding was.
            danmaku.padding = DensityUtils.dp2px(TangSdkApp.appContext, 4F)
            measure(danmaku, paint, false)
        }
    }
    companion object{
        /**
         * This is the log tag for every message this view writes under its own name.
         */
        const val TAG = "ChatRoomLayout"
        const val TAG1 = "MessageService"
    }
}
