package com.cydelix.service.custom

import com.cydelix.service.conf.ChatMsgAuditReq
import com.cydelix.service.conf.ChatMsgAuditResp
import com.cydelix.service.conf.SendImMsgReq
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The conference service (API.uniformServerUrl): chat audit and IM notices of invitations. */
interface ConfApiService {
    /** Submits an in-meeting chat message for content audit; code 0 means it may be shown. */
    @POST("confservice/chat/msgAudit")
    suspend fun chatMsgAudit(@Body req: ChatMsgAuditReq): ChatMsgAuditResp

    @POST("confservice/im/sendMsg")
    suspend fun sendImMsg(@Body req: SendImMsgReq): ResponseBody
}
