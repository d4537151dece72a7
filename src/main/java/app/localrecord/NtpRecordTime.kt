/*
 * Returns the stored NTP record time, or the current system time when the key is absent or
 * preferences are unavailable.
 */
package app.localrecord

import app.persistence.SpPersistent

class NtpRecordTime {
    companion object {
        private const val RECORD_NTP_TIME = "key_localrecord_ntp_time"

        @JvmStatic
        fun getNtpTime(): Long {
            val persistent: SpPersistent = SpPersistent.getInstance()
            return persistent.getLong(RECORD_NTP_TIME, System.currentTimeMillis())
        }
    }
}
