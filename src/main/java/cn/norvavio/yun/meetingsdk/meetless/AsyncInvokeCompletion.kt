/*
 * Function object that hands a finished asynchronous Rust invoke result to the web side through
 * the bridge, unless the bridge has been destroyed by the time it runs.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingbase.util.LogUtil

/** 异步 Rust invoke 完成后的 WebView 投递任务。 */
internal class AsyncInvokeCompletion(
    private val bridge: MeetlessMobileNativeBridge,
    private val requestId: String,
    private val cmd: String,
    private val result: String
) : () -> Unit {

    override fun invoke() {
        completeAsyncRequest()
    }

    private fun completeAsyncRequest() {
        // The id is removed first, so it leaves the pending set even when the destroyed check
        // below skips delivery.
        bridge.pendingRequestIds.remove(requestId)
        if (bridge.destroyed) {
            return
        }
        LogUtil.d("MeetlessNativeBridge", "异步 Rust 请求执行完成：command=$cmd")
        bridge.resolveToWeb(requestId, result)
    }
}
