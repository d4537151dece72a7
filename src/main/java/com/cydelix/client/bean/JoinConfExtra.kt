package com.cydelix.client.bean

import java.io.Serializable

/** Extra join data a client app hands in with its [com.cydelix.sdk.MeetingReq]; carried with the request. */
class JoinConfExtra : Serializable
