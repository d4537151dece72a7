/*
 * Schedules a 1500 ms timeout on the bridge's main handler for one lifecycle request. When it
 * fires and the request's completion callback is still registered, it logs a warning, then removes
 * and runs that callback.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingbase.util.LogUtil

import kotlin.jvm.internal.Ref

/** 在主线程 Handler 上登记 Web 生命周期准备超时任务。 */
internal class ScheduleTimeoutAction(
    private val scheduled: Ref.BooleanRef,
    private val bridge: MeetlessMobileNativeBridge,
    private val requestId: String,
    private val operation: String
) : () -> Unit {

    override fun invoke() {
        // The return value of postDelayed goes into the shared flag, so the caller can tell
        // whether the timeout was actually queued.
        scheduled.element = bridge.mainHandler.postDelayed({
            onPrepareTimeout(bridge, requestId, operation)
        }, 1500L)
    }

    private companion object {

        fun onPrepareTimeout(bridge: MeetlessMobileNativeBridge, requestId: String, operation: String) {
            // Removing the callback claims it. If it was already removed, the timeout returns
            // without logging or running anything.
            val callback = bridge.lifecycleCompletionCallbacks.remove(requestId) ?: return
            LogUtil.w("MeetlessNativeBridge", "WEB_PREPARE_TIMEOUT：operation=$operation")
            bridge.runSafely(
                context = "执行 Web 生命周期清理超时回调",
                action = TimeoutCallbackRunner(callback)
            )
        }
    }
}
