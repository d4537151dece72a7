package com.sellelor.sdk.messenger.nim

/**
 * Always emits type 0 for the given id; emit may suspend.
 */
suspend fun CustomMessenger.emitMemberUpdate(id: String) {
  memberUpdateSharedFlow.emit(MemberUpdateEvent(0, id))
}
