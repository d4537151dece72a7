package com.sellelor.invite

import com.sellelor.invite.modules.IInviteContactsProxy
import com.sellelor.invite.modules.IInviteProxy

/**
 * The invite module's entry: keeps the host's proxies (the meeting, the contacts) and whether an
 * incoming invitation rings.
 */
object InviteManager {

    var inviteProxy: IInviteProxy? = null
        private set

    var contactsProxy: IInviteContactsProxy? = null
        private set

    private var incomingRing = true

    fun setInviteProxy(proxy: IInviteProxy) {
        inviteProxy = proxy
    }

    fun setContactsProxy(proxy: IInviteContactsProxy) {
        contactsProxy = proxy
    }

    fun enableIncomingRing(enable: Boolean) {
        incomingRing = enable
    }

    fun isIncomingRingEnabled(): Boolean = incomingRing
}
