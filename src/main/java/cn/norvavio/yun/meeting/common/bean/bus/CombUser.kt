/*
 * Merges one participant's devices into a single list item. Each device is a MeetingUserBean kept
 * in multiLinkUserMap under its userId. addLinkDevices, removeLinkDevice and clearLinkDevices
 * change that map, and the query methods derive status, Agora ids, network state, device type and
 * company id from it. AI bots live in the map when the item is bot-only, or in linkedAiBots when a
 * real user is present. promoteToNormalUser and degradeToAiBotOnly move bots between those two
 * places, and getShowType reads which layout holds. Equality and hashing depend on
 * combUserUniqueKey alone.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import androidx.annotation.IntDef
import androidx.collection.ArrayMap
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Objects

/**
 * 合成参会人
 */
class CombUser: MeetingUserBase(), IRecyclerItemType {
    companion object {

        /**
         * Tag for the setter and device logs; promoteToNormalUser and degradeToAiBotOnly log under
         * the same literal text.
         */
        private const val TAG = "MeetingUser"

        /**
         * 展示状态
         * */
        const val SHOW_TYPE_NORMAL = 0 // 普通用户

        const val SHOW_TYPE_WITH_AI_BOT = 1 // 真人用户 + AI Bot

        const val SHOW_TYPE_AI_BOT_ONLY = 2 // 仅限 AI Bot用户

        /**
         * Only uniqueId is set and no device is added, so hasLinkDevices stays false until
         * addLinkDevices is called.
         */
        fun createMultiCombineUser(uniqueId: String): CombUser {
            val combineUser = CombUser()
            combineUser.uniqueId = uniqueId
            return combineUser
        }

        /**
         * Copies identity and display fields only; the bean is not put into multiLinkUserMap and
         * minJoinTimeSec stays 0, so device-based queries return nothing until addLinkDevices
         * runs.
         */
        fun createMultiCombineUser(userBean: MeetingUserBean): CombUser {
            val combineUser = CombUser()
            combineUser.contactName = userBean.contactName
            combineUser.rawName = userBean.rawName
            combineUser.pictureUrl = userBean.pictureUrl
            combineUser.wpsUserId = userBean.wpsUserId
            combineUser.meetingRoomId = userBean.meetingRoomId
            combineUser.uniqueId = userBean.uniqueId
            return combineUser
        }
    }

    /**
     * The values getShowType can return; with SOURCE retention this is a lint check only.
     */
    @IntDef(
        SHOW_TYPE_NORMAL,
        SHOW_TYPE_WITH_AI_BOT,
        SHOW_TYPE_AI_BOT_ONLY
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShowType

    /**
     * Allowed values for setUserShowStatus; the check exists at source level only.
     */
    @IntDef(
        MeetingUserBean.STATUS_INVISIBLE, // 不可见
        MeetingUserBean.STATUS_VISIBLE, // 可见
        MeetingUserBean.STATUS_SPEAK, // 发言人
        MeetingUserBean.STATUS_HIDE_PANEL, // 隐藏面板
        MeetingUserBean.STATUS_SCREEN, // 共享成员
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class UserShowStatus

    /**
     * Two instances with different devices are equal when their combUserUniqueKey matches, and
     * hashCode uses the same key, so changing that key while the item sits in a hash-based
     * collection breaks lookups.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CombUser) {
            other.combUserUniqueKey == this.combUserUniqueKey
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(this.combUserUniqueKey)
    }

    /**
     * Every CombUser reports item type 0.
     */
    override fun getItemType(): Int {
        return 0
    }

    /*
    * weex需要加的字段
    * */
    /* 用户权重 数值越小代表权重越高 0最高 <= 1-老板 、 <= 2-联系人、 <= 3-群成员*/
    var weight: Int = 0


    // -----------end-------------

    // 面板可见|可视（用户展示更新为不可见后，用户不会立即移动到底部，在下次状态刷新才会移动底部）
    // 音量在低于范围更新不可见状态 + VisibleUserUpdate触发移动到底部
    // 音量在大于范围更新可见状态
    private var userShowStatus: Int? = 8

    // 首次进会时间，多端用户取最早一个
    var minJoinTimeSec: Long = 0
        internal set

    /**
     * Keyed by device userId, so adding a device whose userId is already present replaces the old
     * entry; ArrayMap keeps keys in hash order, so "first" and "last" below mean that order, not
     * insertion order.
     */
    var multiLinkUserMap: ArrayMap<String, MeetingUserBean>? = ArrayMap() // 多端设备信息 key: userId
        internal set

    // 绑定的 AI Bot 信息（内存缓存，不做序列化）
    @Volatile
    var linkedAiBots: List<MeetingUserBean> = emptyList()
        internal set

    /**
     * Every assignment, including null, is logged before it is stored.
     */
    var audioUser: MeetingUserBean? = null
        internal set(value) {
            if (value == null) {
                LogUtil.d(TAG, "setAudioUser audioUser=null")
            } else {
                LogUtil.d(TAG, "setAudioUser deviceName=${value.deviceName} userName=${value.name}")
            }
            field = value
        }

    var cameraUser: MeetingUserBean? = null
        internal set(value) {
            if (value == null) {
                LogUtil.d(TAG, "setCameraUser cameraUser=null")
            } else {
                LogUtil.d(TAG, "setCameraUser deviceName=${value.deviceName} userName=${value.name}")
            }
            field = value
        }

    /**
     * Returns null for a null list or an empty list.
     */
    private fun getFirstUser(list: List<MeetingUserBean>?): MeetingUserBean? {
        return list?.firstOrNull()
    }

    /**
     * Starts at 2 and keeps the smallest userStatus among the devices, so the result never exceeds
     * 2. For example, devices with statuses 3 and 1 give 1, a single device with 5 gives 2, and no
     * devices give 2.
     */
    fun getUserStatus(): Int {
        var status = 2
        if (hasLinkDevices()) {
            multiLinkUserMap?.forEach {
                if (status > it.value.userStatus) {
                    status = it.value.userStatus
                }
            }
        }
        return status
    }

    // 未缓存时取第一个 company_id 非 0 的设备
    @SerializedName("company_id")
    var companyId: Long? = null
        get() {
            // Lazily caches the first non-zero company_id in map order; the return inside forEach
            // leaves the getter itself. If every device has 0, the field stays null and the map is
            // scanned again on every read.
            if (field == null) {
                multiLinkUserMap?.values?.forEach { linkUser ->
                    if (linkUser?.company_id == 0L) {
                        return@forEach
                    }
                    field = linkUser?.company_id
                    return field
                }
            }
            return field
        }
        internal set

    /**
     * 判断是否为会议室设备加入
     * 存在一个强标识 deviceType == tv
     */
    fun isMeetingRoomDevice(): Boolean {
        // True if any device's type is exactly "tv"; the comparison is case-sensitive.
        if (hasLinkDevices()) {
            multiLinkUserMap!!.forEach {
                if (it.value.deviceType == "tv") {
                    return true
                }
            }
        }
        return false
    }

    // 未缓存时取最后一个设备的 deviceType
    @SerializedName("device_type")
    var deviceType: String? = null
        get() {
            // Every device overwrites the field, so the last device in map order wins, even when
            // its type is null. For example, types "phone" then "pc" give "pc".
            if (field == null) {
                multiLinkUserMap?.values?.forEach {
                    field = it?.deviceType
                }
            }
            return field
        }
        internal set

    /**
     * Compares against 4; an unset status reads as 8, so a new item is not invisible.
     */
    fun isInVisible(): Boolean = 4 == getUserShowStatus()

    fun setUserShowStatus(@UserShowStatus userShowStatus: Int) {
        this.userShowStatus = userShowStatus
    }

    /**
     * The nullable overload compiles to a separate JVM signature from the Int one; passing null
     * makes getUserShowStatus fall back to 8.
     */
    fun setUserShowStatus(userShowStatus: Int?) {
        this.userShowStatus = userShowStatus
    }

    @UserShowStatus
    fun getUserShowStatus(): Int? {
        return userShowStatus ?: 8
    }


    /**
     * Lists device ids first, then linkedAiBots. A bot is only ever kept in one of those places,
     * so no bot is listed twice.
     */
    fun getUserIdBeans(): List<MeetingUserIdBean> {
        val idBeans = ArrayList<MeetingUserIdBean>()
        if (hasLinkDevices()) {
            multiLinkUserMap!!.forEach {
                it.value?.let {
                    idBeans.add(MeetingUserIdBean(it.userId, it.wpsUserId, it.uniqueId))
                }
            }
        }
        // 添加AI Bot的ID
        linkedAiBots.forEach {
            idBeans.add(MeetingUserIdBean(it.userId, it.wpsUserId, it.uniqueId))
        }
        return idBeans
    }

    /**
     * contactName is taken from user.name, not from user.contactName. Clearing deviceType and
     * companyId makes both getters recompute from the current map on their next read.
     */
    private fun refreshDisplayInfo(user: MeetingUserBean) {
        rawName = user.rawName
        pictureUrl = user.pictureUrl
        contactName = user.name
        // 清空缓存
        deviceType = null
        companyId = null
    }

    /**
     * 添加参会设备 - meetingUser
     * @param meetingUser MeetingUserBean
     */
    fun addLinkDevices(meetingUser: MeetingUserBean?) {
        if (meetingUser == null) {
            return
        }
        // 更新最早进会时间
        if (meetingUser.joinTime < minJoinTimeSec || minJoinTimeSec == 0L) {
            minJoinTimeSec = meetingUser.joinTime
        }
        if (multiLinkUserMap == null) {
            multiLinkUserMap = ArrayMap()
        }
        // A duplicate userId overwrites the entry, so the map size does not grow.
        multiLinkUserMap!![meetingUser.userId] = meetingUser
        LogUtil.d(TAG,
            "addLinkDevices userId=${meetingUser.userId}" +
                    "meetingUser.deviceName=${meetingUser.deviceName}" +
                    " meetingUser.deviceType=${meetingUser.deviceType}" +
                    " multiLinkUserMap.size=${multiLinkUserMap?.size}" +
                    " minJoinTimeSec=$minJoinTimeSec"
        )
    }

    /**
     * 清空畅连设备信息
     */
    fun clearLinkDevices() {
        // Leaves minJoinTimeSec and the cached deviceType and companyId unchanged.
        multiLinkUserMap?.clear()
    }

    /**
     * 根据userId 移除指定畅连设备信息
     * @param userId String
     */
    fun removeLinkDevice(userId: String) {
        // Removes only an entry that exists but logs in both cases; minJoinTimeSec and the cached
        // fields are not recomputed.
        val linkUser = getLinkDevice(userId)
        if (linkUser != null) {
            multiLinkUserMap?.remove(userId)
        }
        LogUtil.d(TAG, "removeLinkDevice userId=$userId" +
                    "linkUser=$linkUser" +
                    " multiLinkUserMap.size=${multiLinkUserMap?.size}"
        )
    }

    /**
     * 判断是否存在多端设备
     * @return Boolean
     */
    fun hasLinkDevices(): Boolean {
        if (multiLinkUserMap != null && multiLinkUserMap!!.size > 0) {
            return true
        }

        return false
    }

    /**
     * 指定设备ID 获取多端设备
     * @param userId String
     * @return MeetingUserBean?
     */
    fun getLinkDevice(userId: String?): MeetingUserBean? {
        if (multiLinkUserMap != null) {
            val linkUser = multiLinkUserMap!![userId]
            if (linkUser != null) {
                return linkUser
            }
        }
        return null
    }

    /**
     * 获取默认的agoraUserId（排除 Bot）
     * @return Int 不存在时为 -1
     */
    fun getDefaultAgoraId(): Int {
        // Returns the first non-bot device with a positive agoraUserId in map order; a bot-only or
        // empty map yields -1.
        if (multiLinkUserMap != null) {
            multiLinkUserMap!!.forEach {
                if (it.value != null && !it.value.isAiBot && it.value.agoraUserId > 0) {
                    return it.value.agoraUserId
                }
            }
        }
        return -1
    }

    /**
     * Null when there are no devices; otherwise the first device in map order.
     */
    fun getFirstDevice(): MeetingUserBean? {
        return getFirstUser(getLinkDeviceList())
    }

    /**
     * 获取多端设备列表
     * @return List<MeetingUserBean>?
     */
    fun getLinkDeviceList(): List<MeetingUserBean>? {
        // Builds a new list on each call and returns null, not an empty list, when there are no
        // devices.
        if (hasLinkDevices()) {
            val deviceList: MutableList<MeetingUserBean> = ArrayList()
            multiLinkUserMap!!.forEach {
                deviceList.add(it.value!!)
            }
            return deviceList
        }
        return null
    }

    /**
     * 获取 联动设备中的用户的最高优先级的地网络状态
     * @return 网络状态
     */
    fun getNetworkStateUser(): MeetingUserBean {
        // Ignores devices whose networkState is 0 or 8 and keeps the one with the highest value.
        // For example, states 1, 3 and 8 select the device with 3. If no device qualifies, a new
        // empty MeetingUserBean is returned instead of null.
        var state: MeetingUserBean? = null
        multiLinkUserMap?.values?.forEach {
            if (it != null
                && it.networkState != 0
                && it.networkState != 8
            ) {
                if (state == null || state!!.networkState < it.networkState) {
                    state = it
                }
            }
        }
        return state ?: MeetingUserBean()
    }

    /**
     * 获取多端设备的 AgoraUserIds
     */
    fun getLinkDeviceAgoraUserIds(): List<Int> {
        // Unlike getDefaultAgoraId, this keeps ids that are zero or negative; only bots are left
        // out.
        if (!hasLinkDevices()) {
            return ArrayList()
        }
        val agoraUserIds = ArrayList<Int>()
        multiLinkUserMap!!.forEach {
            if (!it.value.isAiBot) { // 排除 Bot
                agoraUserIds.add(it.value.agoraUserId)
            }
        }
        return agoraUserIds
    }

    /**
     * 获取多端设备的id列表
     * @return List<String>
     */
    fun getMultiUserIds(): List<String> {
        // A device whose userId is null is listed as an empty string.
        val userIds = ArrayList<String>()
        if (hasLinkDevices()) {
            multiLinkUserMap!!.forEach {
                it.value?.let { linkUser ->
                    userIds.add(linkUser.userId ?: "")
                }
            }
        }
        return userIds
    }

    /**
     * 根据AgoraId 获取多端设备
     * @return MeetingUserBean?
     */
    fun findLinkDeviceByAgoraUserId(agoraUserId: Int): MeetingUserBean? {
        // A bot whose agoraUserId matches is still skipped.
        if (!hasLinkDevices()) {
            return null
        }
        multiLinkUserMap!!.forEach {
            if (!it.value.isAiBot && it.value.agoraUserId == agoraUserId) {
                return it.value
            }
        }
        return null
    }

    /**
     * Reading companyId here can trigger its lazy scan and cache a value.
     */
    override fun toString(): String {
        return "{name: ${name}, wpsUserId: ${wpsUserId}, meetingRoomId: ${meetingRoomId}, companyId: ${companyId}}"
    }

    // ==================== AI Bot 相关方法（内存逻辑） ====================

    /**
     * 检查是否包含 Bot（包括真人+Bot 以及 仅Bot）
     * @return Boolean
     */
    fun hasAiBotUser(): Boolean {
        // Covers both layouts: bots held beside a real user, or a map made up only of bots.
        return linkedAiBots.isNotEmpty() || isOnlyAiBotUser()
    }

    /**
     * 将普通用户转为真人+Bot（内存操作，不写入 user-db）
     * @param user 普通用户 Bean
     */
    internal fun promoteToNormalUser(user: MeetingUserBean) {
        // Bots in the map are moved out and appended to linkedAiBots. Non-bot devices stay in the
        // map, and the given user is not added to it here.
        val oldBots = multiLinkUserMap?.values?.filter { it.isAiBot } ?: emptyList()
        oldBots.forEach { multiLinkUserMap?.remove(it.userId) }
        if (oldBots.isNotEmpty()) {
            linkedAiBots = linkedAiBots + oldBots
        }

        // 更新普通用户信息，保留已有的 Bot
        this.uniqueId = user.uniqueId
        this.wpsUserId = user.wpsUserId
        this.meetingRoomId = user.meetingRoomId
        this.state = user.state
        refreshDisplayInfo(user)
        // Starts from the user's joinTime, then lowers it to any earlier joinTime among the
        // devices left in the map. For example, a user joining at 300 with a remaining device at
        // 200 gives 200. Bots that were moved out are not counted.
        this.minJoinTimeSec = user.joinTime

        // 重新计算 minJoinTimeSec
        multiLinkUserMap?.values?.forEach { linkUser ->
            if (linkUser.joinTime < this.minJoinTimeSec || this.minJoinTimeSec == 0L) {
                this.minJoinTimeSec = linkUser.joinTime
            }
        }

        LogUtil.d("MeetingUser", "promoteToNormalUser userId=${user.userId} 转挂Bot数=${oldBots.size}")
    }

    /**
     * 降级为仅 Bot 用户（内存操作，不写入 user-db）
     */
    internal fun degradeToAiBotOnly() {
        // Does nothing when no bots are linked. Non-bot devices already in the map are not
        // removed, so isOnlyAiBotUser is true afterwards only if the map held no real devices.
        val bots = linkedAiBots
        if (bots.isEmpty()) {
            return
        }

        // 清空普通用户信息，保留 Bot
        this.linkedAiBots = emptyList()
        // Resetting to 0 lets addLinkDevices recompute the earliest join time from the bots being
        // re-added.
        this.minJoinTimeSec = 0

        // 将 Bot 重新加入 multiLinkUserMap
        bots.forEach { bot ->
            addLinkDevices(bot)
        }

        // Name and picture come from the first bot in linkedAiBots order.
        refreshDisplayInfo(bots.first())

        LogUtil.d("MeetingUser", "degradeToAiBotOnly botCount=${bots.size}")
    }

    /**
     * 获取用户展示类型
     * @return ShowType
     */
    @ShowType
    fun getShowType(): Int {
        // The bot-only check comes first, so a map made up only of bots gives
        // SHOW_TYPE_AI_BOT_ONLY even if linkedAiBots is also non-empty.
        return when {
            isOnlyAiBotUser() -> SHOW_TYPE_AI_BOT_ONLY  // 仅Bot（普通用户离会）
            linkedAiBots.isNotEmpty() -> SHOW_TYPE_WITH_AI_BOT // 真人+Bot
            else -> SHOW_TYPE_NORMAL // 普通用户（无Bot）
        }
    }

    /**
     * 判断是否为仅 Bot 用户
     * @return Boolean
     */
    fun isOnlyAiBotUser(): Boolean {
        // A null or empty map counts as not bot-only.
        return multiLinkUserMap?.let { multiLinkUserMap ->
            val bots = multiLinkUserMap.values
            // 如果队列为空，则判定为false
            if (bots.isEmpty()) {
                return false
            }
            // 如果队列中的所有用户都是 Bot，则判定为 true
            bots.all { it.isAiBot }
        } ?: false
    }
}
