/*
 * Models the WebSocket events a listener can receive: a connection status change with a code and a
 * reason text, a batch of heartbeat degrade reports, and the id of a session that is ready.
 */
package uniffi.im_foreign_trait

import uniffi.network.NtpWebSocketStatus

sealed class ImWebsocketEvent {
    companion object
    
    data class ConnectStatusChanged(
        val `status`: NtpWebSocketStatus, 
        val `code`: kotlin.UShort, 
        val `reason`: kotlin.String
    ) : ImWebsocketEvent() {
        companion object
        
    }
    
    data class HeartbeatDegrade(
        val `infos`: List<ImHeartbeatDegradeInfo>
    ) : ImWebsocketEvent() {
        companion object
        
    }
    
    data class SessionReady(
        val `sessionId`: kotlin.String
    ) : ImWebsocketEvent() {
        companion object
        
    }
    
    
}
