/*
 * Builds the whole view in code: a RecyclerView fills the frame and two TextViews overlay it, the
 * announcement at the top and the new-message count at the bottom. Every call that fills or grows
 * the list ends in scrollToLast, and onPosChanged scrolls again when the host asks. Chat-room
 * messages are copied into LiveBarrageModel rows so that both sources go through initMessages.
 */
package com.cydelix.barrage.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.model.QSBarrageMessage
import com.cydelix.barrage.adapter.LiveBarrageAdapter
import com.cydelix.barrage.model.LiveBarrageModel

/**
 * The barrage list of the live room when chat review is off: the messages in a list that keeps
 * the newest at the bottom, an announcement line above it and a new-message count below it.
 */
class LiveBarrageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IBarrageLayout {

    private val adapter = LiveBarrageAdapter()
    private val recyclerView = RecyclerView(context)
    private val announcementView = TextView(context)
    private val newMessageView = TextView(context)

    init {
        // stackFromEnd makes a short list sit against the bottom edge, where scrollToLast also
        // leaves the newest row.
        recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        // The list is added first because a FrameLayout draws later children on top, so the
        // announcement and the count appear over it.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        announcementView.visibility = View.GONE
        addView(announcementView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        newMessageView.visibility = View.GONE
        addView(newMessageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * The click goes to the new-message count view, not to the rows; row actions reach the adapter
     * through setBarrageAction.
     */
    override fun setOnMessageClickListener(clickListener: View.OnClickListener) {
        newMessageView.setOnClickListener(clickListener)
    }

    override fun initMessages(messageList: List<LiveBarrageModel>) {
        adapter.setItems(messageList.toMutableList())
        scrollToLast()
    }

    override fun initChatRoomMessages(messageList: List<QSBarrageMessage>) {
        initMessages(messageList.map { msg ->
            LiveBarrageModel().apply {
                uuid = msg.uuid
                message = msg.message
                role = msg.role
                nickName = msg.nickName
                templateRole = msg.templateRole
                templateRoleName = msg.templateRoleName
                // A message with no content type is stored as type 0.
                msgContentType = msg.msgContentType ?: 0
            }
        })
    }

    override fun addMessage(messageModel: LiveBarrageModel) {
        adapter.addList(mutableListOf(messageModel))
        scrollToLast()
    }

    override fun deleteMessage(msgId: String) {
        // indexOfFirst gives -1 when no row has this uuid, and that index is passed to the adapter
        // unchanged.
        adapter.delete(adapter.getItems().indexOfFirst { it.uuid == msgId })
    }

    override fun setNewMessageCount(count: Int) {
        newMessageView.text = count.toString()
        // A count of 0 or below hides the view; 3 shows "3".
        newMessageView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun setAnnouncementData(announcement: String) {
        announcementView.text = announcement
        announcementView.visibility = if (announcement.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onPosChanged() {
        scrollToLast()
    }

    override fun setAnnouncementOnClick(onClick: () -> Unit) {
        announcementView.setOnClickListener { onClick() }
    }

    override fun setBarrageAction(barrageAction: IBarrageAction) {
        adapter.setBarrageAction(barrageAction)
    }

    private fun scrollToLast() {
        // The guard stops an empty list from scrolling to position -1; with 5 rows the target is
        // index 4.
        if (adapter.itemCount > 0) recyclerView.scrollToPosition(adapter.itemCount - 1)
    }
}
