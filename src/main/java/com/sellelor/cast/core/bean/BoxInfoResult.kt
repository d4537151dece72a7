package com.sellelor.cast.core.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BoxInfoResult(
    val billingCode: String,
    val boxId: String,
    val boxName: String,
    val boxStatus: Int,
    val code: Int,
    val customerCode: String,
    val deployment: String,
    val guestPassword: String,
    val hostPassword: String,
    val products: List<Int>,
    val siteId: Int,
    val ucserverUrl: String,
    val umsUserId: Int,
    val userType: Int
) : Parcelable {
    /**
     * This toString is written by hand, so any field added to the constructor must also be added
     * here.
     */
    override fun toString(): String {
        return "BoxInfoResult(billingCode='$billingCode', boxId='$boxId', boxName='$boxName', " +
                "boxStatus=$boxStatus, code=$code, customerCode='$customerCode', deployment='$deployment', " +
                "guestPassword='$guestPassword', hostPassword='$hostPassword', products=$products, " +
                "siteId=$siteId, ucserverUrl='$ucserverUrl', umsUserId=$umsUserId, userType=$userType)"
    }
}
