/*
 * Tracks standalone page opens from request to teardown, with all bookkeeping kept in one registry
 * of pending opens and live pages. A host calls requestOpen on the main thread, which stores a
 * pending entry and posts a callback telling the host to create the page. The host then reports
 * the result through onPageCreated or onPageCreationFailed, which moves the request into a live
 * page entry or clears it. Later lifecycle calls look the page up by its page ID, and only
 * onPageRemoved deletes the entry. Every registry read or write runs on the main thread, either
 * inline or posted through mainHandler.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.os.Handler
import android.os.Looper
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

object MeetlessMobilePageCoordinator {
    private const val TAG = "MeetlessPageCoordinator"

    /**
     * Queues work onto the main looper, so callbacks from other threads reach the registry on the
     * main thread only.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts at 0 and is read with incrementAndGet, so the first request ID is 1 and 0 stays free
     * to mean "rejected".
     */
    private val requestIdCounter = AtomicLong(0)

    /**
     * Used only when UUID generation throws, giving IDs such as meetless-host-1, then
     * meetless-host-2.
     */
    private val fallbackHostCounter = AtomicLong(0)

    /**
     * Holds pending opens, indexed by request ID and host ID, and live pages, indexed by page ID
     * and request ID.
     */
    private val registry = MeetlessMobileEntryStore<OpenEntry, PageEntry>()

    @JvmStatic
    fun generateHostId(): String {
        // A random UUID is the normal result. If it throws, a counter-based ID is logged and
        // returned instead, so callers always get a non-empty string.
        return try {
            UUID.randomUUID().toString()
        } catch (t: Throwable) {
            val fallback = "meetless-host-${fallbackHostCounter.incrementAndGet()}"
            LogUtil.i(TAG, "[宿主初始化] 生成宿主ID异常，已使用降级值：宿主ID=$fallback，异常类型=${t.javaClass.simpleName}")
            fallback
        }
    }

    fun requestSummary(request: OpenRequest): String = describeRequest(request)

    fun sourceSummary(source: MeetlessMobileOpenSource): String = describeSource(source)

    /**
     * Data-class equality covers all four fields. onPageCreated relies on this to tell whether the
     * request it was handed is still the pending one.
     */
    data class OpenRequest(
        val requestId: Long,
        val hostId: String,
        val sessionKey: String,
        val source: MeetlessMobileOpenSource
    ) {
        override fun toString(): String {
            return "OpenRequest(requestId=$requestId, hostId=$hostId, sessionKey=$sessionKey, source=$source)"
        }
    }

    /**
     * onOpenAuthorized is invoked from notifyHostToCreate with the accepted request, and the host
     * builds its page there.
     */
    abstract class HostController {
        abstract fun onOpenAuthorized(request: OpenRequest)

        open fun onOpenCancelled(request: OpenRequest) {
        }
    }

    interface CoordinatorPage {
        val coordinatorPageId: String
    }

    /**
     * Holds the page weakly, so the registry does not keep a destroyed page alive. Lookups treat a
     * cleared reference as stale.
     */
    private data class PageEntry(
        val pageId: String,
        val request: OpenRequest,
        val controller: WeakReference<CoordinatorPage>
    ) {
        override fun toString(): String {
            return "PageEntry(pageId=$pageId, request=$request, controller=$controller)"
        }
    }

    /**
     * Holds the host weakly. If the host is collected before the posted notification runs, the
     * request is dropped.
     */
    private data class OpenEntry(
        val request: OpenRequest,
        val hostController: WeakReference<HostController>
    ) {
        override fun toString(): String {
            return "OpenEntry(request=$request, hostController=$hostController)"
        }
    }

    @JvmStatic
    fun requestOpen(
        hostId: String?,
        sessionKey: String?,
        source: MeetlessMobileOpenSource?,
        hostController: HostController?
    ): Long {
        // Trimming means that null, empty and whitespace-only values all count as missing.
        val normalizedHostId = hostId?.trim().orEmpty()
        val normalizedSessionKey = sessionKey?.trim().orEmpty()
        if (normalizedHostId.isEmpty() || normalizedSessionKey.isEmpty() || source == null || hostController == null) {
            LogUtil.i(
                TAG,
                "[打开请求] 参数无效，已安全拒绝：宿主ID是否存在=${normalizedHostId.isNotEmpty()}，会话标识是否存在=${normalizedSessionKey.isNotEmpty()}，来源=${if (source != null) describeSource(source) else "空"}，宿主回调是否存在=${hostController != null}"
            )
            // 0 is returned for any rejected request and is never issued as a real ID, so callers
            // can test against it.
            return 0L
        }
        // The registry is only used on the main thread, so off-thread open requests are refused
        // rather than posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.i(TAG, "[打开请求] 非主线程调用，已安全拒绝：来源=${describeSource(source)}")
            return 0L
        }
        val request = OpenRequest(
            requestId = requestIdCounter.incrementAndGet(),
            hostId = normalizedHostId,
            sessionKey = normalizedSessionKey,
            source = source
        )
        val openEntry = OpenEntry(
            request = request,
            hostController = WeakReference(hostController)
        )
        // The entry is stored before the notification is posted, so notifyHostToCreate can find
        // it, and a later cancel can remove it first.
        registry.putOpenEntry(
            requestId = request.requestId,
            hostId = request.hostId,
            entry = openEntry
        )
        LogUtil.i(
            TAG,
            "[打开请求] 已接受独立页面创建：${describeRequest(request)}，待创建数量=${registry.openCount}，存活页面数量=${registry.pageCount}"
        )
        // The notification is posted, not called directly, so the caller receives the request ID
        // before onOpenAuthorized runs. If the post fails, the entry is withdrawn and 0 is
        // returned.
        if (!postSafely("通知宿主创建页面") { notifyHostToCreate(request.requestId) }) {
            registry.removeOpenEntry(request.requestId)
            return 0L
        }
        return request.requestId
    }

    @JvmStatic
    fun cancelPendingOpen(hostId: String?) {
        val normalizedHostId = hostId?.trim().orEmpty()
        if (normalizedHostId.isEmpty()) {
            return
        }
        val task = {
            val removedEntries = registry.removeOpenEntriesForHost(normalizedHostId)
            LogUtil.i(
                TAG,
                "[宿主销毁] 已取消待创建请求：数量=${removedEntries.size}，剩余待创建数量=${registry.openCount}"
            )
        }
        // This pattern recurs below: on the main thread the task runs inline; otherwise it is
        // posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("取消已销毁宿主的页面请求", task)
        } else {
            postSafely("取消已销毁宿主的页面请求", task)
        }
    }

    @JvmStatic
    fun onPageCreated(request: OpenRequest?, fragment: MeetlessMobileWebViewFragment?) {
        if (request == null || fragment == null) {
            // A known request with no page counts as a failed creation, so its pending entry is
            // cleared.
            if (request != null) {
                onPageCreationFailed(request.requestId, request.source)
            }
            LogUtil.i(
                TAG,
                "[页面创建] 登记参数无效：请求是否存在=${request != null}，页面控制器是否存在=${fragment != null}"
            )
            return
        }
        // The page ID is read on the calling thread before any posting. Any exception here is
        // treated as a failed creation.
        val pageId = try {
            fragment.coordinatorPageId.trim()
        } catch (t: Throwable) {
            LogUtil.i("MeetlessPageCoordinator", "[页面创建] 读取页面ID异常：异常类型=${t.javaClass.simpleName}")
            onPageCreationFailed(request.requestId, request.source)
            return
        }
        if (pageId.isEmpty()) {
            LogUtil.i("MeetlessPageCoordinator", "[页面创建] 页面ID为空，创建失败：${describeRequest(request)}")
            onPageCreationFailed(request.requestId, request.source)
            return
        }
        val task = {
            val openEntry = registry.removeOpenEntry(request.requestId)
            if (openEntry?.request != request) {
                LogUtil.i(TAG, "[回调丢弃] 页面创建请求已失效：${requestSummary(request)}")
            } else {
                val pageEntry = PageEntry(
                    pageId = pageId,
                    request = request,
                    controller = WeakReference(fragment)
                )
                // An existing page with the same ID is never overwritten. The pending entry is
                // already gone, so this request ends up neither pending nor live.
                if (!registry.tryPutPageEntry(
                        pageId = pageId,
                        requestId = request.requestId,
                        entry = pageEntry
                    )
                ) {
                    LogUtil.i(TAG, "[页面创建] 页面ID重复，拒绝覆盖已有记录：页面ID=$pageId")
                } else {
                    LogUtil.i(
                        TAG,
                        "[页面创建] Fragment 已登记：${requestSummary(request)}，存活页面数量=${registry.pageCount}"
                    )
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("登记新页面", task)
        } else {
            postSafely("登记新页面", task)
        }
    }

    @JvmStatic
    fun onPageCreationFailed(requestId: Long, source: MeetlessMobileOpenSource?) {
        // IDs of 0 or below are never issued by requestOpen, so there is nothing to clean up.
        if (requestId <= 0L) {
            return
        }
        val task = {
            val removedOpenEntry = registry.removeOpenEntry(requestId)
            val removedPageEntry = registry.removePageEntryByRequestId(requestId)
            val message = when {
                removedOpenEntry != null -> "[页面创建] 创建失败，已清理独立请求：${requestSummary(removedOpenEntry.request)}"
                removedPageEntry != null -> "[页面创建] 已登记页面事务失败，已清理页面记录：${requestSummary(removedPageEntry.request)}"
                else -> "[回调丢弃] 页面创建失败回调已过期：请求ID=$requestId，来源=${if (source != null) sourceSummary(source) else "空"}"
            }
            LogUtil.i(TAG, message)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("处理页面创建失败", task)
        } else {
            postSafely("处理页面创建失败", task)
        }
    }

    @JvmStatic
    fun onPageActive(pageId: String?) {
        val normalizedPageId = pageId?.trim().orEmpty()
        if (normalizedPageId.isEmpty()) {
            return
        }
        val task = {
            val pageEntry = registry.getPageEntry(normalizedPageId)
            if (pageEntry?.controller?.get() == null) {
                LogUtil.i(TAG, "[回调丢弃] 页面激活 回调已过期：页面ID=$normalizedPageId")
            } else {
                LogUtil.i(TAG, "[页面激活] Web 页面已可用：${requestSummary(pageEntry.request)}")
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("页面激活", task)
        } else {
            postSafely("页面激活", task)
        }
    }

    @JvmStatic
    fun onPageClosing(pageId: String?, reason: String?) {
        // For example, a null or "  " reason becomes "unknown", which reasonLabel maps to its
        // fallback label.
        val normalizedReason = reason?.trim().orEmpty().ifEmpty { "unknown" }
        val normalizedPageId = pageId?.trim().orEmpty()
        if (normalizedPageId.isEmpty()) {
            return
        }
        val task = {
            val pageEntry = registry.getPageEntry(normalizedPageId)
            if (pageEntry?.controller?.get() == null) {
                LogUtil.i(TAG, "[回调丢弃] 页面关闭 回调已过期：页面ID=$normalizedPageId")
            } else {
                LogUtil.i(
                    TAG,
                    "[页面关闭] 已开始：原因=${reasonLabel(normalizedReason)}，原始原因=$normalizedReason，${requestSummary(pageEntry.request)}"
                )
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("页面关闭", task)
        } else {
            postSafely("页面关闭", task)
        }
    }

    @JvmStatic
    fun onPageRemoved(pageId: String?) {
        val normalizedPageId = pageId?.trim().orEmpty()
        if (normalizedPageId.isEmpty()) {
            return
        }
        val task = {
            val pageEntry = registry.removePageEntry(normalizedPageId)
            if (pageEntry == null) {
                LogUtil.i(TAG, "[回调丢弃] 页面移除回调已过期：页面ID=$normalizedPageId")
            } else {
                LogUtil.i(
                    TAG,
                    "[页面移除] Fragment 已销毁：${requestSummary(pageEntry.request)}，存活页面数量=${registry.pageCount}"
                )
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("处理页面移除完成", task)
        } else {
            postSafely("处理页面移除完成", task)
        }
    }

    private fun notifyHostToCreate(requestId: Long) {
        // The entry may already be gone if cancelPendingOpen or a failure ran between the post and
        // this call. In that case nothing happens.
        val openEntry = registry.getOpenEntry(requestId) ?: return
        val hostController = openEntry.hostController.get()
        if (hostController == null) {
            registry.removeOpenEntry(requestId)
            LogUtil.i("MeetlessPageCoordinator", "[页面创建] 目标宿主已销毁，取消创建：${describeRequest(openEntry.request)}")
            return
        }
        val notifyTask = { hostController.onOpenAuthorized(openEntry.request) }
        // If the host callback throws, the pending entry is dropped so it does not stay in the
        // registry.
        if (!runSafely("通知宿主创建页面", notifyTask)) {
            registry.removeOpenEntry(requestId)
        }
    }

    private fun describeRequest(request: OpenRequest): String {
        return "请求ID=${request.requestId}，来源=${describeSource(request.source)}"
    }

    private fun describeSource(source: MeetlessMobileOpenSource): String {
        return when (source) {
            MeetlessMobileOpenSource.IN_MEETING_ASSISTANT -> "会中智能助手"
            MeetlessMobileOpenSource.HOME_AI_CUSTODY -> "首页智能托管"
        }
    }

    /**
     * Four known reason codes get their own labels, and any other string, including "unknown",
     * gets the fallback label.
     */
    private fun reasonLabel(reason: String): String {
        return when (reason) {
            "user_end" -> "用户主动结束"
            "server_terminal" -> "服务端终止"
            "session_switch" -> "会话切换"
            "ordinary_close" -> "普通关闭"
            else -> "未知原因"
        }
    }

    /**
     * Posted tasks go through runSafely, so an exception is logged and does not escape from the
     * main looper's message dispatch.
     */
    private fun runPosted(operation: String, action: () -> Unit) {
        runSafely(operation, action)
    }

    private fun runSafely(operation: String, action: () -> Unit): Boolean {
        return try {
            action()
            true
        } catch (t: Throwable) {
            LogUtil.i(TAG, "[异常保护] $operation 失败：异常类型=${t.javaClass.simpleName}")
            false
        }
    }

    /**
     * Returns the result of Handler.post, which is false when the message could not be queued. It
     * also returns false if posting throws.
     */
    private fun postSafely(operation: String, action: () -> Unit): Boolean {
        return try {
            mainHandler.post { runPosted(operation, action) }
        } catch (t: Throwable) {
            LogUtil.i(TAG, "[异常保护] $operation 调度异常：异常类型=${t.javaClass.simpleName}")
            false
        }
    }
}
