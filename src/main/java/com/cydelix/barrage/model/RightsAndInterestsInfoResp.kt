/*
 * Models a rights response envelope mapped by Gson and reports, per service, whether that right is
 * granted.
 */
package com.cydelix.barrage.model

import com.google.gson.annotations.SerializedName

data class RightsAndInterestsInfoResp(
    @SerializedName("requestId")
    val requestId: String? = null,
    @SerializedName("timeStamp")
    val timeStamp: Long? = null,
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: RightsAndInterestsInfoData? = null
) {
    /**
     * Each check needs code 200 and a result of exactly true, so a null result, missing attachment
     * or other code yields false.
     */
    fun hasAiSummaryRights(): Boolean = code == 200 && data?.attachment?.meetAiSummary?.result == true
    fun hasAISpeakWorldRights(): Boolean = code == 200 && data?.attachment?.aiSpeakWorld?.result == true
    fun hasPhoneRights(): Boolean = code == 200 && data?.attachment?.chinaTelephone?.result == true
    fun hasLiveRights(): Boolean = code == 200 && data?.attachment?.liveService?.result == true
}
