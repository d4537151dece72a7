/*
 * Subclassing TypeToken keeps the List<VideoInfo> element type for Gson parsing.
 */
package com.cydelix.service.meeting

import com.google.gson.reflect.TypeToken
import com.cydelix.data.VideoInfo

class MeetingServiceVideoInfoListType : TypeToken<List<VideoInfo>>()
