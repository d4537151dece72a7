/*
 * Keeps a sorted list of announcements and tells registered callbacks when the top entry's text
 * changes or a new popup announcement arrives. Data enters two ways: initAnnouncement loads the
 * starting list and popup from the activity info service, and a custom-data listener registered at
 * construction applies later additions, updates and deletions whose keys carry the announcement
 * prefix. Each list change is followed by notifyCurrentAnnouncementChanged, and additions or
 * updates are re-sorted with the pinned-first comparator before that call. The current key feeds
 * popups only and never enters the list. release unregisters the listener.
 */
package com.cydelix.meeting.announcement

import com.blankj.utilcode.util.StringUtils
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.messenger.CustomDataListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ActivityInfoService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.BaseService

class LiveAnnouncementService() : BaseService() {

    /**
     * Last top entry sent to callbacks; notifyCurrentAnnouncementChanged compares the new first
     * entry against it with != to avoid repeat notices.
     */
    private var currentAnnouncement: AnnouncementData? = null
    /**
     * Last popup passed to notifyPopupAnnouncement, stored even when its content was empty, so an
     * equal popup arriving later stays silent.
     */
    private var popupAnnouncement: AnnouncementData? = null
    private val callbackList = mutableListOf<LiveAnnouncementCallback>()
    /**
     * Held in comparator order after every add or update, so index 0 is the entry shown.
     */
    private val announcementList = mutableListOf<AnnouncementData>()
    var isNoticeEnable: Boolean? = false

    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Pinned entries come first, then newer ones. For example, istop 1 with pubtime 100 sorts
     * before istop 0 with pubtime 500.
     */
    private val announcementComparator by lazy {
        // A null istop counts as 0, so it ranks with unpinned entries.
        compareByDescending<AnnouncementData> {
            (it.istop ?: 0).toLong()
        }.thenByDescending { it.pubtime }
    }

    /**
     * Kept in a field so release can hand the same instance to removeCustomDataListener.
     */
    private val customDataListener = object : CustomDataListener {

        override fun onCustomDataChanged(key: String, value: String?) {
            handleCustomDataChanged(key, value)
        }

        override fun onCustomDataDeleted(key: String, value: String?) {
            handleCustomDataDeleted(key, value)
        }

    }

    init {
        MessageService.addCustomDataListener(customDataListener)
    }

    private fun handleCustomDataDeleted(key: String, value: String?) {
        // The current key also starts with the prefix, so it is excluded here by equality;
        // deleting it leaves the list untouched.
        if (!key.startsWith(ANNOUNCEMENT_KEY) || key == ANNOUNCEMENT_CURRENT) return
        try {
            val data = gson.fromJson<AnnouncementData>(
                value,
                object : TypeToken<AnnouncementData>() {}.type
            )
            if (data != null) {
                // The stored value is parsed only to learn its id, and every entry with that id
                // goes; removal keeps the remaining order, so no re-sort is needed.
                announcementList.removeAll { it.id == data.id }
                notifyCurrentAnnouncementChanged()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "parse announcement failed", e)
        }
    }

    private fun handleCustomDataChanged(key: String, newValue: String?) {
        if (key.startsWith(ANNOUNCEMENT_KEY)) {
            LogUtil.i(TAG, "onAnnouncementChanged, key:$key, data:$newValue")
            if (key == ANNOUNCEMENT_CURRENT) {
                val data = gson.fromJson<AnnouncementData?>(
                    newValue,
                    object : TypeToken<AnnouncementData?>() {}.type
                )
                // A popup is raised only when the popup flag is 1 and the publisher is non-empty
                // and differs from the local user's id, so announcements this user published do
                // not pop up for them.
                if (null != data && 1 == data.popup && null != data.publisher && data.publisher.isNotEmpty()
                    && data.publisher != ConfigService.getSelf()?.userId?.toString()
                ) {
                    notifyPopupAnnouncement(data)
                }
            } else {
                try {
                    val data = gson.fromJson<AnnouncementData?>(
                        newValue,
                        object : TypeToken<AnnouncementData?>() {}.type
                    )
                    if (data != null) {
                        val index = announcementList.indexOfFirst {
                            it.id == data.id
                        }
                        // A new id is appended and then moved into place by the sort below.
                        if (index < 0) {
                            announcementList.add(data)
                        } else {
                            if (data.pcontent.isNullOrEmpty()) {
                                // an update without content leaves the existing entry as it is
                                return
                            }
                            // An existing id is replaced in place; the sort then handles any
                            // change to istop or pubtime.
                            announcementList[index] = data
                        }
                        sortAnnouncementList()
                        notifyCurrentAnnouncementChanged()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "parse announcement failed", e)
                }
            }
        }
    }

    private fun notifyCurrentAnnouncementChanged() {
        if (announcementList.isNotEmpty()) {
            val data = announcementList.firstOrNull()
            // If the first entry has empty content, nothing fires and currentAnnouncement keeps
            // the previous value.
            if (null != data && currentAnnouncement != data && !data.pcontent.isNullOrEmpty()) {
                currentAnnouncement = data
                LogUtil.i(TAG, "notifyCurrentAnnouncement, data: $data")
                for (callback in callbackList) {
                    callback.onBarrageAnnouncementChanged(data.pcontent)
                }
            }
        } else {
            // An empty list resets the state and sends an empty string so callbacks can clear what
            // they show.
            currentAnnouncement = null
            LogUtil.i(TAG, "announcement list is empty")
            for (callback in callbackList) {
                callback.onBarrageAnnouncementChanged("")
            }
        }
    }

    private fun notifyPopupAnnouncement(announcementData: AnnouncementData) {
        LogUtil.i(TAG, "notifyPopupAnnouncement, data: $announcementData")
        val content = announcementData.pcontent ?: ""
        // Empty content or an announcement equal to the last popup suppresses callbacks.
        if (!StringUtils.isEmpty(content) && popupAnnouncement != announcementData) {
            for (callback in callbackList) {
                callback.onPopupAnnouncementChanged(content)
            }
        }
        popupAnnouncement = announcementData
    }

    private fun sortAnnouncementList() {
        announcementList.sortWith(announcementComparator)
    }

    fun addCallback(callback: LiveAnnouncementCallback) {
        // Registering the same callback twice is ignored, so each one is notified once per change.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback)
        }
    }


    fun initAnnouncement() {
        LogUtil.i(TAG, "initAnnouncement()")
        // Any exception from the fetch or the handling below reaches the error block and is only
        // logged.
        tryLaunch(block = {
            LogUtil.w(TAG, "get activityInfo ")
            val activityInfoService = ServiceManager.getService<ActivityInfoService>()
            val response = activityInfoService.getActivityInfo()
            if (null != response) {
                // The enable flag is written both to ConfigService and to this service's own
                // field.
                ConfigService.isNoticeEnable = response.isAnnouncementEnable()
                isNoticeEnable = response.isAnnouncementEnable()
                LogUtil.i(TAG, "isNoticeEnable=" + response.isAnnouncementEnable())
                val announcement = response.settings?.attach?.announcement
                if (announcement != null) {
                    //首息弹窗公告
                    val currentAnnouncement = announcement.anncmnt_current
                    if (currentAnnouncement != null) {
                        if (null != currentAnnouncement && 1 == currentAnnouncement.popup) {
                            notifyPopupAnnouncement(currentAnnouncement)
                        }
                    }

                    //置顶公告
                    val list = announcement.anncmnt_list
                    if (list != null) {
                        // The fetched list replaces the local one wholesale rather than being
                        // merged with entries received earlier.
                        announcementList.clear()
                        announcementList.addAll(list)
                        sortAnnouncementList()
                        notifyCurrentAnnouncementChanged()
                    }
                }
            }
        }, error = {
            LogUtil.e(TAG, "initAnnouncement failed", it)
        })
    }

    fun removeCallback(callback: LiveAnnouncementCallback) {
        callbackList.remove(callback)
    }

    /**
     * Unregistering first stops further custom-data events from reaching this service after it is
     * released.
     */
    override fun release() {
        MessageService.removeCustomDataListener(customDataListener)
        super.release()
    }

    companion object {

        private const val TAG = "AnnouncementService"

        private const val ANNOUNCEMENT_KEY = "anncmnt_"

        private const val ANNOUNCEMENT_CURRENT = "anncmnt_current"
    }

}
