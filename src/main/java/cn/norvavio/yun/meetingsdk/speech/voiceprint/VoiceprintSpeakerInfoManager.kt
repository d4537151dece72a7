/*
 * Keeps speaker details for voiceprint speaker ids in a process-wide cache and fetches missing
 * ones in batches. getOrFetch answers from the cache or queues the id, and each queued id restarts
 * a 200 ms timer on a worker HandlerThread that is created lazily. When the timer fires,
 * dispatchBatchQuery hands the queued ids to the query sender in chunks. Results come back through
 * onSpeakerInfoResult, which fills the cache and tells the listener on the main thread. clear
 * resets all state and stops the worker thread.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

import cn.norvavio.yun.meetingbase.util.LogUtil

import java.util.concurrent.ConcurrentHashMap

object VoiceprintSpeakerInfoManager {

    private const val TAG = "VpSpeakerInfoMgr"

    /**
     * Each new id cancels the waiting dispatch and starts the 200 ms wait again, so ids asked for
     * within 200 ms of each other go out together.
     */
    private const val DEBOUNCE_DELAY_MS = 200L

    /**
     * Caps the ids per querySender call; for example, 70 queued ids go out as chunks of 32, 32 and
     * 6.
     */
    private const val MAX_BATCH_SIZE = 32

    data class SpeakerInfo(
        val voiceprintSpeakerId: String,
        val userId: Long,
        val userName: String,
        val userAvatar: String
    )

    private val cache = ConcurrentHashMap<String, SpeakerInfo>()

    /**
     * Ids that have been requested but not yet answered; getOrFetch does not queue these again.
     */
    private val pendingIds: MutableSet<String> =
        java.util.Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Ids that are queued but not yet handed to querySender; dispatchBatchQuery drains it.
     */
    private val batchIds: MutableSet<String> =
        java.util.Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Tags only the debounced dispatch, so removeCallbacksAndMessages with this token cancels that
     * and nothing else.
     */
    private val DEBOUNCE_TOKEN = Any()

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var querySender: ((List<String>) -> Unit)? = null

    interface OnSpeakerInfoUpdateListener {
        fun onSpeakerInfoUpdated(updatedIds: List<String>)
    }

    private var updateListener: OnSpeakerInfoUpdateListener? = null

    fun setQuerySender(sender: (List<String>) -> Unit) {
        querySender = sender
    }

    fun setUpdateListener(listener: OnSpeakerInfoUpdateListener?) {
        updateListener = listener
    }

    fun getFromCache(voiceprintSpeakerId: String): SpeakerInfo? {
        return cache[voiceprintSpeakerId]
    }

    /**
     * Returns null both when the lookup has just been queued and when it is already in flight; the
     * data arrives later through the update listener.
     */
    fun getOrFetch(voiceprintSpeakerId: String): SpeakerInfo? {
        LogUtil.d(TAG, "getOrFetch id=$voiceprintSpeakerId")
        val cached = cache[voiceprintSpeakerId]
        if (cached != null) return cached

        // 已在拉取中，忽略（避免短时间内对同一 id 重复请求）
        if (pendingIds.contains(voiceprintSpeakerId)) return null

        // 标记为正在拉取，加入批量拉取列表，并调度防抖批量拉取
        pendingIds.add(voiceprintSpeakerId)
        batchIds.add(voiceprintSpeakerId)
        scheduleBatchQuery()
        return null
    }

    /**
     * Entries with an empty id are skipped; every other entry is cached even if it was never
     * requested, and the listener gets the list of stored ids.
     */
    fun onSpeakerInfoResult(speakers: List<SpeakerInfo>) {
        if (speakers.isEmpty()) return
        val updated = mutableListOf<String>()
        for (speaker in speakers) {
            val id = speaker.voiceprintSpeakerId
            if (id.isEmpty()) continue
            cache[id] = speaker
            pendingIds.remove(id)
            updated.add(id)
            LogUtil.d(TAG, "cached speaker: id=$id, name=${speaker.userName}")
        }
        if (updated.isNotEmpty()) {
            // The list is built here and read on the main thread, and it is not changed after the
            // post.
            mainHandler.post { updateListener?.onSpeakerInfoUpdated(updated) }
        }
    }

    private fun scheduleBatchQuery() {
        val h = ensureHandler()
        h.removeCallbacksAndMessages(DEBOUNCE_TOKEN)
        val at = SystemClock.uptimeMillis() + DEBOUNCE_DELAY_MS
        h.postAtTime({ dispatchBatchQuery() }, DEBOUNCE_TOKEN, at)
    }

    /**
     * Runs on the worker thread after the debounce delay.
     */
    private fun dispatchBatchQuery() {
        if (batchIds.isEmpty()) return
        val snapshot = ArrayList(batchIds)
        // Removes only the ids in the snapshot, so ids added by getOrFetch during this pass stay
        // queued for the next dispatch.
        batchIds.removeAll(snapshot.toSet())
        snapshot.chunked(MAX_BATCH_SIZE).forEach { chunk ->
            LogUtil.d(TAG, "dispatchBatchQuery ids=$chunk")
            try {
                querySender?.invoke(chunk)
            } catch (e: Exception) {
                LogUtil.e(TAG, "dispatchBatchQuery error: ${e.message}")
                // 移除这些 pending，以便在后续重试时可以再次请求
                pendingIds.removeAll(chunk.toSet())
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single worker thread; it shares the
     * object's lock with clear.
     */
    @Synchronized
    private fun ensureHandler(): Handler {
        val existing = handler
        if (existing != null) return existing
        val t = HandlerThread("VpSpeakerInfoWorker").apply { start() }
        handlerThread = t
        val h = Handler(t.looper)
        handler = h
        return h
    }

    /**
     * After clear, querySender and the listener must be set again, and the next getOrFetch starts
     * a new worker thread.
     */
    @Synchronized
    fun clear() {
        LogUtil.d(TAG, "clear")
        cache.clear()
        pendingIds.clear()
        batchIds.clear()
        handler?.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        querySender = null
        updateListener = null
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
    }
}
