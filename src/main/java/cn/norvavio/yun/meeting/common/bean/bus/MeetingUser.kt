/*
 * MeetingUser models one meeting participant that can also carry linked devices, each itself a
 * MeetingUser, held in a transient ArrayMap keyed by the linked user's userId. Server or bean data
 * is copied field by field, either into a new instance by the companion factory or into an
 * existing one by the two copyProperties overloads, and none of these touch the linked-device map.
 * Queries such as network state, default agora id, id beans and agora lookup first check
 * hasLinkDevices and then walk the map. They reflect other devices only after addLinkDevices has
 * filled it. A show status set on a parent is pushed down to every linked device.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils
import android.util.Log
import androidx.collection.ArrayMap
import cn.norvavio.yun.meeting.common.MeetingCommonResources
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.Serializable
import java.util.Objects

/**
 * Equality needs both userId and wpsUserId to match, while hashCode uses wpsUserId alone, so equal
 * users always share a hash but users with different userIds may collide.
 */
class MeetingUser : MeetingUserBean, Serializable, IRecyclerItemType {

    constructor(userId: String?) {
        this.userId = userId
    }


    companion object {
        private const val TAG: String = "MeetingUser"
        /**
         * A null source returns the blank instance with an empty userId, so callers always get a
         * non-null user.
         */
        fun createMeetingUser(copyUser: WSUserBean?): MeetingUser {
            val meetingUser = MeetingUser("")
            if (copyUser == null) {
                return meetingUser
            }
            meetingUser.userId = copyUser.userId
            meetingUser.contactName = copyUser.contactName
            meetingUser.rawName = copyUser.rawName
            // pictureUrl is taken from the source only while this instance has none, the same
            // guard both copyProperties overloads use to keep an existing picture.
            if (TextUtils.isEmpty(meetingUser.pictureUrl)) {
                meetingUser.pictureUrl = copyUser.pictureUrl
            }
            meetingUser.wpsUserId = copyUser.wpsUserId
            meetingUser.agoraUserId = copyUser.agoraUserId
            meetingUser.platform = copyUser.platform
            meetingUser.screenAgoraUserId = copyUser.screenAgoraUserId
            meetingUser.rtcState = copyUser.rtcState
            meetingUser.audioState = copyUser.audioState
            meetingUser.micState = copyUser.micState
            meetingUser.cameraState = copyUser.cameraState
            meetingUser.userStatus = copyUser.userStatus
            meetingUser.serialNumber = copyUser.serialNumber
            meetingUser.networkState = copyUser.networkState
            meetingUser.screenStatus = copyUser.screenStatus
            meetingUser.speakerState = copyUser.speakerState
            meetingUser.layoutMode = copyUser.layoutMode
            // Device name, id and type are copied only when the source value is non-empty, so an
            // empty value never replaces what the instance already holds.
            if (!TextUtils.isEmpty(copyUser.deviceName)) {
                meetingUser.deviceName = copyUser.deviceName
            }
            if (!TextUtils.isEmpty(copyUser.deviceId)) {
                meetingUser.deviceId = copyUser.deviceId
            }
            if (!TextUtils.isEmpty(copyUser.deviceType)) {
                meetingUser.deviceType = copyUser.deviceType
            }
            meetingUser.meetingRoomId = copyUser.meetingRoomId
            meetingUser.uniqueId = copyUser.uniqueId //设置人和设备直接的唯一标志
            return meetingUser
        }
    }

    /**
     * 返回关联设备中第一个非tv端的用户
     */
    fun getFirstDeviceNotTv(): MeetingUser? =
        getNotTvUser(linkDeviceList)

    /**
     * Returns the first entry whose deviceType is not exactly "tv". A null list, an empty list or
     * a list of only tv devices gives null. Entries are expected to be non-null, because the !!
     * throws on a null entry.
     */
    private fun getNotTvUser(list: List<MeetingUser?>?): MeetingUser? {
        if (list != null) {
            for (user in list) {
                if (!TextUtils.equals("tv", user!!.deviceType)) {
                    return user
                }
            }
        }
        return null
    }

    private var weight = 0

    /**
     * These point at other MeetingUser objects and are set through setAudioUser and setCameraUser.
     * Only the MeetingUser overload of copyProperties carries them over.
     */
    private var audioUser: MeetingUser? = null
    private var cameraUser: MeetingUser? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class UserShowStatus

    fun getUserShowStatus(): Int {
        return userShowStatus
    }

    @Transient
    @UserShowStatus
    private var userShowStatus = 8
    /**
     * The value is stored first and then passed to each non-null linked device, whose own setter
     * passes it on to that device's links in turn.
     */
    fun setUserShowStatus(@UserShowStatus value: Int) {
        userShowStatus = value
        if (!hasLinkDevices()) {
            return
        }
        for ((_, value1) in multiLinkUserMap!!) {
            value1?.let {
                it.setUserShowStatus(userShowStatus)
            }
        }

    }

    /**
     * Because the key is the linked user's userId, adding a second device with the same userId
     * replaces the first.
     */
    @Transient
    private var multiLinkUserMap //关联的多端用户
            : ArrayMap<String, MeetingUser?>? = ArrayMap()

    /**
     * Every instance reports item type 0.
     */
    override fun getItemType(): Int {
        return 0
    }


    /**
     * 仅仅拷贝属性，没有对map的重新赋值
     */
    fun copyProperties(copyUser: MeetingUserBean?, from: String) {
        // A null source makes this a no-op, and from is used only in the log line.
        copyUser?.let {
            Log.d(TAG, "copyProperties :$from" )
            this.userId = copyUser.userId
            this.rawName = copyUser.rawName
            this.contactName = copyUser.contactName
            if (TextUtils.isEmpty(pictureUrl)) {
                pictureUrl = copyUser.pictureUrl
            }
            wpsUserId = copyUser.wpsUserId
            agoraUserId = copyUser.agoraUserId
            platform = copyUser.platform
            screenAgoraUserId = copyUser.screenAgoraUserId
            rtcState = copyUser.rtcState
            audioState = copyUser.audioState
            micState = copyUser.micState
            cameraState = copyUser.cameraState
            userStatus = copyUser.userStatus
            serialNumber = copyUser.serialNumber
            networkState = copyUser.networkState
            screenStatus = copyUser.screenStatus
            speakerState = copyUser.speakerState
            layoutMode = copyUser.layoutMode
            if (!TextUtils.isEmpty(copyUser.deviceName)) {
                deviceName = copyUser.deviceName
            }
            if (!TextUtils.isEmpty(copyUser.deviceId)) {
                deviceId = copyUser.deviceId
            }
            if (!TextUtils.isEmpty(copyUser.deviceType)) {
                deviceType = copyUser.deviceType
            }
            meetingRoomId = copyUser.meetingRoomId
            uniqueId = copyUser.uniqueId //设置人和设备直接的唯一标志
        }

    }

    /**
     * 拷贝属性，同时拷贝audioUser和cameraUser，不拷贝contactName
     */
    fun copyProperties(copyUser: MeetingUser?, from: String) {
        // Unlike the bean overload, this one leaves contactName as it is and also copies the audio
        // and camera user references.
        copyUser?.let {
            Log.d(TAG, "copyProperties :$from")
            this.userId = copyUser.userId
            this.rawName = copyUser.rawName
            if (TextUtils.isEmpty(pictureUrl)) {
                pictureUrl = copyUser.pictureUrl
            }
            wpsUserId = copyUser.wpsUserId
            agoraUserId = copyUser.agoraUserId
            platform = copyUser.platform
            screenAgoraUserId = copyUser.screenAgoraUserId
            rtcState = copyUser.rtcState
            audioState = copyUser.audioState
            micState = copyUser.micState
            cameraState = copyUser.cameraState
            userStatus = copyUser.userStatus
            serialNumber = copyUser.serialNumber
            networkState = copyUser.networkState
            screenStatus = copyUser.screenStatus
            speakerState = copyUser.speakerState
            layoutMode = copyUser.layoutMode
            if (!TextUtils.isEmpty(copyUser.deviceName)) {
                deviceName = copyUser.deviceName
            }
            if (!TextUtils.isEmpty(copyUser.deviceId)) {
                deviceId = copyUser.deviceId
            }
            if (!TextUtils.isEmpty(copyUser.deviceType)) {
                deviceType = copyUser.deviceType
            }
            // Only the references are assigned, so both users then point at the same audio and
            // camera objects.
            audioUser = copyUser.audioUser
            cameraUser = copyUser.cameraUser
            meetingRoomId = copyUser.meetingRoomId
            uniqueId = copyUser.uniqueId //设置人和设备直接的唯一标志
        }
    }


    /**
     * The combined user keeps name, picture, wpsUserId, room and uniqueId but gets an empty
     * userId, agoraUserId -1 and an empty link map. Its defaultAgoraId is therefore -1.
     */
    fun createMultiCombineUser(): MeetingUser {
        val combineUser = MeetingUser("")
        combineUser.apply {
            this.rawName = this@MeetingUser.rawName
            this.contactName = this@MeetingUser.contactName
            this.pictureUrl = this@MeetingUser.pictureUrl
            this.wpsUserId = this@MeetingUser.wpsUserId
            this.agoraUserId = -1
            this.meetingRoomId = this@MeetingUser.meetingRoomId
            this.uniqueId = this@MeetingUser.uniqueId
        }

        return combineUser
    }


    /**
     * For example, two users with the same userId but different wpsUserId values are not equal.
     */
    override fun equals(other: Any?): Boolean { //只要wpsUserId和userId都相等，那么就是同一个人
        if (other is MeetingUser
            && TextUtils.equals(other.userId, this.userId)
            && other.wpsUserId == this.wpsUserId
        ) {
            return true
        }
        return false
    }

    override fun toString(): String {
        return "{name: $name, wpsUserId: $wpsUserId, agoraId: $agoraUserId}"
    }

    override fun hashCode(): Int {
        return Objects.hash(wpsUserId)
    }

    fun hasLinkDevices(): Boolean {
        // The elvis operator binds tighter than the comparison, so a null map counts as size 0 and
        // yields false.
        return multiLinkUserMap?.size ?: 0 > 0
    }


    /**
     * An unknown userId leaves the map unchanged, and the size is still logged.
     */
    fun removeLinkDevice(userId: String) {
        val linkUser = getLinkDevice(userId)
        if (linkUser != null) {
            multiLinkUserMap?.remove(userId)
        }
        val map_size = multiLinkUserMap?.size ?: 0
        LogUtil.d(
            TAG,
            "removeLinkDevice userId=$userId" + "linkUser=$linkUser" +
                " multiLinkUserMap.size=$map_size"
        )
    }


    fun addLinkDevices(meetingUser: MeetingUser?) {
        if (meetingUser == null) {
            return
        }
        // The map is recreated when it is null, so adding always has a map to put into.
        multiLinkUserMap ?: let {
            multiLinkUserMap = ArrayMap()
        }
        // The key is the added user's userId, which may be null, and an existing entry with the
        // same key is overwritten.
        multiLinkUserMap?.put(meetingUser.userId, meetingUser)

        LogUtil.d(
            TAG, "addLinkDevices userId=$userId" + "meetingUser.deviceName="
                + meetingUser.deviceName + " meetingUser.deviceType="
                + meetingUser.deviceType
                + " multiLinkUserMap.size=" + (multiLinkUserMap?.size ?: 0)
        )
    }

    /**
     * One bean is built per non-null linked device. The parent itself is not included, and the
     * list is empty when there are no links.
     */
    fun getUserIdBeans(): List<MeetingUserIdBean> {
        val meetingUserIdBeans = mutableListOf<MeetingUserIdBean>()
        if (hasLinkDevices()) {
            for ((_, value) in multiLinkUserMap!!) {
                value?.let {
                    meetingUserIdBeans.add(
                        MeetingUserIdBean(
                            value.userId,
                            value.wpsUserId,
                            value.uniqueId
                        )
                    )
                }
            }
        }
        return meetingUserIdBeans
    }

    /**
     * Without links this is the user's own networkState. With links it keeps the highest value
     * among the user and its linked devices, skipping linked values 0 and 8. Example: own 2 and
     * linked 0, 3, 8 gives 3. The user's own value is never skipped, even when it is 0 or 8.
     */
    fun getNetworkStateInt(): Int {
        return if (!hasLinkDevices()) {
            return networkState
        } else {
            var minNetworkStateUser: MeetingUser? = this
            multiLinkUserMap?.values?.forEach {
                if ((it?.networkState == 0) || (it?.networkState == 8)) {
                    return@forEach
                }
                // A null device or null state counts as -1, so it never replaces the current
                // choice.
                if ((minNetworkStateUser?.networkState ?: -1) < (it?.networkState ?: -1)) {
                    minNetworkStateUser = it
                }
            }
            minNetworkStateUser?.networkState ?: 0
        }
    }


    fun setAudioUser(audioUser: MeetingUser?) {
        if(audioUser == null){
            LogUtil.d(TAG, "setAudioUser audioUser=null this user= ${deviceName} userName=${name}")
        }else{
            LogUtil.d(TAG, "setAudioUser deviceName=${audioUser?.deviceName} userName=${audioUser?.name}")

        }

        this.audioUser = audioUser
    }

    fun setCameraUser(cameraUser: MeetingUser?) {
        if(cameraUser == null){
            LogUtil.d(TAG, "setCameraUser cameraUser=null this user= ${deviceName} userName=${name}")
        }else{
            LogUtil.d(TAG, "setCameraUser deviceName=${cameraUser?.deviceName} userName=${cameraUser?.name}")

        }
        this.cameraUser = cameraUser
    }


    fun getAudioUser(): MeetingUser? {
        return audioUser
    }

    fun getCameraUser(): MeetingUser? {
        return cameraUser
    }

    /**
     * 自身agoraUserId无效时，按先后顺序查找关联设备中agoraUserId>0的
     */
    val defaultAgoraId: Int
        get() {
            // The user's own id wins when positive. Otherwise the first positive id in the map's
            // iteration order is used, and -1 when none is positive. Example: own 0 and linked 0
            // and 15 gives 15.
            return if (agoraUserId > 0) {
                agoraUserId
            } else {
                multiLinkUserMap?.forEach {
                    if(it != null && it.value != null && it.value!!.agoraUserId > 0){
                        return it.value!!.agoraUserId
                    }
                }
                -1
            }
        }

    /**
     * Each call builds a fresh list of the map's values. It returns null rather than an empty list
     * when there are no links.
     */
    val linkDeviceList: MutableList<MeetingUser?>?
        get() {
            if (hasLinkDevices()) {
                return multiLinkUserMap!!.map {
                    it.value
                }.toMutableList()
            }
            return null
        }


    fun getLinkDeviceAgoraUserIds(): List<Int> {
        if (!hasLinkDevices()) {
            return ArrayList()
        }
        // Every map value must be non-null here, because the !! throws otherwise. The parent's own
        // agoraUserId is not included.
        return multiLinkUserMap!!.map { it.value!!.agoraUserId }
    }

    /**
     * 根据agoraUserId查找自身或关联设备
     */
    fun findLinkDeviceByAgoraUserId(agoraUserId: Int): MeetingUser? {
        // The user itself is checked first, so a linked device sharing its agoraUserId is never
        // returned. Without links, only the user itself can match.
        if (this.agoraUserId == agoraUserId) {
            return this
        }
        if (!hasLinkDevices()) {
            return null
        }

        for ((_, value) in multiLinkUserMap!!) {
            // Values are assumed non-null, and the first match in iteration order is returned.
            if (value!!.agoraUserId == agoraUserId) {
                return value
            }
        }
        return null
    }



    fun getLinkDevice(userId: String): MeetingUser? {
        return multiLinkUserMap?.get(userId)
    }

    /**
     * Null map entries are skipped, a null userId becomes an empty string, and the parent's own
     * userId is not included.
     */
    fun getMultiUserIds(): List<String> {
        val multiUserIds = mutableListOf<String>()
        if (hasLinkDevices()) {
            for ((_, value) in multiLinkUserMap!!) {
                if (value != null) {
                    multiUserIds.add(value.userId ?: "")
                }
            }
        }
        return multiUserIds
    }

    fun getWeight(): Int {
        return weight
    }

    fun setWeight(weight: Int) {
        this.weight = weight
    }

    /**
     * 获取总的设备类型名称
     */
    fun getDeviceTypeName(): String {

        // The when is used as a statement, so its else branch does nothing and any unlisted or
        // null deviceType falls through to the empty string below.
        when (deviceType) {
            "phone" -> return AppUtil.getString(MeetingCommonResources.string.meetingcommon_device_type_phone)
            "pad" -> return AppUtil.getString(MeetingCommonResources.string.meetingcommon_device_type_pad)
            "tv" -> return AppUtil.getString(MeetingCommonResources.string.meetingcommon_device_type_tv)
            "pc" -> return AppUtil.getString(MeetingCommonResources.string.meetingcommon_device_type_pc)
            else -> ""
        }
        return ""
    }

}
