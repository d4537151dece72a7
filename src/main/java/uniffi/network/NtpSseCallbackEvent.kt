/*
 * Lists the callback states of a server-sent event stream as a sealed set, so a `when` over it can
 * cover every case.
 */
package uniffi.network

sealed class NtpSseCallbackEvent {
    object Opened : NtpSseCallbackEvent()
    
    
    data class Message(
        val `event`: kotlin.String?, 
        val `id`: kotlin.String?, 
        val `data`: kotlin.String) : NtpSseCallbackEvent() {
        companion object
    }
    
    
    /**
     * Carries a numeric error code and a message; statusCode is nullable.
     */
    data class Failed(
        val `errorCode`: kotlin.Int, 
        val `errorMsg`: kotlin.String, 
        val `statusCode`: kotlin.Int?) : NtpSseCallbackEvent() {
        companion object
    }
    
    
    /**
     * Reports the attempt number and the delay in milliseconds.
     */
    data class Reconnecting(
        val `attempt`: kotlin.Int, 
        val `delayMs`: kotlin.Long) : NtpSseCallbackEvent() {
        companion object
    }
    
    
    object Paused : NtpSseCallbackEvent()
    
    object Resumed : NtpSseCallbackEvent()
    
    object Completed : NtpSseCallbackEvent()
    
    companion object
}
