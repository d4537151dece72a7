/*
 * Function object that hands a queried contact list on to an optional callback.
 */
package com.cydelix.service.user

import com.cydelix.net.http.resp.bean.ContactsByMoileResp

/**
 * 将查询到的联系人列表交给可选的回调
 */
class ContactListAction(private val action: ((List<ContactsByMoileResp.ContactBean>) -> Unit)?) :
    (List<ContactsByMoileResp.ContactBean>) -> Unit {
    override fun invoke(p1: List<ContactsByMoileResp.ContactBean>) {
        // With a null callback, the list is dropped silently.
        action?.invoke(p1)
    }
}
