/*
 * Keeps a per-account history of meeting invitees in DataStore as URL-encoded Gson JSON, under a
 * key prefixed with the value set by setUmsUserId. Each public update reads the whole stored list
 * into a fresh ArrayList and merges the incoming invitee through addOrReplace. addOrReplace
 * matches entries with findHistoryInvite and stores a copy of the invitee. When something changed,
 * notifyStorageChanged writes the full list back and then hands that same list to every registered
 * callback. setUmsUserId should be called before any read or write, or the key falls back to the 0
 * prefix.
 */
package com.cydelix.service.util

import android.text.TextUtils

import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee
import com.cydelix.utils.URLDecodeUtil

import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.text.Charsets

object UserInviteStorage {

    /**
     * Forms the storage key prefix, so changing it switches which stored history is read and
     * written.
     */
    private var umsUserId = 0L

    private const val INVITEE_HISTORY = "invitee_history"

    /**
     * A copy-on-write list lets a callback register or unregister while notifyStorageChanged is
     * iterating, without a ConcurrentModificationException.
     */
    private val storageCallbackList: CopyOnWriteArrayList<InviteStorageCallback> = CopyOnWriteArrayList()


    interface InviteStorageCallback {
        // The default body is empty, so implementers override it only if they care about changes.
        fun onInviteStorageChanged(inviteeList: List<MeetingInvitee>) {
        }
    }

    fun addStorageCallback(callback: InviteStorageCallback) {
        // Duplicate registrations (by equals) are ignored, so each callback is invoked once per
        // change.
        if (!storageCallbackList.contains(callback)) {
            storageCallbackList.add(callback)
        }
    }

    fun removeStorageCallback(callback: InviteStorageCallback) {
        storageCallbackList.remove(callback)
    }

    fun setUmsUserId(umsUserId: Long) {
        this.umsUserId = umsUserId
    }

    /**
     * canAdd is true, so addOrReplace always reports a save. The list is written and callbacks
     * fire even when an existing entry was only replaced; new invitees go to the end.
     */
    fun addToInviteeHistory(invitee: MeetingInvitee) {
        val list = ArrayList<MeetingInvitee>()
        list.addAll(getInviteHistory())
        addOrReplace(invitee, list, true)
        notifyStorageChanged(list)
    }

    /**
     * Replaces a matching entry in [inviteeList] with a copy of [invitee], or appends the copy when
     * no entry matches and [canAdd] is set. Returns whether the list should be saved.
     */
    private fun addOrReplace(invitee: MeetingInvitee, inviteeList: MutableList<MeetingInvitee>, canAdd: Boolean = false): Boolean {
        // Starting from canAdd makes an append report true. A miss with canAdd false returns
        // false, which callers treat as nothing to save.
        var alreadySave = canAdd
        val temp = inviteCopy(invitee)
        val index = findHistoryInvite(temp, inviteeList)
        if (index == -1) {
            if (canAdd) {
                inviteeList.add(temp)
            }
        } else {
            inviteeList[index] = temp
            alreadySave = true
        }
        return alreadySave
    }

    fun getInviteHistory(): List<MeetingInvitee> {
        val list = ArrayList<MeetingInvitee>()
        // The "[]" default yields an empty list when no history exists yet; the !! below relies on
        // that default.
        val inviteJson = DataStore.get("${umsUserId}_$INVITEE_HISTORY", "[]")
        // Reverses the URLEncoder.encode applied in notifyStorageChanged.
        val decode = URLDecodeUtil.safeDecode(inviteJson!!, Charsets.UTF_8.name())
        val temp: List<MeetingInvitee> = Gson()
            .fromJson<List<MeetingInvitee>>(decode, object : TypeToken<List<MeetingInvitee?>?>() {}.type)
        list.addAll(temp)
        return list
    }

    fun notifyInviteeJoined(users: List<MeetingInvitee>) {
        val list = ArrayList<MeetingInvitee>()
        list.addAll(getInviteHistory())
        var changed = false
        for (user in users) {
            // The non-short-circuit or runs addOrReplace for every user. With canAdd left false,
            // only users already in the history are updated; unknown users are not added.
            changed = changed or addOrReplace(user, list)
        }
        if (changed) {
            notifyStorageChanged(list)
        }
    }

    fun notifyInviteeChanged(user: MeetingInvitee) {
        val list = ArrayList<MeetingInvitee>()
        list.addAll(getInviteHistory())
        val saved = addOrReplace(user, list)
        if (saved) {
            notifyStorageChanged(list)
        }
    }

    // Matches by user id, then e-mail, then mobile number without country code.
    private fun findHistoryInvite(user: MeetingInvitee, inviteeList: List<MeetingInvitee>): Int {
        // All three checks run per entry, so the earliest entry matching on any criterion wins. An
        // id match further down the list does not take priority over an earlier e-mail match.
        for (index in inviteeList.indices) {
            val invitee = inviteeList[index]
            // A userIdPar of 0 or less never matches by id, so such invitees fall through to
            // e-mail and mobile.
            if (user.userIdPar > 0 && user.userIdPar == invitee.userIdPar) {
                return index
            } else if (!TextUtils.isEmpty(user.email) && TextUtils.equals(user.email, invitee.email)) {
                return index
            }
            val mobile = PhoneNumberUtils.removeCountryCode(invitee.mobile)
            val newMobile = PhoneNumberUtils.removeCountryCode(user.mobile)
            // An entry whose mobile is empty after stripping the country code never matches by
            // mobile.
            if (!TextUtils.isEmpty(mobile) && TextUtils.equals(mobile, newMobile)) {
                return index
            }
        }

        return -1
    }

    /**
     * The list holds a copy rather than the caller's object, so later changes to the argument do
     * not alter the history; only these eight fields are kept.
     */
    private fun inviteCopy(invitee: MeetingInvitee): MeetingInvitee {
        val temp = MeetingInvitee()
        temp.email = invitee.email
        temp.mobile = invitee.mobile
        temp.name = invitee.name
        temp.userIdPar = invitee.userIdPar
        temp.department = invitee.department
        temp.imagePath = invitee.imagePath
        temp.inviteTime = invitee.inviteTime
        temp.joinTime = invitee.joinTime
        return temp
    }

    private fun notifyStorageChanged(inviteeList: List<MeetingInvitee>) {
        // The data is persisted before callbacks run, so a callback that calls getInviteHistory
        // sees the new data.
        val toJson = Gson().toJson(inviteeList)
        val inviteJson = URLEncoder.encode(toJson, Charsets.UTF_8.name())
        DataStore.put("${umsUserId}_$INVITEE_HISTORY", inviteJson)
        storageCallbackList.forEach {
            it.onInviteStorageChanged(inviteeList)
        }
    }
}
