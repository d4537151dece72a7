/*
 * A static entry point that forwards tracking events to one TrackerSink, which is a LogTracker by
 * default.
 */
package tracking

import java.util.HashMap

class Tracker {
    companion object {
        private var impl: TrackerSink = LogTracker()
        fun logInfo(funName: String,params: HashMap<String, String>){
            impl.logInfo(funName,params)
        }

        fun logDebug(funName: String,params: HashMap<String, String>){
            impl.logDebug(funName,params)
        }
        /**
         * The sink has no warning level, so warnings are written through logInfo.
         */
        fun logWarn(funName: String,params: HashMap<String, String>){
            impl.logInfo(funName,params)
        }
    }
}
