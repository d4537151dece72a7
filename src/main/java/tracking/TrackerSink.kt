/*
 * Receives tracking events, each a function name and string parameters.
 */
package tracking

import java.util.HashMap

interface TrackerSink {

    fun logInfo(funName: String,params: HashMap<String,String>)

    fun logDebug(funName: String,params: HashMap<String,String>)
}
