package com.sellelor.contact.view.search

import com.sellelor.contact.bean.db.ContactInfo

/** The host's part of the contact search: its own results and the numbers that may not be picked. */
interface ISearchProxy {
    fun isDisableMobile(mobile: String): Boolean
    fun search(keyword: String?): List<ContactInfo>
}
