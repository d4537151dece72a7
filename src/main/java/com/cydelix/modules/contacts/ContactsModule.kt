/*
 * Holds an optional contacts proxy; contacts count as enabled only when a proxy is set and the SDK
 * config also allows contacts.
 */
package com.cydelix.modules.contacts

import com.cydelix.TangSdkApp

interface ContactsModule {
    var contactsProxy: IContactsProxy<*>?

    fun contactsEnable(): Boolean {
        return isContactsInited() && TangSdkApp.qsConfig.contactsEnabled()
    }

    fun isContactsInited() = this.contactsProxy != null

    fun initContacts(contacts: IContactsProxy<*>) {
        contactsProxy = contacts
    }
}
