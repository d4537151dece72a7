/*
 * Delivers a native event to an owner record's listener only if that record is still the active
 * entry for its lease key.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 在锁内确认 owner 仍是当前活跃记录后取出监听者，并在锁外投递原生事件。 */
internal class NativeEventRouter(
    private val eventName: String,
    private val payloadJson: String,
    private val owner: MeetlessMobileRuntimeManager.OwnerRecord
) : () -> Unit {

    override fun invoke() {
        // The lock covers only the lookup, so the listener below runs without holding the manager
        // lock.
        val callback = synchronized(MeetlessMobileRuntimeManager.lock) {
            // A replaced lease, a non-ACTIVE state, or a null listenerRef or get() result yields
            // null, and the event is dropped.
            MeetlessMobileRuntimeManager.owners[owner.lease.key]?.takeIf {
                it.lease == owner.lease && it.state == MeetlessMobileRuntimeManager.OwnerState.ACTIVE
            }?.let { activeOwner ->
                activeOwner.listenerRef?.get()
            }
        }
        callback?.onNativeEvent(eventName = eventName, payloadJson = payloadJson)
    }
}
