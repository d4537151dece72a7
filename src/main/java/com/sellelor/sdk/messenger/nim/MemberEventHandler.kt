package com.sellelor.sdk.messenger.nim

internal class MemberEventHandler(
    private val messenger: CustomMessenger
) : suspend (MemberUpdateEvent) -> Unit {
    override suspend fun invoke(event: MemberUpdateEvent) {
        // An enter cancels a pending exit of the same member, and the other way round
        if (event.type == 1) {
            // A member is queued only when no opposite event was pending for it.
            if (!messenger.memberExitList.remove(event.id)) {
                messenger.memberEnterList.add(event.id)
            }
        } else {
            if (!messenger.memberEnterList.remove(event.id)) {
                messenger.memberExitList.add(event.id)
            }
        }
    }
}
