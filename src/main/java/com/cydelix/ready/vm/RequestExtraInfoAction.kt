/*
 * Sets up a RequestActuator for the extra info request. When the MeetingReq has a non-empty uuid,
 * it builds an ExtraInfoByUuidReq and calls fetchExtraInfoByUuid. Otherwise it builds an
 * ExtraInfoReq from pcode, jointid and userId and calls fetchExtraInfo. Both paths then register
 * the same success handler, built from the login flag, the request and the white-list flag, and
 * the same exception handler. A null meetingReq takes the legacy path with every field null.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ExtraInfoByUuidReq
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.sdk.MeetingReq

/**
 * 请求额外信息的Action
 * 根据UUID是否存在决定调用哪个接口
 */
class RequestExtraInfoAction(
    private val meetingReq: MeetingReq?,
    private val model: ReadyMeetingViewModel,
    private val isLogin: Boolean,
    private val skipWhiteListCheck: Boolean?
) : (RequestActuator<ExtraInfoResp>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<ExtraInfoResp>) {
        // 判断MeetingReq中是否有UUID
        if (!meetingReq?.uuid.isNullOrEmpty()) {
            // 有UUID，使用UUID接口
            val extraInfoByUuidReq = ExtraInfoByUuidReq(
                userId = meetingReq?.hostUserId?.let { 
                    // hostUserId becomes a Long only when it is non-empty and all digits.
                    // Otherwise, or when the host id is null, userId is 0. For example, "12345"
                    // gives 12345 and "12a" gives 0.
                    if (!TextUtils.isEmpty(it) && TextUtils.isDigitsOnly(it)) {
                        // A digits-only string can still be out of Long range, such as twenty
                        // nines, so toLong can throw; that case is logged and falls back to 0.
                        try {
                            it.toLong()
                        } catch (e: NumberFormatException) {
                            LogUtil.e(model.TAG, "hostUserId parse error: $it", e)
                            0L // 使用默认值
                        }
                    } else {
                        0L
                    }
                } ?: 0L,
                attendeeUserId = meetingReq?.userId(),
                uuid = meetingReq?.uuid ?: "",
                role = meetingReq?.userRole,
                msgAudit = meetingReq?.msgAuditForThirdPartyUuidFlow()
            )
            LogUtil.i(model.TAG, "requestExtraInfo: 使用UUID接口 - userId=${extraInfoByUuidReq.userId}, attendeeUserId=${extraInfoByUuidReq.attendeeUserId}, uuid=${extraInfoByUuidReq.uuid}, role=${extraInfoByUuidReq.role}, msgAudit=${extraInfoByUuidReq.msgAudit}")
            quickLaunch.request { fetchExtraInfoByUuid(extraInfoByUuidReq) }
        } else {
            // 没有UUID，使用传统接口
            val extraInfoReq = ExtraInfoReq(
                pcode = meetingReq?.pcode,
                jointid = meetingReq?.jointid,
                userId = meetingReq?.userId()
            )
            LogUtil.i(model.TAG, "requestExtraInfo: 使用传统接口 - pcode=${extraInfoReq.pcode}, jointid=${extraInfoReq.jointid}, userId=${extraInfoReq.userId}")
            quickLaunch.request { fetchExtraInfo(extraInfoReq) }
        }
        // Both branches share these handlers, and no failure callback is registered here, unlike
        // in the third-party action.
        quickLaunch.onSuccessRsp(model.extraInfoResultHandler(isLogin, meetingReq, skipWhiteListCheck))
        quickLaunch.onException(model.extraInfoErrorHandler())
    }
}
