/*
 * Builds the ViewInstance list for a custom layout by pairing the layout's widget children with
 * media. One overload pairs each VIDEO_WIDGET with the next entry of an Info stream list. The
 * other matches existing ViewInstances to VIDEO_WIDGET children in handleVideoWidget, by share
 * state, attendee identity and voice-stimulation order. Both clear the caller's output list and
 * fill it from the factory helpers at the bottom. Both record in containsShareLayout whether the
 * layout has a share slot, meaning a child whose actor list contains 1. Except on the first
 * overload's empty-stream path, the result is then sorted by zIndex and passed to one shared
 * MultiStreamHelper.
 */
package com.cydelix.meeting.pool.custom

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.AttendeeInfo
import com.cydelix.data.ChildDetail
import com.cydelix.data.LayoutDetail
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceCustomData
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.util.MultiStreamHelper
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Info

/**
 * Because this is a singleton, containsShareLayout and multiStreamHelper are shared by every
 * caller, and each bind call overwrites the flag.
 */
object CustomLayoutHelper {
    private const val TAG = "CustomLayoutHelper"
    /**
     * One helper instance serves every conversion made by both bind overloads.
     */
    private val multiStreamHelper = MultiStreamHelper()

    /**
     * Volatile so a read on another thread sees the last bind's value; only this object can set
     * it, and every assignment is logged, even an unchanged value.
     */
    @Volatile
    var containsShareLayout: Boolean = false
        private set(value) {
            field = value
            LogUtil.i(TAG, "containsShareLayout: $value")
        }

    /**
     * Fills list from infoList: the k-th VIDEO_WIDGET in the reordered children takes the k-th
     * stream entry, and other widget types get fixed instances.
     */
    fun bindViewInstanceWithLayout(
        initializer: ViewInstanceInitializer?,
        list: MutableList<ViewInstance>,
        layoutDetail: LayoutDetail,
        infoList: List<Info>
    ) {
        // Works on a copy so inserting the share placeholder or dropping share entries leaves the
        // caller's infoList untouched.
        val syncList = infoList.toMutableList()
        LogUtil.i(TAG, "bindViewInstanceWithLayout:Sync -> syncList: ${syncList}, layoutDetail: $layoutDetail")
        list.clear()
        val sortedChildren = layoutDetail.children.toMutableList()

        /**
         * 筛选出分享的布局配置，置顶到顶部
         */
        val sortList = mutableListOf<ChildDetail>()
        // Collects share slots in layout order so they can be moved ahead of all other children.
        for (child in sortedChildren) {
            if (child.customData.actor.contains(1)) {
                sortList.add(child)
            }
        }
        // After this block share children come first, in their relative order, and the rest keep
        // layout order; for example children [A, S1, B, S2] become [S1, S2, A, B].
        if (sortList.isNotEmpty()) {
            containsShareLayout = true
            //排除所有支持分享的布局配置
            sortedChildren.removeAll { it.customData.actor.contains(1) }
            //所有支持分享的布局配置置顶
            sortedChildren.addAll(0, sortList)
            //同步数据中是否有分享的流，没有须补发分享占位符
            val shareChild = if (syncList.isEmpty()) {
                null
            } else {
                // Types 2, 3 and 9 count as an existing share stream here; -2 with isShareEmpty
                // true counts as an existing empty share entry.
                syncList.firstOrNull { it.type == 2 || it.type == 3 || it.type == 9 }
            }
            val shareChildEmptyPosition = if (syncList.isEmpty()) {
                null
            } else {
                syncList.firstOrNull { it.type == -2 && it.isShareEmpty == true }
            }
            // A placeholder goes in only when the stream list is non-empty and holds neither kind
            // of share entry; for example [u1, u2] becomes [(-2), u1, u2], so the first
            // VIDEO_WIDGET takes the placeholder and u1, u2 move to the next video widgets.
            if (shareChild == null && shareChildEmptyPosition == null) {
                if (syncList.isNotEmpty()) {
                    //分享占位符应该位于第0位
                    syncList.add(0, Info(0L, -2))
                    LogUtil.w(TAG, "------> add share place holder")
                }
            }
            LogUtil.i(TAG, "update share children to top, sorted children: $sortedChildren")
        } else {
            // Without share slots, type 2 and 3 entries are dropped so they don't take a video
            // widget; type 9 and -2 entries stay in the list.
            containsShareLayout = false
            //当该布局配置没有分享布局配置时，本地过滤分享数据
            val removeList = mutableListOf<Info>()
            for (child in syncList) {
                if (child.type == 2 || child.type == 3) {
                    removeList.add(child)
                }
            }
            if (removeList.isNotEmpty()) {
                syncList.removeAll { it.type == 2 || it.type == 3 }
                LogUtil.i(TAG, "no share children, remove: $removeList, syncList: $syncList")
            }
        }
        // With no stream entries every VIDEO_WIDGET becomes a plain placeholder; this return skips
        // the sort and the multi-stream conversion, so list stays in reordered-children order.
        if (syncList.isEmpty()) {
            LogUtil.i(TAG, "sync list is empty")
            sortedChildren.forEach { child ->
                when (child.type) {
                    "AUDIO_PLAYER_WIDGET", "VIDEO_PLAYER_WIDGET" -> {
                        list.add(newCustomPlayerInstance(child))
                    }

                    "TEXT_WIDGET" -> {
                        list.add(newCustomTextInstance(child))
                    }

                    "VIDEO_WIDGET" -> {
                        list.add(newCustomPlaceHolderInstance(child))
                    }

                    "CAPTION_WIDGET" -> {
                        list.add(newCustomCaptionInstance(child))
                    }

                    "NAMEPLATE_WIDGET" -> {
                        list.add(newCustomNameplateInstance(child))
                    }

                    "IMAGE_WIDGET" -> {
                        list.add(newCustomImageInstance(child))
                    }
                }
            }
            return
        } else {
            // Counts the stream entries consumed so far; it advances only on VIDEO_WIDGET
            // children, which pairs them with syncList by position.
            var streamIndex = 0
            sortedChildren.forEach { child ->
                when (child.type) {
                    "AUDIO_PLAYER_WIDGET", "VIDEO_PLAYER_WIDGET" -> {
                        list.add(newCustomPlayerInstance(child))
                    }

                    "TEXT_WIDGET" -> {
                        list.add(newCustomTextInstance(child))
                    }

                    "VIDEO_WIDGET" -> {
                        // Once entries run out, further VIDEO_WIDGETs add nothing to list.
                        if (streamIndex < syncList.size) {
                            val info = syncList[streamIndex]
                            when (info.type) {
                                // Type 1 gives an immersive or a normal video instance; it needs a
                                // user and a positive id, otherwise the widget gets a placeholder.
                                1 -> {
                                    if (info.user != null && info.id > 0) {
                                        list.add(
                                            if (info.immersiveVideo == true) {
                                                ViewInstance.newImmerseViewInstance(info.user, info.id).apply {
                                                    customData = ViewInstanceCustomData(
                                                        child.widgetId,
                                                        child.position,
                                                        child.customData
                                                    )
                                                }
                                            } else {
                                                ViewInstance.newVideoInstance(info.user, info.id).apply {
                                                    customData = ViewInstanceCustomData(
                                                        child.widgetId,
                                                        child.position,
                                                        child.customData
                                                    )
                                                    // extendType 1 follows the widget's
                                                    // voice-stimulation setting; only the non-immersive
                                                    // branch sets it.
                                                    if (child.customData.isVoiceStimulation == true) {
                                                        this.extendType = 1
                                                    }
                                                }
                                            }
                                        )
                                    } else {
                                        list.add(newCustomPlaceHolderInstance(child))
                                    }
                                }

                                -1 -> {
                                    // Type -1 shows the entry's user as an avatar, or a
                                    // placeholder when the entry has no user.
                                    val user = info.user
                                    if (user == null) {
                                        list.add(newCustomPlaceHolderInstance(child))
                                    } else {
                                        //直接将用户的信息注入头像
                                        list.add(newCustomAvatarInstance(child, user))
                                    }
                                }

                                2 -> {
                                    // Type 2 is skipped for the local user or an invalid id, and
                                    // then no instance is added for this widget.
                                    if (info.user != null && !info.user!!.isMySelf && info.id > 0) {
                                        list.add(
                                            ViewInstance.newDesktopViewInstance(info.user, info.id).apply {
                                                customData = ViewInstanceCustomData(
                                                    child.widgetId,
                                                    child.position,
                                                    child.customData
                                                )
                                            }
                                        )
                                    }
                                }

                                -2 -> {
                                    // A -2 entry on a share slot gives a share placeholder,
                                    // carrying the matched online user when the slot has an
                                    // enabled attendee; on any other widget it gives a plain
                                    // placeholder.
                                    if (child.customData.actor.contains(1)) {
                                        val attendeeInfo = child.customData.attendeeInfo
                                        // 有职务人时匹配在线用户，否则为空的分享占位符
                                        val onlineUser = if (attendeeInfo == null || !attendeeInfo.enable) {
                                            null
                                        } else {
                                            val currentUserList = initializer?.currentUserList
                                            matchUser(attendeeInfo, currentUserList)
                                        }
                                        list.add(newCustomSharePlaceHolderInstance(child, onlineUser))
                                    } else {
                                        list.add(newCustomPlaceHolderInstance(child))
                                    }
                                }

                                3 -> {
                                    // Types 3 and 9 likewise add nothing for this widget when the
                                    // user is missing or the id is not positive.
                                    if (info.user != null && info.id > 0) {
                                        list.add(
                                            ViewInstance.newWhiteBoardViewInstance(info.user, info.id).apply {
                                                customData = ViewInstanceCustomData(
                                                    child.widgetId,
                                                    child.position,
                                                    child.customData
                                                )
                                            }
                                        )
                                    }
                                }

                                9 -> {
                                    if (info.user != null && info.id > 0) {
                                        list.add(
                                            ViewInstance.newDocumentViewInstance(info.user, info.id, 2).apply {
                                                customData = ViewInstanceCustomData(
                                                    child.widgetId,
                                                    child.position,
                                                    child.customData
                                                )
                                            }
                                        )
                                    }
                                }
                            }
                            // The index advances for every consumed entry, including ones that
                            // added nothing and types not handled above, so later widgets never
                            // reuse an entry.
                            streamIndex++
                        } else {
                            LogUtil.i(TAG, "follow sync list, ignore child")
                        }
                    }

                    "CAPTION_WIDGET" -> {
                        list.add(newCustomCaptionInstance(child))
                    }

                    "NAMEPLATE_WIDGET" -> {
                        list.add(newCustomNameplateInstance(child))
                    }

                    "IMAGE_WIDGET" -> {
                        list.add(newCustomImageInstance(child))
                    }
                }
            }
        }
        // Orders by ascending zIndex; an instance without a position takes Int.MAX_VALUE, and
        // because sortWith is stable, equal zIndex values keep their insertion order.
        list.sortWith(Comparator { i1, i2 ->
            val zIndex1 = i1?.customData?.position?.zIndex ?: Int.MAX_VALUE
            val zIndex2 = i2?.customData?.position?.zIndex ?: Int.MAX_VALUE
            zIndex1 - zIndex2
        })
        // Conversion runs on the already sorted list, in place.
        multiStreamHelper.convertMultiStreamList(list)
        LogUtil.i(TAG, list.joinToString(separator = ",") { it.key() })
    }


    /**
     * Fills list from instances that already exist: handleVideoWidget fills the VIDEO_WIDGET
     * slots, then the other widget kinds are appended, and the whole list is sorted by zIndex.
     */
    fun bindViewInstanceWithLayout(
        initializer: ViewInstanceInitializer?,
        viewInstanceList: List<ViewInstance>,
        inspireList: List<ViewInstance>? = null,
        list: MutableList<ViewInstance>,
        layoutDetail: LayoutDetail
    ) {
        LogUtil.i(TAG, "bindViewInstanceWithLayout -> viewInstances: $list, layoutDetail: $layoutDetail")
        // Works on a copy so removing the share instance below doesn't change the caller's
        // viewInstanceList.
        val srcViewInstances = mutableListOf<ViewInstance>().apply { addAll(viewInstanceList) }
        val sortedChildren = layoutDetail.children
        // Unlike the first overload, share slots are not moved to the front; the flag is only
        // computed.
        containsShareLayout = sortedChildren.any { it.customData.actor.contains(1) }
        if (!containsShareLayout) {
            //当没有任何分享布局配置时，直接将本地的分享流清除
            val shareViewInstance = srcViewInstances.firstOrNull { it.isShare }
            if (shareViewInstance != null) {
                srcViewInstances.remove(shareViewInstance)
                LogUtil.i(TAG, "this layout has no share widget, remove share instance: $shareViewInstance")
            }
        }
        list.clear()
        val children = layoutDetail.children

        // 处理视频
        handleVideoWidget(initializer, srcViewInstances, inspireList, list, layoutDetail)

        LogUtil.i(TAG, "start print detail")


        // Video instances are already in list, so this adds the non-video widgets after them;
        // VIDEO_WIDGET and unknown types match no branch here.
        for (child in children) {
            LogUtil.i(TAG, "child type: ${child.type} child position: ${child.position}")
            when (child.type) {
                "AUDIO_PLAYER_WIDGET", "VIDEO_PLAYER_WIDGET" -> {
                    list.add(newCustomPlayerInstance(child))
                }

                "TEXT_WIDGET" -> {
                    list.add(newCustomTextInstance(child))
                }

                "CAPTION_WIDGET" -> {
                    list.add(newCustomCaptionInstance(child))
                }

                "NAMEPLATE_WIDGET" -> {
                    list.add(newCustomNameplateInstance(child))
                }

                "IMAGE_WIDGET" -> {
                    list.add(newCustomImageInstance(child))
                }
            }
        }


        // Same zIndex ordering as the first overload; on equal zIndex the video widgets stay ahead
        // of the widgets appended after them.
        list.sortWith(Comparator { i1, i2 ->
            val zIndex1 = i1?.customData?.position?.zIndex ?: Int.MAX_VALUE
            val zIndex2 = i2?.customData?.position?.zIndex ?: Int.MAX_VALUE
            zIndex1 - zIndex2
        })
        multiStreamHelper.convertMultiStreamList(list)
        LogUtil.i(TAG, list.joinToString(separator = ",") { it.key() })
    }


    /**
     * 专门处理VideoWidget
     */
    private fun handleVideoWidget(
        initializer: ViewInstanceInitializer?,
        srcViewInstances: List<ViewInstance>,
        inspireInstanceList: List<ViewInstance>? = null,
        dstViewInstances: MutableList<ViewInstance>,
        layoutDetail: LayoutDetail
    ) {
        val shareInstanceList = ArrayList<ViewInstance>()
        // Position in inspireInstanceList; it advances only when a voice-stimulation slot takes an
        // instance.
        var inspireIndex = 0


        // With no inspire list this is 0, so every voice-stimulation slot gets a placeholder.
        val totalShareCount = inspireInstanceList?.size ?: 0


        val originPaperDetails = layoutDetail.children


        // Visits VIDEO_WIDGET children in layout order and adds exactly one instance for each.
        for (child in originPaperDetails.filter { it.type == "VIDEO_WIDGET" }) {
            val attendeeInfo = child.customData.attendeeInfo

            // 处理分享布局
            if (child.customData.actor.contains(1)) {
                // The source list is not consumed, so several share slots each get a copy of the
                // same first share instance.
                val shareInstance = matchShareViewInstance(srcViewInstances)
                if (shareInstance == null) {
                    val onlineUser = if (attendeeInfo == null || !attendeeInfo.enable) {
                        null
                    } else {
                        val currentUserList = initializer?.currentUserList
                        matchUser(attendeeInfo, currentUserList)
                    }
                    dstViewInstances.add(newCustomSharePlaceHolderInstance(child, onlineUser))
                } else {
                    // The copy, not the source instance, takes this widget's customData.
                    dstViewInstances.add(newCustomMediaInstance(child, ViewInstance.copy(shareInstance, 12)))
                }
                continue
            }


            // A slot with no enabled attendee is filled by voice stimulation or stays a
            // placeholder; for example, with two inspire instances and three stimulation slots,
            // the third slot gets a placeholder.
            if (attendeeInfo == null || !attendeeInfo.enable) {
                // 处理语音激励
                if (inspireInstanceList != null && inspireIndex < totalShareCount && child.customData.isVoiceStimulation == true) {
                    val shareInstance = ViewInstance.copy(inspireInstanceList[inspireIndex], 14)
                    shareInstance.extendType = 1
                    dstViewInstances.add(newCustomMediaInstance(child, shareInstance))
                    inspireIndex++
                } else {
                    dstViewInstances.add(newCustomPlaceHolderInstance(child))
                }
                continue
            }


            // 处理职务人
            val currentUserList = initializer?.currentUserList
            // An attendee who is not in the current user list gets a placeholder even when a
            // matching stream exists.
            val onlineUser = matchUser(attendeeInfo, currentUserList)
            if (onlineUser == null) {
                dstViewInstances.add(newCustomPlaceHolderInstance(child))
            } else {
                // 优先匹配视频流(包括 视频流 用户)
                val streamInstance =
                    matchVideoViewInstance(attendeeInfo, srcViewInstances)

                // An online attendee shows their stream when a non-share instance matches them,
                // and their avatar otherwise.
                if (streamInstance != null) {
                    // 匹配上了视频流
                    dstViewInstances.add(newCustomMediaInstance(child, ViewInstance.copy(streamInstance, 13)))
                } else {
                    // 未匹配到视频流，显示头像
                    dstViewInstances.add(newCustomAvatarInstance(child, onlineUser))
                }


            }
        }
    }


    /**
     * Looks for the attendee among online users, first by userId when that key is enabled, then by
     * isSameUser; a null user list gives null.
     */
    private fun matchUser(
        attendeeInfo: AttendeeInfo,
        onlineUserList: List<GNetUser>?
    ): GNetUser? {
        // 优先根据 userId 匹配
        val onlineUser = if (attendeeInfo.userIdEnable && onlineUserList != null) {
            onlineUserList.find { (attendeeInfo.userId == it.userId) }
        } else null

        // The fallback also runs when a userId lookup was tried and failed, so an email or mobile
        // match can still succeed.
        return onlineUser ?: run {
            // 再根据 邮箱 手机号 去匹配
            onlineUserList?.firstOrNull {
                isSameUser(attendeeInfo, it)
            }
        }
    }


    /**
     * Returns the first instance flagged as share, or null when there is none.
     */
    private fun matchShareViewInstance(srcInstanceList: List<ViewInstance>): ViewInstance? {
        return srcInstanceList.find { it.isShare }
    }

    /**
     * Only non-share instances qualify; a userId match is looked for across the whole list before
     * any email or mobile match.
     */
    private fun matchVideoViewInstance(attendeeInfo: AttendeeInfo, srcInstanceList: List<ViewInstance>): ViewInstance? {
        if (attendeeInfo.userIdEnable) {
            val sourceInstance = srcInstanceList.find { !it.isShare && it.user.userId == attendeeInfo.userId }
            if (sourceInstance != null) {
                return sourceInstance
            }
        }
        return srcInstanceList.find { !it.isShare && isSameUser(attendeeInfo, it.user) }
    }

    /**
     * 优先使用 userId 对比，其次使用 邮箱，手机号对比
     */
    private fun isSameUser(
        attendeeInfo: AttendeeInfo,
        gNetUser: GNetUser
    ): Boolean {
        // Each key is compared only when its enable flag is set, and any one match is enough.
        if (attendeeInfo.userIdEnable && gNetUser.userId == attendeeInfo.userId) {
            return true
        }
        if (attendeeInfo.emailEnable && gNetUser.email == attendeeInfo.email) {
            return true
        }
        if (attendeeInfo.mobileEnable && gNetUser.mobile == attendeeInfo.mobile) {
            return true
        }

        // With no enabled key that matches, including when all three flags are off, the users
        // never match.
        return false
    }


    /**
     * Like the other widget factories below, this copies the child's widgetId, position and
     * customData into a ViewInstanceCustomData, which the sort later reads zIndex from.
     */
    private fun newCustomCaptionInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomCaptionInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    private fun newCustomNameplateInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomNameplateInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    private fun newCustomPlaceHolderInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomPlaceHolderInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    /**
     * onlineUser stays null when the slot has no enabled attendee or nobody online matches.
     */
    private fun newCustomSharePlaceHolderInstance(detail: ChildDetail, onlineUser: GNetUser? = null): ViewInstance {
        return ViewInstance.newCustomSharePlaceHolderInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            ),
            onlineUser
        )
    }


    private fun newCustomTextInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomTextInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    private fun newCustomImageInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomImageInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    private fun newCustomPlayerInstance(detail: ChildDetail): ViewInstance {
        return ViewInstance.newCustomPlayerInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            )
        )
    }

    /**
     * Takes a non-null user because callers reach this only after a user lookup succeeded.
     */
    private fun newCustomAvatarInstance(detail: ChildDetail, onlineUser: GNetUser): ViewInstance {
        return ViewInstance.newCustomAvatarViewInstance(
            ViewInstanceCustomData(
                detail.widgetId,
                detail.position,
                detail.customData
            ), onlineUser
        )
    }

    /**
     * Sets customData on the instance it is given and returns that same object; callers here pass
     * the result of ViewInstance.copy, not the entry from the source list.
     */
    private fun newCustomMediaInstance(detail: ChildDetail, instance: ViewInstance): ViewInstance {
        instance.customData = ViewInstanceCustomData(
            detail.widgetId,
            detail.position,
            detail.customData
        )
        return instance
    }
}
