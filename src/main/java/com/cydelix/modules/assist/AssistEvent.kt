/*
 * Callback interface for assist-session events; every method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package com.cydelix.modules.assist

interface AssistEvent {
    fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {}

    fun onJoined(isSuccess: Boolean, code: Int, message: String) {}

    fun onInit(isSuccess: Boolean, code: Int, message: String) {}

    fun onMeetingEnd() {}

    fun onRoomNetChanged(state: Int) {}

    fun onMeetingNetChanged(isConnected: Boolean) {}

    fun onIdentifPlane(identif: Boolean) {}

    fun onVideoAnnotationClosed(streamId: Long) {}

    fun onVideoAnnotationStreamRemoved() {}

    /**
     * Declared so Java implementations may throw InterruptedException; the frame buffer may be
     * null.
     */
    @Throws(InterruptedException::class)
    fun onRecordData(data: ByteArray?, width: Int, height: Int, format: Int) {}

    fun onAssistDestoryed(isSender: Boolean) {}

    fun onLeaved(isSender: Boolean) {}

    fun onAssistantStart(streamId: Long, shareUserId: Int) {}
    fun onAssistantStop() {}

}
