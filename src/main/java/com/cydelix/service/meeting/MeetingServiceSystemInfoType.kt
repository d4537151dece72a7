/*
 * Gson type token subclass capturing SystemInfo for reflective deserialization.
 */
package com.cydelix.service.meeting

import com.google.gson.reflect.TypeToken
import com.cydelix.data.SystemInfo

class MeetingServiceSystemInfoType : TypeToken<SystemInfo>()
