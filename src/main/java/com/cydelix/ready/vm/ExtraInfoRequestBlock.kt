/*
 * Turns a MeetingReq into an extra-info request on a RequestActuator. It uses the UUID-based call
 * when a uuid is present and the pcode/jointid call otherwise. The block only registers work on
 * the actuator: one request lambda, a success handler and an exception handler. The success
 * handler hands the response to the view model, and the exception handler posts a failed
 * ExtraInfoResult and reports a join failure. isLogin and skipWhiteListCheck are passed unchanged
 * to handleExtraInfo.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.data.ExtraInfoByUuidReq
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R_2

/**
 * 获取额外信息block
 *
 */
class ExtraInfoRequestBlock(
    private val meetingReq: MeetingReq,
    private val model: ReadyFromInviteViewModel,
    private val isLogin: Boolean,
    private val skipWhiteListCheck: Boolean?
) : (RequestActuator<ExtraInfoResp>) -> Unit {

    override fun invoke(request: RequestActuator<ExtraInfoResp>) {
        // 判断使用哪个接口：如果有uuid且不为空，使用新的UUID接口；否则使用传统接口
        if (!meetingReq.uuid.isNullOrEmpty()) {
            // 使用新的UUID接口
            // hostUserId 类型为 String，但接口要求 Long，这里安全转换
            val hostUserIdStr = meetingReq.hostUserId
            // Any hostUserId that is null, empty or not all digits becomes 0L, e.g. "12345" gives
            // 12345L and "12a" gives 0L.
            val hostUserId = when {
                hostUserIdStr.isNullOrEmpty() -> 0L
                TextUtils.isDigitsOnly(hostUserIdStr) -> {
                    // Digits-only text can still exceed Long range, e.g. a 20-digit string, so
                    // toLong may throw; that case is logged and also falls back to 0L.
                    try {
                        hostUserIdStr.toLong()
                    } catch (e: NumberFormatException) {
                        LogUtil.e("ReadyFromInviteViewModel", "hostUserId parse error: $hostUserIdStr", e)
                        0L
                    }
                }
                else -> {
                    // 如果无法转换，使用默认值0
                    0L
                }
            }
            // 构建请求参数
            val extraInfoReq = ExtraInfoByUuidReq(
                userId = hostUserId,
                attendeeUserId = meetingReq.userId(),
                uuid = meetingReq.uuid ?: "",
                role = meetingReq.userRole,
                msgAudit = meetingReq.msgAuditForThirdPartyUuidFlow()
            )
            
            // 记录使用的接口信息（用于调试）
            LogUtil.i("ReadyFromInviteViewModel", "requestExtraInfo: 使用UUID接口 - userId=${extraInfoReq.userId}, " +
                    "attendeeUserId=${extraInfoReq.attendeeUserId}, uuid=${extraInfoReq.uuid}, " +
                    "role=${extraInfoReq.role}, msgAudit=${extraInfoReq.msgAudit}")
            
            request.request {
                ServiceManager.apiService().getExtraInfoByUuid(extraInfoReq)!!
            }
        } else {
            // 使用传统接口
            val extraInfoReq = ExtraInfoReq(
                pcode = meetingReq.pcode,
                jointid = meetingReq.jointid,
                userId = meetingReq.userId()
            )
            
            // 记录使用的接口信息（用于调试）
            LogUtil.i("ReadyFromInviteViewModel", "requestExtraInfo: 使用传统接口 - pcode=${extraInfoReq.pcode}, " +
                    "jointid=${extraInfoReq.jointid}, userId=${extraInfoReq.userId}")
            
            request.request {
                ServiceManager.apiService().getExtraInfo(extraInfoReq)!!
            }
        }

        request.onSuccessRsp { resp ->
            val pcode = meetingReq.pcode ?: meetingReq.uuid ?: ""
            model.handleExtraInfo(isLogin, resp, pcode, skipWhiteListCheck)
        }

        // On failure, observers of extraInfoResult first see a false result, then the join
        // callback receives false with code 40015 and the network-error string.
        request.onException { e ->
            model.extraInfoResult.postValue(
                ExtraInfoResult(
                    false, null, false
                )
            )
            LogUtil.e("ReadyFromInviteViewModel", "${e?.message}")
            model.onJoinMeetingCallBack(
                false, 40015, ReadyFromInviteViewModel.getString(
                    R_2.string.gnet_join_network_error
                )
            )
        }
    }

}
