package app.stream

/**
 * Holds the text a task writes for its backup (TaskPayload): a task's restore() sets it, and the
 * backup reads it back.
 */
open class StreamServiceRegistry {
    private var payload: String? = null

    fun getPayload(): String? = payload

    fun setPayload(payload: String?) {
        this.payload = payload
    }
}
