package cn.norvavio.yun.meeting.common.captions.websocket.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/** The transcription a user asks for (transcript.start / transcript.set): from one language to another. */
@Keep
class UserTranslation {
    @SerializedName("user_id")
    var userId: String? = null
    var from: String? = null
    var to: String? = null
}
