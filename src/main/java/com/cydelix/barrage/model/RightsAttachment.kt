/*
 * Groups the rights items for four services; a service missing from the JSON stays null, which the
 * checks read as denied.
 */
package com.cydelix.barrage.model

import com.google.gson.annotations.SerializedName

data class RightsAttachment(
    @SerializedName("liveService")
    val liveService: RightsItem? = null,
    @SerializedName("chinaTelephone")
    val chinaTelephone: RightsItem? = null,
    @SerializedName("aiSpeakWorld")
    val aiSpeakWorld: RightsItem? = null,
    @SerializedName("meetAiSummary")
    val meetAiSummary: RightsItem? = null
)
