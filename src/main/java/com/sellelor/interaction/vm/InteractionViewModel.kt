/*
 * Holds the LiveData an interaction screen observes and runs six calls to the interaction card
 * service, each built with quickLaunch from a request block plus onSuccessRsp, onFailure and
 * onException handlers. Each call posts to its own event LiveData: the response's kData on
 * success, and null on failure or exception, so observers get a value in every outcome and can
 * treat null as "no result". sendAnswer also keeps each survey's answer response in a map keyed by
 * surveyId.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.EmptyEntity
import com.sellelor.interaction.data.GiftCountReq
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSignRsp
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.UserGift
import com.sellelor.interaction.data.UserRank
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.service.ServiceManager

class InteractionViewModel : BaseViewModel() {

    // 每个 surveyId 对应的答题接口返回结果
    val answerRspMapLiveData: MutableLiveData<HashMap<Long, EmptyEntity?>> =
        MutableLiveData(HashMap())

    // 答题接口返回结果
    val sendAnswerLiveData: DefaultEventLiveData<EmptyEntity?> = DefaultEventLiveData()

    // 获取答案记录数据
    val answerTempInfoLiveData: MutableLiveData<MutableMap<Int, Answer>> =
        MutableLiveData<MutableMap<Int, Answer>>().also {
            // Seeded with an empty map so value is never null from the start and callers can add
            // answers without creating the map first.
            it.value = mutableMapOf()
        }

    // 获取活动排行榜数据
    val rankInfoLiveData: DefaultEventLiveData<UserRank?> = DefaultEventLiveData()

    var votePageIndex: Int = 0

    // 投票页面显示时投票信息
    val voteInfoLiveData = MutableLiveData<SurveyInfo>()

    val updateAnswerCountLiveData: DefaultEventLiveData<Boolean> = DefaultEventLiveData()

    // 结束答题接口返回结果
    val stopSurveyLiveData: DefaultEventLiveData<EmptyEntity?> = DefaultEventLiveData()

    val stopSignLiveData: DefaultEventLiveData<StopSignRsp?> = DefaultEventLiveData()

    // cancelPrize 接口返回结果
    val cancelPrizeLiveData: DefaultEventLiveData<EmptyEntity?> = DefaultEventLiveData()

    // 礼物数量接口返回结果
    val giftCountLiveData: DefaultEventLiveData<List<UserGift>?> = DefaultEventLiveData()

    /**
     * Success posts kData, and both error paths post null. A non-null failure message, or an
     * exception's localized message, is also shown as a toast.
     */
    fun cancelPrize(cancelPrizeReq: CancelPrizeReq) {
        quickLaunch {
            request {
                ServiceManager.interactionCardService().cancelPrize(cancelPrizeReq)
            }

            onSuccessRsp { rsp ->
                cancelPrizeLiveData.postDataOrNull(rsp.kData)
            }

            onFailure { msg ->
                cancelPrizeLiveData.postNull()
                msg?.let { showToast(it) }
            }

            onException { e ->
                cancelPrizeLiveData.postNull()
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }

    fun getGiftCount(giftCountReq: GiftCountReq) {
        quickLaunch {
            request {
                ServiceManager.interactionCardService().getGiftCount(giftCountReq)
            }

            // Wraps the result in EventData directly instead of using postDataOrNull; null is
            // still wrapped and posted on both error paths.
            onSuccessRsp { rsp ->
                giftCountLiveData.postValue(EventData(rsp.kData))
            }

            onFailure { msg ->
                giftCountLiveData.postValue(EventData(null))
                msg?.let { showToast(it) }
            }

            onException { e ->
                giftCountLiveData.postValue(EventData(null))
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }

    /**
     * The rank list arrives on rankInfoLiveData as kData, or as null when the request fails.
     */
    fun getUserRank(rankUserReq: RankUserReq) {
        quickLaunch {
            request {
                ServiceManager.interactionCardService().getRankUserList(rankUserReq)
            }

            onSuccessRsp {
                rankInfoLiveData.postDataOrNull(it.kData)
            }

            onFailure {
                rankInfoLiveData.postNull()
                // A null is still posted for every failure, but messages containing "end" are not
                // shown as a toast. For example, a failure message "activity end" only produces
                // the null post.
                if (it != null && !it.contains("end")) {
                    showToast(it)
                }
            }

            onException { e ->
                rankInfoLiveData.postNull()
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }

    /**
     * The response is stored under answerInfo.surveyId before it is posted to sendAnswerLiveData.
     */
    fun sendAnswer(answerInfo: AnswerInfo) {
        quickLaunch {
            request { ServiceManager.interactionCardService().answer(answerInfo) }

            onSuccessRsp {
                // Puts into the held map in place without posting it, so observers of
                // answerRspMapLiveData are not notified; readers must read value. A repeated
                // surveyId replaces the earlier entry. Nothing is stored on failure or exception.
                answerRspMapLiveData.value?.put(answerInfo.surveyId, it.kData)
                sendAnswerLiveData.postDataOrNull(it.kData)
            }

            onFailure { msg ->
                sendAnswerLiveData.postNull()
                msg?.let { showToast(it) }
            }

            onException { e ->
                sendAnswerLiveData.postNull()
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }

    /**
     * Posts the StopSignRsp from kData on success and null otherwise, with toasts for failure and
     * exception messages.
     */
    fun stopSign(stopSignReq: StopSignReq) {
        quickLaunch {
            request { ServiceManager.interactionCardService().stopSign(stopSignReq) }
            onSuccessRsp {
                stopSignLiveData.postDataOrNull(it.kData)
            }
            onFailure { msg ->
                stopSignLiveData.postNull()
                msg?.let { showToast(it) }
            }
            onException { e ->
                stopSignLiveData.postNull()
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }

    /**
     * Has the same flow as stopSign, posting an EmptyEntity result or null to stopSurveyLiveData.
     */
    fun stopSurvey(stopSurveyReq: StopSurveyReq) {
        quickLaunch {
            request {
                ServiceManager.interactionCardService().stopSurvey(stopSurveyReq)
            }

            onSuccessRsp {
                stopSurveyLiveData.postDataOrNull(it.kData)
            }

            onFailure { msg ->
                stopSurveyLiveData.postNull()
                msg?.let { showToast(it) }
            }

            onException { e ->
                stopSurveyLiveData.postNull()
                e?.localizedMessage?.let { showToast(it) }
            }
        }
    }
}
