/*
 * Screen for a meeting chat with one user, or public when the session id is 0. openChat starts it
 * with a user id and an allow flag, and initData reads them back to set up ChatViewModel, load the
 * first page and enable or disable sending. Observers in dataObserver feed the title, marketing
 * tip, new and paged messages and meeting events into the views; quit, event 0 or entering the
 * waiting room finish the screen. A second view model from ApplicationViewModelScope drives the
 * team-message button, its unread dot and TeamMessagesDialog. Pull-to-refresh pages with the
 * adapter's item count as the offset, and keyboard changes scroll the list to its end.
 */
package com.cydelix.chat.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.DateUtil
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.skin.SkinManager
import com.cydelix.chat.adapter.ChatListAdapter
import com.cydelix.chat.bean.MarketMessage
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.chat.view.ChatActionBar
import com.cydelix.chat.view.CommonDateLineText
import com.cydelix.chat.view.MarketingTipLayout
import com.cydelix.chat.view.SmileyPanel
import com.cydelix.chat.vm.ChatViewModel
import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.vm.MeetingBroadcastViewModel
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.utils.SystemUtils
import java.util.Date

private const val TAG = "ChatActivity"


@InMeeting
class ChatActivity : BaseSkinCompactActivity() {
  companion object {
    const val CHAT_USER: String = "chatUser"
    const val CHAT_ENABLED: String = "allowChat"
    /**
     * Packs userId under CHAT_USER and allowChat under CHAT_ENABLED; initData reads them back with
     * defaults 0 and true.
     */
    fun openChat(
      context: Context,
      userId: Long,
      allowChat: Boolean
    ) {
      context.startActivity(Intent(context, ChatActivity::class.java).apply {
        putExtra(CHAT_USER, userId)
        putExtra(CHAT_ENABLED, allowChat)
      })
    }
  }

  /**
   * lateinit, so any access before the annotation-driven binding assigns it throws
   * UninitializedPropertyAccessException.
   */
  @BindViewModel
  lateinit var chatViewModel: ChatViewModel
  /**
   * Taken from the application-wide scope, not this activity's store, and created on first access.
   */
  private val meetingBroadcastViewModel: MeetingBroadcastViewModel by lazy {
    ApplicationViewModelScope.getViewModel(MeetingBroadcastViewModel::class.java)
  }
  /**
   * Each view is looked up on first access and then cached; touching one before the layout from
   * getLayoutId is set would find no view and fail on the non-null type.
   */
  private val chatLayout: LinearLayout by lazy { findViewById(R_2.id.chatLayout) }
  private val gnetChatActionBar: ChatActionBar by lazy { findViewById(R_2.id.gnetChatActionBar) }
  private val gnetChatBarBack: AppCompatImageView by lazy { findViewById(R_2.id.gnetChatBarBack) }
  private val gnetChatBarBroadcast: LinearLayout by lazy { findViewById(R_2.id.gnetChatBarBroadcast) }
  private val gnetChatBarTitle: TextView by lazy { findViewById(R_2.id.gnetChatBarTitle) }
  private val gnetChatBarUnreadDot: View by lazy { findViewById(R_2.id.gnetChatBarUnreadDot) }
  private val gnetChatDate: CommonDateLineText by lazy { findViewById(R_2.id.gnetChatDate) }
  private val gnetChatMarketTip: MarketingTipLayout by lazy { findViewById(R_2.id.gnetChatMarketTip) }
  private val gnetChatRegisterGroup: LinearLayout by lazy { findViewById(R_2.id.gnetChatRegisterGroup) }
  private val gnetChatRegisterTip: TextView by lazy { findViewById(R_2.id.gnetChatRegisterTip) }
  private val gnetChatRv: RecyclerView by lazy { findViewById(R_2.id.gnetChatRv) }
  private val gnetChatSmiley: SmileyPanel by lazy { findViewById(R_2.id.gnetChatSmiley) }
  private val gnetChatSrl: SwipeRefreshLayout by lazy {
    findViewById(R_2.id.gnetChatSrl)
  }

  /**
   * Created in initView; until then every ?. call on it is skipped.
   */
  private var chatListAdapter: ChatListAdapter? = null
  /**
   * Holds the most recently opened dialog; each tap on the broadcast button replaces it.
   */
  private var teamMessagesDialog: TeamMessagesDialog? = null

  /**
   * Run from onResume, so the register banner matches the view model each time the screen returns
   * to the front.
   */
  private fun checkRegisterTip() {
    gnetChatRegisterGroup.visibility =
        if (chatViewModel.shouldShowRegister()) View.VISIBLE else View.GONE
  }

  override fun dataObserver() {
    chatViewModel.chatUserResult.observe(this) {
      gnetChatBarTitle.text = it
    }
    chatViewModel.marketResult.observe(this) {
      updateMarketContent(it)
    }
    chatViewModel.chatMessageResult.observe(this) {
      chatListAdapter?.appendData(it)
    }
    chatViewModel.chatMessageListResult.observe(this) {
      onMessageListReceived(it)
    }
    chatViewModel.quitResult.observe(this) {
      finish()
    }
    // Event 1 passes isMax true, so a block shows the conference-max text; event 2 shows the
    // host-forbidden text; 0 closes the screen; other values are ignored.
    chatViewModel.confMaxResult.observe(this) {
      when (it.event) {
        1 -> {
          setAllowChatStatus(it.allowChat, true)
        }
        2 -> {
          setAllowChatStatus(it.allowChat)
        }
        0 -> {
          finish()
        }
      }
    }
    chatViewModel.inWaitingRoomResult.observe(this) {
      if (it) {
        finish()
      }
    }
    // With the dialog open, the message is appended and everything up to its timestamp is marked
    // read, so the dot stays hidden; otherwise only the dot appears. A null data payload is
    // ignored while the dialog is open.
    meetingBroadcastViewModel.broadcastLiveData.observe(this) {
      if (teamMessagesDialog?.isVisible == true) {
        LogUtil.i("ChatActivity", "received new team message, show in dialog")
        it.data?.let { message ->
          teamMessagesDialog?.addMessage(
              BroadcastUIMessage(
                  message.message,
                  meetingBroadcastViewModel.getBroadcastUser(message)
              )
          )
          meetingBroadcastViewModel.setBroadcastMessagesAllRead(message.message.timestamp)
        }
      } else {
        gnetChatBarUnreadDot.visibility = View.VISIBLE
        LogUtil.i("ChatActivity", "received new team message, show unread dot")
      }
    }
    meetingBroadcastViewModel.broadcastMessagesAllReadLiveData.observe(this) {
      gnetChatBarUnreadDot.visibility = if (it) View.GONE else View.VISIBLE
      LogUtil.i("ChatActivity", "team messages all read: $it")
    }
    // Disabling closes any open dialog and hides the button; the unread check then runs in both
    // cases so the dot follows the new state.
    meetingBroadcastViewModel.broadcastEnable.observe(this) {
      LogUtil.d("ChatActivity", "broadcastEnable::$it")
      if (!it) {
        teamMessagesDialog?.dismiss()
      }
      gnetChatBarBroadcast.visibility = if (it) View.VISIBLE else View.GONE
      meetingBroadcastViewModel.checkTeamMessagesUnreadState()
    }
    // Refills an open dialog with the full message list once loading completes; a closed dialog
    // gets its list when it is opened.
    meetingBroadcastViewModel.messageLoadedEvent.observe(this) {
      if (teamMessagesDialog?.isVisible == true) {
        teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
      }
    }
    meetingBroadcastViewModel.checkTeamMessagesUnreadState()
  }

  override fun enableImmersionBar(): Boolean {
    return true
  }

  /**
   * Hides the soft keyboard before the window goes away.
   */
  override fun finish() {
    KeyboardUtils.hideSoftInput(window.decorView)
    super.finish()
  }

  override fun getLayoutId(): Int {
    return R_2.layout.gnet_activity_chat
  }

  /**
   * Offset 0 requests the first page. The send bar's initial state comes from the intent flag,
   * with isMaxMeeting choosing which blocked message is shown.
   */
  override fun initData() {
    val chatWithUserId = intent.getLongExtra(CHAT_USER, 0)
    val chatEnable = intent.getBooleanExtra(CHAT_ENABLED, true)
    chatViewModel.initChatUser(this, chatWithUserId)
    chatViewModel.getMessageList(0L)
    setAllowChatStatus(chatEnable, chatViewModel.isMaxMeeting())
  }

  override fun initListener() {
    gnetChatRegisterTip.setOnClickListener {
      goRegister()
    }
    gnetChatActionBar.setActionListener(object : ChatActionBar.ChatActionListener {
      override fun onSend(msgContent: String) {
        sendMessage(msgContent)
      }
    })
    // Both marketing actions are deliberately no-ops here.
    gnetChatMarketTip.setMarketActionCallBack(object : MarketingTipLayout.MarketActionCallBack {
      override fun forDetail() {
      }

      override fun onClosed() {
      }
    })
    // The spinner is cleared in onMessageListReceived when the page arrives.
    gnetChatSrl.setOnRefreshListener {
      loadMore()
    }
    gnetChatBarBack.setOnClickListener {
      onBackPressed()
    }
    // Any earlier dialog is dismissed with state loss allowed, so a tap after state saving does
    // not throw. A fresh dialog is shown, filled with all messages, and everything is marked read.
    gnetChatBarBroadcast.setNoDoubleClickListener {
      teamMessagesDialog?.dismissAllowingStateLoss()
      teamMessagesDialog = TeamMessagesDialog()
      teamMessagesDialog?.show(supportFragmentManager, TeamMessagesDialog::class.simpleName)
      teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
      meetingBroadcastViewModel.setBroadcastMessagesAllRead()
    }
    // popupView is also the key passed when the listener is removed in onDestroy.
    KeyboardUtils.registerSoftInputChangedListener(window, popupView, autoSrcroll2EndListener)

    meetingBroadcastViewModel.checkTeamMessagesUnreadState()
  }

  override fun initView() {
    gnetChatActionBar.bindSmileyPanel(gnetChatSmiley)
    gnetChatRv.layoutManager = LinearLayoutManager(this)
    // When the adapter reports a data change at a position, the date line shows that item's date.
    chatListAdapter = ChatListAdapter().apply {
      setDataScrollCallBack(object : ChatListAdapter.Companion.DataScrollCallBack {
        override fun onDataChanged(position: Int) {
          updateSticky(position)
        }
      })
    }
    // Starts as today's date in yyyy-MM-dd form until the list reports an item.
    gnetChatDate.text = DateUtil.getDateTime("yyyy-MM-dd", Date())
    gnetChatRv.adapter = chatListAdapter
    hideStatusWhenLandscape2()
  }

  private val popupView by lazy {
    BottomPopupView(this)
  }

  /**
   * Any keyboard height change, opening or closing, scrolls the list to its end.
   */
  private val autoSrcroll2EndListener = object : KeyboardUtils.OnSoftInputChangedListener {
    override fun onSoftInputChanged(height: Int) {
      chatListAdapter?.scrollToEnd(8)
    }
  }

  /**
   * A session id of 0 marks the public chat.
   */
  fun isPublicChat() = chatViewModel.getSessionId() == 0L

  private fun goRegister() {
    SystemUtils.goBrowser(this, chatViewModel.getRegisterUrl())
  }

  override fun onDestroy() {
    super.onDestroy()
    KeyboardUtils.removeLayoutChangeListener(window.decorView, popupView)
  }

  override fun onResume() {
    super.onResume()
    checkRegisterTip()
  }

  override fun showToast(strRes: Int) {
    showToast(getString(strRes))
  }

  override fun showToast(msg: String) {
    QsToast.showLastShort(this, msg)
  }

  /**
   * Lets chatLayout pad for system bars, then sets a transparent status bar with dark font unless
   * the skin is dark, and keyboard handling on. Both orientations get the same setup, and a null
   * immersionBar skips it.
   */
  private fun hideStatusWhenLandscape2() {
    chatLayout.fitsSystemWindows = true
    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      //竖屏
      immersionBar?.statusBarDarkFont(!SkinManager.isDark())
          ?.transparentStatusBar()
          ?.keyboardEnable(true)
          ?.init()
    } else {
      immersionBar?.statusBarDarkFont(!SkinManager.isDark())
          ?.transparentStatusBar()
          ?.keyboardEnable(true)
          ?.init()
    }
  }

  /**
   * The offset is the number of rows already shown; for example, with 20 rows this requests
   * getMessageList(20). Without an adapter it falls back to 0.
   */
  private fun loadMore() {
    chatViewModel.getMessageList(chatListAdapter?.itemCount?.toLong() ?: 0L)
  }

  /**
   * Every response stops the spinner. loadType 1 replaces the list, and any other value is passed
   * to the adapter's loadMore.
   */
  private fun onMessageListReceived(chatListResult: MeetingChatListResult) {
    gnetChatSrl.isRefreshing = false
    if (chatListResult.loadType == 1) {
      chatListAdapter?.initData(chatListResult.chatList)
    } else {
      chatListAdapter?.loadMore(chatListResult.chatList)
    }
  }

  /**
   * Rebinds every row so red packet items redraw with their current state.
   */
  fun updateRedPacketStatus() {
    chatListAdapter?.notifyDataSetChanged()
  }

  /**
   * The input is cleared only on reported success, so text that failed to send stays for a retry.
   */
  private fun sendMessage(msgContent: String) {
    val sendSuccess = chatViewModel.sendMessage(msgContent)
    if (sendSuccess) {
      gnetChatActionBar.setMessage("")
    }
  }

  /**
   * Allowed gives an empty message. Otherwise isMax picks the conference-max text, and if it is
   * false the host-forbidden text is used with the host role name replaced where needed.
   */
  private fun setAllowChatStatus(allowChat: Boolean,isMax : Boolean = false) {
    val errorMsg = if (allowChat) "" else if (isMax) getString(R_2.string.gnet_chat_forbidden_conf_max) else
      getString(R_2.string.gnet_chat_forbidden_by_host).replaceHostRoleNameIfNeeded()
    gnetChatActionBar.setChatEnabled(allowChat, errorMsg)
  }

  /**
   * Shows the tip before filling it; the view model loads the icon into marketIcon, and null
   * content passes null for both the image and the words.
   */
  private fun updateMarketContent(marketMessage: MarketMessage) {
    gnetChatMarketTip.show()
    chatViewModel.loadMarketIcon(
        gnetChatMarketTip.marketIcon,
        marketMessage.content?.imgUrl
    )
    gnetChatMarketTip.setMarketContent(marketMessage.content?.words)
  }

  /**
   * An empty or out-of-range item leaves the date line unchanged.
   */
  private fun updateSticky(position: Int) {
    chatListAdapter?.getItem(position)?.run {
      gnetChatDate.text = msgDate
    }
  }

}
