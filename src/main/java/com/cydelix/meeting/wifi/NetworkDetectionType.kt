/*
 * Lists the six kinds of network check a detection result can name.
 */
package com.cydelix.meeting.wifi

enum class NetworkDetectionType {
    NETWORK_PERMISSION, NETWORK_CONNECTION, SERVER_CONNECTION, MEDIA_SERVER_CONNECTION, DOMAIN_PARSE_DURATION, CONNECT_DURATION
}
