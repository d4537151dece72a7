/*
 * Deferred release of a runtime lease. The detach reason is read from the bridge when this is
 * invoked, not when the object is built.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 释放 `destroy()` 捕获的会话租约。 */
internal class DestroyLeaseRelease(
    private val lease: MeetlessMobileRuntimeManager.RuntimeLease,
    private val bridge: MeetlessMobileNativeBridge
) : () -> Unit {

    override fun invoke() {
        MeetlessMobileRuntimeManager.releaseLease(lease, bridge.detachReason)
    }
}
