package com.sellelor.contact.utils.phonebook

import android.content.Context
import android.content.Intent

/**
 * Syncing of the phone's address book with the contacts server: the login's flags say whether the
 * address book may be read (pContacts), uploaded (pContactsAU) and uploaded in full (pContactsAUF).
 */
object PhoneBookService {

    const val ACTION_SYNC = "com.sellelor.contact.action.PHONE_BOOK_SYNC"
    const val EXTRA_P_CONTACTS = "pContacts"
    const val EXTRA_P_CONTACTS_AU = "pContactsAU"
    const val EXTRA_P_CONTACTS_AUF = "pContactsAUF"

    /** Tells the app's receivers ("0" off, "1" on for each flag) to sync the address book. */
    fun sendSyncBrocast(context: Context, pContacts: String, pContactsAU: String, pContactsAUF: String) {
        context.sendBroadcast(
            Intent(ACTION_SYNC).setPackage(context.packageName)
                .putExtra(EXTRA_P_CONTACTS, pContacts)
                .putExtra(EXTRA_P_CONTACTS_AU, pContactsAU)
                .putExtra(EXTRA_P_CONTACTS_AUF, pContactsAUF)
        )
    }
}
