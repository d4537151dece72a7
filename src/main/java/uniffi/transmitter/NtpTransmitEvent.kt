/*
 * Models the events a transmit task reports, each carrying its taskId so a listener can tell tasks
 * apart. Because the class is sealed, a when over Progress, Completed and Failed needs no else
 * branch.
 */
package uniffi.transmitter

/**
 * 传输事件：上传/下载的进度、完成（字符串化 JSON 结果）与失败。
 */
sealed class NtpTransmitEvent {
    data class Progress(
        val `taskId`: kotlin.String, 
        val `progress`: kotlin.Double) : NtpTransmitEvent() {
        companion object
    }
    data class Completed(
        val `taskId`: kotlin.String, 
        val `resultJson`: kotlin.String) : NtpTransmitEvent() {
        companion object
    }
    /**
     * rawData is nullable, so a failure may arrive with only a code and a message.
     */
    data class Failed(
        val `taskId`: kotlin.String, 
        val `code`: kotlin.Int, 
        val `message`: kotlin.String, 
        val `rawData`: kotlin.String?) : NtpTransmitEvent() {
        companion object
    }

    companion object
}
