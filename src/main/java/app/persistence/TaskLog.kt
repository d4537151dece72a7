/*
 * Sends async task center messages to Android logcat at debug or error level.
 */
package app.persistence

import android.text.TextUtils
import android.util.Log

class TaskLog {
    companion object {
        @JvmStatic
        public fun logDefault(text: String?) {
            logWithTag(null, text)
        }

        @JvmStatic
        fun log(text: String?) {
            logWithTag(null, text)
        }

        @JvmStatic
        fun logError(tag: String?, text: String?) {
            Log.e(if (TextUtils.isEmpty(tag)) "ASYNCTASKCENTER_TAG" else tag,
            if (text == null) "" else text)
        }

        @JvmStatic
        fun logWithTag(tag: String?, text: String?) {
            // An empty or null tag falls back to ASYNCTASKCENTER_TAG, and null text is logged as
            // an empty string. logDefault and log both pass here with no tag.
            Log.d(if (TextUtils.isEmpty(tag)) "ASYNCTASKCENTER_TAG" else tag,
            if (text == null) "" else text)
        }
    }
}
