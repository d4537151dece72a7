/*
 * Suspends while emitting MemberUpdateEvent(0, text) to messenger.memberUpdateSharedFlow, waiting
 * whenever the flow cannot accept it.
 */
package com.sellelor.sdk.messenger.nim

internal class CustomMessengerIncomingChatRoomMsgEmit5(private val messenger: CustomMessenger, private val text: String) {

    suspend operator fun invoke() {
        messenger.memberUpdateSharedFlow.emit(MemberUpdateEvent(0, text))
    }

}
