/*
 * Picks the join-key endpoint for a conference join. A non-empty uuid routes to
 * requestForJoinKeyByUUID, and anything else goes to requestForJoinKey. Only req is read to make
 * the choice. The prebuilt requestBody is forwarded unchanged, and each path logs its choice
 * first.
 */
package com.cydelix.sdk.join

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.NoCheckResponse
import com.cydelix.service.ServiceManager
import okhttp3.RequestBody

/**
 * 根据uuid是否为空，选择使用requestForJoinKeyByUUID或requestForJoinKey接口
 * 逻辑说明：
 * 1. 当入会参数中传过来了UUID时，使用requestForJoinKeyByUUID接口
 * 2. 当入会参数中未传UUID时，使用原来的requestForJoinKey接口
 */
object JoinKeyApiSelector {

    private const val TAG = "JoinKeyApiSelector"

    /**
     * 根据条件选择使用requestForJoinKeyByUUID或requestForJoinKey接口
     * @param req 入会请求参数
     * @param requestBody API请求体
     * @return API响应
     */
    suspend fun requestJoinKeyByUuidOrNormal(
        req: JoinConferenceReq,
        requestBody: RequestBody
    ): NoCheckResponse<Any> {
        // 判断条件：传递了UUID
        if (!req.uuid.isNullOrEmpty()) {
            LogUtil.i(
                TAG,
                "requestJoinKeyByUuidOrNormal: 使用requestForJoinKeyByUUID接口，uuid=${req.uuid}"
            )
            // 记录UUID入会关键参数
            val attendeeUserId = req.attendeeUserId
            val userId = req.userId
            val thirdPartyId = req.thirdPartyId
            val role = req.role
            // The safe call on config keeps a missing config from throwing; the log then shows
            // null for conference_name.
            LogUtil.i(
                TAG,
                "requestJoinKeyByUuidOrNormal: UUID入会参数 - attendeeUserId=$attendeeUserId, userId(主持人)=$userId, thirdPartyId=$thirdPartyId, role=$role, config.conference_name=${req.config?.conference_name}"
            )
            // Suspends until the service call returns; nothing here catches its exceptions, so
            // they reach the caller.
            return ServiceManager.apiService().requestForJoinKeyByUUID(requestBody)
        } else {
            LogUtil.i(TAG, "requestJoinKeyByUuidOrNormal: 使用requestForJoinKey接口")
            // Reached for a null or an empty uuid alike, since the check uses isNullOrEmpty.
            return ServiceManager.apiService().requestForJoinKey(requestBody)
        }
    }
}
