/*
 * Models the notification kinds as a closed hierarchy, so an exhaustive when over
 * CalendarNotification must cover SseMessage, SseConnectionChanged and DataSyncCompleted or add an
 * else branch.
 */
package uniffi.calendar_entity

/**
 * 通知内容
 */
sealed class CalendarNotification{
    
    /**
     * Keeps the command arguments as an undecoded JSON string, so the receiver must parse argsJson
     * itself.
     */
    data class SseMessage(
        val cmd: String, 
        val argsJson: String
    ) : CalendarNotification() {
        companion object
    }
    
    data class SseConnectionChanged(
        val connected: Boolean, 
        val reason: String
    ) : CalendarNotification() {
        companion object
    }
    
    data class DataSyncCompleted(
        val phase: String
    ) : CalendarNotification() {
        companion object
    }
    
    companion object
}
