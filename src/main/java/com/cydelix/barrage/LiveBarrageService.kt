/*
 * Answers chat-moderation questions (review mode, own mute, mute-all) from chat-queue values read
 * through the messenger, keeps a local sensitive-word list loaded from the live server, and
 * submits messages for review. setMessenger supplies the messenger; until it is set, the review
 * flag stays false, the mute checks return false and review requests carry empty ids.
 * setLiveServerUrl sets the base URL and then starts the sensitive-word load, so the word list
 * stays empty until that request succeeds. Network and queue work runs inside launch blocks, so
 * callers get results only through callbacks or suspend returns.
 */
package com.cydelix.barrage

import com.sellelor.common.utils.LogUtil
import com.sellelor.component.model.QSBarrageMessage
import com.cydelix.barrage.model.ChatReviewReq
import com.cydelix.barrage.model.ChatReviewReqData
import com.cydelix.barrage.model.SensitiveWordReq
import com.cydelix.messenger.IMeetingMessenger
import com.cydelix.messenger.MessageService
import com.cydelix.service.ConfigService
import com.cydelix.service.base.BaseService
import org.json.JSONObject
import java.util.UUID
import kotlinx.coroutines.launch

class LiveBarrageService : BaseService() {
    companion object {

        const val CHAT_MUTE = "chat_mute"

        const val CHAT_DELETE = "chat_delete"
        const val CHAT_REVIEW = "chat_review"
        const val CHAT_MUTE_ALL = "mute_all"

        private const val TAG = "BarrageService"
    }

    private var messenger: IMeetingMessenger? = null

    fun setMessenger(messenger: IMeetingMessenger?) {
        this.messenger = messenger
    }

    override fun release() {
        super.release()
    }

    /**
     * Reads the review flag asynchronously; the cached flag becomes true only when the queue value
     * is exactly "1", so a missing messenger or any other value switches review off before the
     * callback receives it.
     */
    internal fun updateChatReview(callback: ((Boolean) -> Unit)?) {
        launch {
            val isChatReview = messenger?.getChatQueue(CHAT_REVIEW, 1)
            LogUtil.i(TAG, "${CHAT_REVIEW} ${isChatReview}")
            this@LiveBarrageService.isChatReview = "1".equals(isChatReview)
            callback?.invoke(this@LiveBarrageService.isChatReview)
        }
    }

    fun getHistoryMessages(callback: (List<QSBarrageMessage>) -> Unit) {
        MessageService.getHistoryMessages { callback.invoke(it) }
    }

    /**
     * Written only by updateChatReview and false until that has run.
     */
    private var isChatReview = false

    fun isChatReviewEnabled(): Boolean {
        // Chat review does not apply when the own role is not 0
        val initParam = messenger?.initParam
        // For example, role 0 with the flag set gives true, and role 2 gives false whatever the
        // flag; with no messenger, initParam is null and only the cached flag decides.
        return !(initParam != null && initParam.role != 0) && isChatReview
    }


    suspend fun isSelfMuted(): Boolean {
        val mutedListText = messenger?.getChatQueue(CHAT_MUTE) ?: return false
        val mutedList = JSONObject(mutedListText).keys()
        val accId = messenger?.initParam?.accId ?: return false
        while (mutedList.hasNext()) {
            // Keys are matched by substring, so a key that merely contains the account id, such as
            // "u123" for id "123", also counts as muted.
            if (mutedList.next().contains(accId)) {
                return true
            }
        }
        return false
    }

    suspend fun isAllMuted(): Boolean {
        // Muting everyone does not apply when the own role is not 0
        val initParam = messenger?.initParam
        if (initParam != null && initParam.role != 0) return false

        val allMuted = messenger?.getChatQueue(CHAT_MUTE_ALL, 1) ?: return false
        return try {
            // "1" or "01" gives true; a non-numeric value such as "true" throws and counts as not
            // muted.
            allMuted.toInt() == 1
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Appended to by initSensitiveWords, so calling it again adds the list a second time.
     */
    private var sensitiveWords = mutableListOf<String>()

    fun isMessageSensitive(message: String): Boolean {
        for (word in sensitiveWords) {
            // Case-insensitive substring match, so "BAD" inside "notbadatall" is flagged.
            if (message.contains(word, true)) {
                return true
            }
        }
        return false
    }

    fun sendChatReviewMessage(message: String): String {
        // The id is returned at once, before the request is sent, and the same id is written to
        // both msgId and the ext uuid.
        val msgId = UUID.randomUUID().toString()
        launch {
            val param = messenger?.initParam
            val data = ChatReviewReqData()
            data.attach = message
            // Missing parameters become empty strings and the request is still sent.
            data.fromAccid = param?.accId ?: ""
            data.msgId = msgId
            data.roomid = param?.roomId?.toString() ?: ""
            val ext = JSONObject()
            ext.put("name", param?.selfName ?: "")
            ext.put("uuid", msgId)
            ext.put("phone", ConfigService.self?.mobile ?: "")
            ext.put("email", ConfigService.self?.email ?: "")
            ext.put("role", "")

            data.ext = ext.toString()

            val req = ChatReviewReq()
            req.data = data
            try {
                LiveAPI.liveRequestService.chatReviewSend(req)
            } catch (e: Exception) {
                // Failures are only logged; the caller has already received the id and is not
                // told.
                LogUtil.i(TAG, e.localizedMessage)
            }
        }
        return msgId
    }

    internal fun initSensitiveWords() {
        launch {
            try {
                // Without command-line config the customer code is sent empty.
                val req = SensitiveWordReq(customer_code = ConfigService.cmdline?.customerCode ?: "")
                val result =
                    LiveAPI.liveRequestService.sensitiveWords(req)
                if (result.isSuccess()) {
                    result.data?.apply {
                        sensitiveWords.addAll(this)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.e(TAG, e.cause.toString(), e)
            }
        }
    }

    fun setLiveServerUrl(url: String) {
        var tmp = url.trim()
        // Always talk to the live server over HTTPS
        if (tmp.startsWith("http://", true)) {
            tmp = "https://${tmp.substring(7)}"
        }
        LiveAPI.setBaseUrl(tmp)
        // Runs after setBaseUrl so the word list is requested from the new server.
        initSensitiveWords()
    }
}
