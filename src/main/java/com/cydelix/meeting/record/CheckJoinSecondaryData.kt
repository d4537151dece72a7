/*
 * Works out a show or hide answer from the join info in ConfigService and one or two server
 * requests, then hands the answer to action. The answer can come straight from the join data
 * request, or from a personal tools request run in a coroutine started with tryLaunch.
 */
package com.cydelix.meeting.record

import com.sellelor.common.mvvm.ext.tryLaunch
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.SecondaryReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

/**
 * input- 入会信息
 * <p>
 * output- 无入会信息或请求失败，则不显示
 * 下发字段无付费字段或者付费字段非0，恒为可以显示
 * 下发字段存在且为0，则按个人工具接口返回的剩余次数判断展示
 * 剩余次数大于0，可以显示。小于等于0，则不显示
 */
internal suspend fun MeetingRecordService.checkJoinSecondaryData(
    action: (Boolean) -> Unit,
) {
    val bean = ConfigService.cmdline
    if (bean == null) {
        action(false)
        return
    }
    val res = ServiceManager.apiService().getJoinSecondaryData(
        SecondaryReq(
            bean.cid,
            bean.confId,
            bean.huid.toLong(),
        ),
    )
    if (res == null || !res.isSuccess()) {
        action(false)
        return
    }
    val isFee = res.kData?.isFee
    // A missing kData or a missing fee flag counts the same as a nonzero flag, so both give true.
    if (isFee == null || isFee != 0) {
        action(true)
    } else {
        val req = PersonalToolsReq(bean.huid.toLong())
        tryLaunch({
            val toolsRes = ServiceManager.meetingApiService().getPersonalTools(req)
            if (toolsRes.isSuccess()) {
                val meetAiSummary = toolsRes.kData?.meetAiSummary
                if (meetAiSummary != null) {
                    // Remaining uses are freq minus the used trial records, and missing trial data
                    // counts as 0 used. For example, freq 3 and used 3 leave 0, so the answer is
                    // false.
                    val surplusTime = meetAiSummary.freq -
                        (meetAiSummary.freetry?.tryRecord?.used ?: 0)
                    action(surplusTime > 0)
                } else {
                    action(false)
                }
            } else {
                action(false)
            }
        }) {
            // The second lambda given to tryLaunch also reports false.
            action(false)
        }
    }
}
