/*
 * Holds a meeting-extension notice parsed by Gson; keys absent from the JSON keep these defaults.
 */
package com.cydelix.message

class ExtendMeetingMessage {
    var conferenceId: String? = null;
    var freeConfCountdownShow = 0;
    /**
     * JvmName avoids a JVM signature clash with the getter generated for the property above.
     */
    @JvmName("freeConfCountdownShowValue") fun getFreeConfCountdownShow(): Int = freeConfCountdownShow
    var endUnixTime: Long = 0;
    var serverUnixTime: Long = 0;
    var tempConferenceId: String? = null;
    var hostProductStatus = 0;
}
