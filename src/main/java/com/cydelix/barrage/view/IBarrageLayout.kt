/*
 * Defines what a barrage view must do so callers can load, append and delete messages and set the
 * announcement without depending on a concrete view class.
 */
package com.cydelix.barrage.view

import android.view.View
import com.sellelor.component.model.QSBarrageMessage
import com.cydelix.barrage.model.LiveBarrageModel

interface IBarrageLayout {
    /** View点击事件监听 */
    fun setOnMessageClickListener(clickListener: View.OnClickListener)

    /** 初始化数据 */
    fun initMessages(messageList: List<LiveBarrageModel>)

    fun initChatRoomMessages(messageList: List<QSBarrageMessage>)

    /** 新增数据 */
    fun addMessage(messageModel: LiveBarrageModel)

    /** 删除数据 */
    fun deleteMessage(msgId: String)

    /** 更新未读消息数 */
    fun setNewMessageCount(count: Int)

    fun setAnnouncementData(announcement: String)

    fun onPosChanged()

    fun setAnnouncementOnClick(onClick: () -> Unit)

    /**
     * The default body does nothing, so implementers may ignore picture clicks.
     */
    fun setBarrageAction(barrageAction: IBarrageAction) {}
}
