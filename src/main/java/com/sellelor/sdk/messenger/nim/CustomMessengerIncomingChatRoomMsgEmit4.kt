/*
 * Suspends while emitting MemberUpdateEvent(1, text) to messenger.memberUpdateSharedFlow, waiting
 * whenever the flow cannot accept it.
 */
package com.sellelor.sdk.messenger.nim

internal class CustomMessengerIncomingChatRoomMsgEmit4(private val messenger: CustomMessenger, private val text: String) {

    suspend operator fun invoke() {
        messenger.memberUpdateSharedFlow.emit(MemberUpdateEvent(1, text))
    }

}
