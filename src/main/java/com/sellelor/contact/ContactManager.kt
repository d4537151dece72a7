package com.sellelor.contact

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.contact.api.IContactProxy
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.logger.CTLogger
import com.sellelor.contact.view.search.ISearchProxy
import com.sellelor.contact.view.search.Permissions

/**
 * The contacts module's entry: keeps the host's proxy, the login's contact settings (server,
 * headers, which contact types the user may see, the enterprise directory, the environment), the
 * contacts met so far and the selection of the bound search view.
 */
object ContactManager {

    /** The module's repositories, made once and shared (UniformRepository …). */
    val serviceMap = HashMap<Class<*>, Any>()

    /** Whether the account is in the online (production) environment. */
    var onlineEnvir = true

    var logger: CTLogger? = null

    var contactProxy: IContactProxy? = null
        private set

    var server = ""
        private set

    var headers: Map<String, Any?> = emptyMap()
        private set

    private var appContext: Context? = null

    private var enterpriseContacts = false

    private val contactsTypes = mutableListOf<Int>()

    private var maxLimit = Int.MAX_VALUE

    /** Contacts met so far (picked, searched, added), by user id or mobile. */
    private val contacts = LinkedHashMap<String, ContactInfo>()

    private val selected = mutableListOf<ContactInfo>()

    private var searchBinding: SearchBinding? = null

    private class SearchBinding(
        val activity: Activity,
        val container: FrameLayout,
        val resultView: RecyclerView,
        val permissions: Permissions,
        val onAdded: (List<ContactInfo>, ContactInfo) -> Unit,
        val onRemoved: (List<ContactInfo>, ContactInfo) -> Unit,
        val searchProxy: ISearchProxy,
    )

    fun init(context: Context, server: String, headers: Map<String, Any?>) {
        appContext = context.applicationContext
        this.server = server
        this.headers = headers
        logger?.i("ContactManager", "init: server=$server")
    }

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

    fun setMaxLimit(limit: Int) {
        maxLimit = limit
    }

    fun getMaxLimit(): Int = maxLimit

    private fun keyOf(contact: ContactInfo) = if (contact.user_id > 0) "id:${contact.user_id}" else "m:${contact.mobile}"

    private fun remember(contact: ContactInfo) {
        contacts.remove(keyOf(contact))
        contacts[keyOf(contact)] = contact
    }

    fun getContactById(userId: Long, result: (ContactInfo?) -> Unit) {
        result(contacts["id:$userId"])
    }

    fun getContactByMobile(countryCode: String, mobile: String, result: (ContactInfo?) -> Unit) {
        result(contacts.values.firstOrNull { it.mobile == mobile || it.mobile == countryCode + mobile })
    }

    fun queryEnterpriseById(userId: Long, result: (Any?) -> Unit) {
        result(contacts["id:$userId"])
    }

    /** The contacts to suggest first: the ones met most recently. */
    fun getRecommendData(result: (List<ContactInfo>) -> Unit) {
        result(contacts.values.reversed())
    }

    fun getSelectedData(): List<ContactInfo> = selected.toList()

    fun bindSearchWidget(
        activity: Activity,
        container: FrameLayout,
        resultView: RecyclerView,
        permissions: Permissions,
        onAdded: (List<ContactInfo>, ContactInfo) -> Unit,
        onRemoved: (List<ContactInfo>, ContactInfo) -> Unit,
        searchProxy: ISearchProxy,
    ) {
        searchBinding = SearchBinding(activity, container, resultView, permissions, onAdded, onRemoved, searchProxy)
    }

    fun unBindSearchView() {
        searchBinding = null
        selected.clear()
    }

    /** Adds the contact to the search view's selection, or takes it out; the view is told. */
    fun updateSearchViewData(contact: ContactInfo, add: Boolean) {
        remember(contact)
        val index = selected.indexOfFirst { keyOf(it) == keyOf(contact) }
        if (add) {
            if (index >= 0) return
            selected.add(contact)
            searchBinding?.onAdded?.invoke(selected.toList(), contact)
        } else {
            if (index < 0) return
            selected.removeAt(index)
            searchBinding?.onRemoved?.invoke(selected.toList(), contact)
        }
    }

    /**
     * Picks contacts for the meeting. There is no contacts screen in this app, so the pick is
     * the chosen ones (selectedIds) among the contacts met so far, less the numbers that may not be
     * picked (disableMobiles).
     */
    fun openContacts(context: Context, selectedIds: LongArray, disableMobiles: Array<String>, result: (List<ContactInfo>) -> Unit) {
        result(contacts.values.filter { it.user_id in selectedIds && it.mobile !in disableMobiles })
    }

    fun logout() {
        contacts.clear()
        selected.clear()
        searchBinding = null
        server = ""
        headers = emptyMap()
    }
}
