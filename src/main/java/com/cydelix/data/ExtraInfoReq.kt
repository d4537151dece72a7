/*
 * Gson request body that names its target either by pcode with an optional jointid or by uuid with
 * role; unset fields stay null and role defaults to 0.
 */
package com.cydelix.data

import com.google.gson.annotations.SerializedName

data class ExtraInfoReq(
    var pcode: String? = null,
    @androidx.annotation.Nullable var jointid: String? = null,
    @SerializedName("user_id") var userId: Long? = null,
    var uuid: String? = null,
    var role: Int = 0
) {
    constructor(pcode: String, jointid: String) : this(pcode, jointid, null, null, 0)
    constructor(pcode: String) : this(pcode, null, null, null, 0)
    constructor(pcode: String, jointid: String, userId: Long) : this(pcode, jointid, userId, null, 0)
    /**
     * Uuid-based form, which leaves pcode and jointid null.
     */
    constructor(uuid: String, role: Int, userId: Long) : this(null, null, userId, uuid, role)
}
