/*
 * Data classes for meeting details that Gson fills from a response. They hold room entries, a
 * summary, a web URL and dial-in numbers grouped by language.
 */
package com.cydelix.net.http.resp.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * isGnet defaults to 1 and eventSource to 0 when no other value is passed.
 */
data class MeetingInfoResp2(

        val isGnet: Int = 1,
        val eventSource: Int = 0,
        val detailHouseList: List<DetailHouse>,
        val summary: String,
        val webRTCUrl: String,
        val accessNumbers: AccessNumber
) {
    data class AccessNumber(
            val ChooseBySelf: List<Any>,
            @SerializedName("En-us")
            val En: List<EnUs>,
            @SerializedName("Zh-cn")
            val Zh: List<ZhCn>
    )

    data class DetailHouse(
            val DeviceName: String,
            val City: String? = null
    ) {
        /**
         * Prefixes the city only when it is non-empty, e.g. City "Paris", DeviceName "Room A"
         * gives "Paris - Room A", while a null or "" City gives just "Room A".
         */
        fun getRoomName(): String {
            return if (TextUtils.isEmpty(City)) {
                DeviceName
            } else {
                "$City - $DeviceName"
            }
        }
    }

    data class EnUs(
            val area: String,
            val chooseBySelf: Int,
            val number: String
    )

    data class ZhCn(
            val area: String,
            val chooseBySelf: Int,
            val number: String
    )
}
