/*
 * Plain holder for a user ID and that user's optional list of contacts, each with names, phone
 * numbers and email as nullable strings.
 */
package com.cydelix.net.http.resp.bean

class ContactsByMoileResp {
    var userId: Long = 0L
    var contactsList: List<ContactBean>? = null

    class ContactBean {
        var contactName: String? = null
        var countryCode: String? = null
        var cityCode: String? = null
        var mobile: String? = null
        var officePhone: String? = null
        var email: String? = null
    }
}
