/*
 * Connects LiveBarrageRecyclerView to IBarrageLayout. Each LiveBarrageModel is copied field by
 * field into a QSBarrageMessage and then handed to the base class's own add or set-list methods.
 * Chat-room messages already come as QSBarrageMessage, so they are passed on unchanged as a
 * mutable copy. Calls to set the click listener and the unread count are accepted but do nothing.
 */
package com.cydelix.barrage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sellelor.component.barrage.LiveBarrageRecyclerView
import com.sellelor.component.model.QSBarrageMessage
import com.cydelix.barrage.model.LiveBarrageModel

class QSLiveBarrageView constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LiveBarrageRecyclerView(context, attrs), IBarrageLayout {
    /**
     * Copies the same six fields as initMessages, so a field added to one mapping must also be
     * added to the other.
     */
    override fun addMessage(messageModel: LiveBarrageModel) {
        val qsmsg = QSBarrageMessage()
        qsmsg.uuid = messageModel.uuid
        qsmsg.message = messageModel.message.toString()
        qsmsg.role = messageModel.role
        qsmsg.nickName = messageModel.nickName
        qsmsg.templateRole = messageModel.templateRole
        qsmsg.templateRoleName = messageModel.templateRoleName
        // This resolves to the base overload that takes a QSBarrageMessage, not to this method, so
        // it does not recurse.
        addMessage(qsmsg)
    }

    override fun deleteMessage(msgId: String) {
        removeMessage(msgId)
    }

    override fun initChatRoomMessages(messageList: List<QSBarrageMessage>) {
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // view.
        setMessageList(messageList.toMutableList())
    }

    override fun initMessages(messageList: List<LiveBarrageModel>) {
        val list = ArrayList<QSBarrageMessage>()
        for (messageModel in messageList) {
            val qsmsg = QSBarrageMessage()
            qsmsg.uuid = messageModel.uuid
            qsmsg.message = messageModel.message.toString()
            qsmsg.role = messageModel.role
            qsmsg.nickName = messageModel.nickName
            qsmsg.templateRole = messageModel.templateRole
            qsmsg.templateRoleName = messageModel.templateRoleName
            list.add(qsmsg)
        }
        // Sets the whole converted list in one call rather than adding messages one at a time.
        setMessageList(list)
    }

    override fun onPosChanged() {
        onPositionChanged()
    }

    override fun setAnnouncementData(announcement: String) {
        setAnnouncement(announcement)
    }

    override fun setOnMessageClickListener(clickListener: View.OnClickListener) {}

    override fun setNewMessageCount(count: Int) {}

    override fun setAnnouncementOnClick(onClick: () -> Unit) {
        setAnnouncementClickCallback(onClick)
    }

}
