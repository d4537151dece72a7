package uniffi.logger


/**
 * Receives the native core's log lines: level, tag, source location and message.
 */
public interface LogEventListener {
    fun `onLog`(`level`: String, `tag`: String, `location`: String, `message`: String)

    companion object
}
