package com.cydelix.meeting.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.component.model.QSBarrageMessage
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ConfigService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Meeting messages for the in-meeting and chat screens: the unread count of the web chat (reported
 * by the messenger) and the barrage history loaded once the meeting screen is shown.
 */
class MessageViewModel : BaseViewModel(), MessageListener {

    private val webChatUnReadCount = MutableLiveData<Long>()

    /** The chat history shown in the barrage; posted by handleBarrageData. */
    val barrageHistoryLiveData = MutableLiveData<List<QSBarrageMessage>>()

    init {
        MessageService.addMessageListener(this)
    }

    fun getWebChatUnReadCountLiveData(): LiveData<Long> = webChatUnReadCount

    /** The web chat of roomId has been read (opened or switched away from). */
    fun clearWebChatUnReadCount(roomId: Long) {
        LogUtil.i(TAG, "clearWebChatUnReadCount roomId=$roomId")
        webChatUnReadCount.postValue(0L)
    }

    /** Loads the chat history into the barrage when the meeting has the barrage. */
    suspend fun handleBarrageData() {
        if (!ConfigService.isBarrageEnable()) {
            return
        }
        val messages = suspendCoroutine { cont -> MessageService.getHistoryMessages { cont.resume(it) } }
        LogUtil.i(TAG, "handleBarrageData size=${messages.size}")
        barrageHistoryLiveData.postValue(messages)
    }

    override fun onWebChatUnReadCountChanged(webChatUnReadCount: Long) {
        this.webChatUnReadCount.postValue(webChatUnReadCount)
    }

    override fun onCleared() {
        MessageService.removeMessageListener(this)
        super.onCleared()
    }

    companion object {
        private const val TAG = "MessageViewModel"
    }
}
