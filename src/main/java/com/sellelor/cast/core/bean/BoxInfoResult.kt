/*
 * Holds a box's details and carries them between Android components as a Parcelable. writeToParcel
 * and createFromParcel must handle the fourteen fields in the same order and with matching types,
 * or every later field is misread.
 */
package com.sellelor.cast.core.bean

import android.os.Parcel
import android.os.Parcelable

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
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order; products is converted to an IntArray so the list
     * goes into the parcel as a single int array.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(billingCode); dest.writeString(boxId); dest.writeString(boxName); dest.writeInt(boxStatus)
        dest.writeInt(code); dest.writeString(customerCode); dest.writeString(deployment); dest.writeString(guestPassword)
        dest.writeString(hostPassword); dest.writeIntArray(products.toIntArray()); dest.writeInt(siteId)
        dest.writeString(ucserverUrl); dest.writeInt(umsUserId); dest.writeInt(userType)
    }

    companion object CREATOR : Parcelable.Creator<BoxInfoResult> {
        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; each !! throws if a
         * null string or array is read.
         */
        override fun createFromParcel(p: Parcel) = BoxInfoResult(
            p.readString()!!, p.readString()!!, p.readString()!!, p.readInt(), p.readInt(), p.readString()!!,
            p.readString()!!, p.readString()!!, p.readString()!!, p.createIntArray()!!.toList(), p.readInt(),
            p.readString()!!, p.readInt(), p.readInt()
        )

        override fun newArray(size: Int): Array<BoxInfoResult?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "BoxInfoResult(billingCode='$billingCode', boxId='$boxId', boxName='$boxName', " +
                "boxStatus=$boxStatus, code=$code, customerCode='$customerCode', deployment='$deployment', " +
                "guestPassword='$guestPassword', hostPassword='$hostPassword', products=$products, " +
                "siteId=$siteId, ucserverUrl='$ucserverUrl', umsUserId=$umsUserId, userType=$userType)"
    }
}
