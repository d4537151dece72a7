/*
 * Models an HTTP request as a sealed set of events (started, completed or failed), each carrying
 * the URL and method, so a when over it needs no else branch.
 */
package uniffi.network

sealed class NtpHttpEvent {
    data class RequestStarted(
        val `url`: kotlin.String, 
        val `method`: kotlin.String) : NtpHttpEvent() {
        companion object
    }
    /**
     * bodyBytes is a ByteArray, so the generated equals and hashCode compare it by reference
     * rather than by content.
     */
    data class RequestCompleted(
        val `url`: kotlin.String, 
        val `method`: kotlin.String, 
        val `statusCode`: kotlin.Int, 
        val `headers`: kotlin.collections.Map<kotlin.String, kotlin.String>, 
        val `bodyBytes`: kotlin.ByteArray, 
        val `elapsedMs`: kotlin.Long) : NtpHttpEvent() {
        companion object
    }
    data class RequestFailed(
        val `url`: kotlin.String, 
        val `method`: kotlin.String, 
        val `errorCode`: kotlin.Int, 
        val `errorMsg`: kotlin.String) : NtpHttpEvent() {
        companion object
    }
    companion object
}
