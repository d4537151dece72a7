package com.sellelor.contact

import com.sellelor.contact.api.IContactProxy

/**
 * The contacts module's entry: keeps the host's proxy and the login's contact settings (which
 * contact types the user may see, whether the enterprise directory is on, which environment).
 */
object ContactManager {

    /** The module's repositories, made once and shared (UniformRepository …). */
    val serviceMap = HashMap<Class<*>, Any>()

    /** Whether the account is in the online (production) environment. */
    var onlineEnvir = true

    var contactProxy: IContactProxy? = null
        private set

    private var enterpriseContacts = false

    private val contactsTypes = mutableListOf<Int>()

    fun bindContactProxy(proxy: IContactProxy) {
        contactProxy = proxy
    }

    fun setEnableEnterpriseContacts(enable: Boolean) {
        enterpriseContacts = enable
    }

    fun isEnableEnterpriseContacts(): Boolean = enterpriseContacts

    /** The contact types (0 recent, 1 enterprise, 2 personal, 3 phone book …) the user may see. */
    fun setContactsType(types: List<Int>) {
        contactsTypes.clear()
        contactsTypes.addAll(types)
    }

    fun getContactsType(): List<Int> = contactsTypes.toList()
}
