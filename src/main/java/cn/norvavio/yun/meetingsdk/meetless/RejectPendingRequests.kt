/*
 * Rejects each captured pending request id on the web side with one shared message, in list order.
 * An empty list does nothing.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 以给定消息逐一拒绝未决的 Web 请求。 */
internal class RejectPendingRequests(
    private val pendingIds: List<String>,
    private val bridge: MeetlessMobileNativeBridge,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        pendingIds.forEach { bridge.rejectToWeb(it, message) }
    }
}
