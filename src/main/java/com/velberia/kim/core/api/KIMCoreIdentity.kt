/*
 * User identity made of a biz uid, a numeric type and an assumer biz uid, serializable and mapped
 * to JSON keys for Gson. It can be built directly, from a bare uid, or from a protobuf Identity.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.user.v3.Identity
import java.io.Serializable

class KIMCoreIdentity(
    @JvmField
    @SerializedName("biz_uid")
    var bizUid: String,
    @JvmField
    @SerializedName("type")
    var type: Int,
    @JvmField
    @SerializedName("assumer_biz_uid")
    var assumerBizUid: String,
) : Serializable {

    // 只传bizUid，非空时设置为VirtualUser
    constructor(bizUid: String) : this(bizUid, if (bizUid.isEmpty()) 0 else IDENTITY_TYPE_VIRTUAL_USER_VALUE, "")

    /**
     * A null Identity, or any null field in it, becomes "" for the uids and 0 for the type.
     */
    constructor(identity: Identity?) : this(
        identity?.bizUid ?: "",
        identity?.type?.number ?: 0,
        identity?.assumerBizUid ?: ""
    )

    companion object {
        const val IDENTITY_TYPE_VIRTUAL_USER_VALUE = 5
    }
}
