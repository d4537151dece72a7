/*
 * A TrackerSink that writes each event to Logger2 as "funName:<name> params:<map>" at info or
 * debug level.
 */
package tracking

import app.logging.Logger2
import java.util.HashMap

class LogTracker : TrackerSink {
    override fun logInfo(funName: String, params: HashMap<String, String>) {
        Logger2.logInfo("funName:$funName params:$params")
    }

    override fun logDebug(funName: String, params: HashMap<String, String>) {
        Logger2.logDebug("funName:$funName params:$params")
    }
}
