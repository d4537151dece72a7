package com.sellelor.contact.bean.db

/** A contact as the contacts store keeps it (its columns), with the names the screens read. */
data class ContactInfo(var user_id: Long = 0) {
    var display_name: String = ""
    var mobile: String = ""
    var email: String? = null
    var org_name: String? = null
    var avatar: String? = null
    /** The full department path, e.g. "Sales/North". */
    var departmentDetail: String? = null

    val id: Long get() = user_id
    val displayName: String get() = display_name
    val avatarPath: String get() = avatar.orEmpty()
}
