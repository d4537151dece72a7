package com.sellelor.imlib.msg

import com.sellelor.imlib.mgr.IMManager
import com.sellelor.imlib.thrift.JID

object MessageParserUtil {
    /** The logged-in user's address: user, site and the resource id the server gave it. */
    @JvmStatic
    fun getCurrentUserJID(): JID = IMManager.getUser().let { JID(it.userId, it.siteId, it.resourceId) }

    /** Commands to the server itself (sleep, presence) go to the all-zero address. */
    @JvmStatic
    fun getUccServerJID(): JID = JID()
}
