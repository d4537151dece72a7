/*
 * Turns a server user-update notification into a partial update. Fields named in the
 * notification's raw JSON take the incoming values, and every other field keeps the value of the
 * user already held by DataEngine. onNotifyUserUpdateDiffHandler validates the notification, finds
 * that cached user and parses the JSON with jsonToMap, then passes all three to
 * filterAndUpdateUserUpdateFiled. That method merges into a fresh WSUserBean and copies the result
 * back into serverData.user, so callers read the merged user from the object they passed in. When
 * the user is not cached, a users.get request is posted on the event bus and no merge happens.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.UsersGetNotify
import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cn.norvavio.yun.meetingbase.event.EventBusHelper

object UserUpdateDataMapperHelper {

    const val TAG = "UserUpdateDataMapperHelper"
    /**
     * Returns true when the diff was merged, and also when action is non-zero, in which case
     * serverData is left untouched. Returns false when the JSON is empty, the user is null, the
     * user is not cached yet, or the JSON cannot be parsed.
     */
    fun onNotifyUserUpdateDiffHandler(serverData: UserUpdateNotification.UserUpdateNotificationData): Boolean {
        if (serverData.action.toInt() != 0) {
            return true
        }
        LogUtil.d(TAG, "onNotifyUserUpdateDiffHandler | serverData=${serverData.json}")

        // A diff needs both parts: the raw JSON says which keys changed, and the parsed user
        // supplies their new values.
        if (TextUtils.isEmpty(serverData.json) || serverData.user == null) {
            LogUtil.w(
                TAG,
                "onNotifyUserUpdateDiffHandler | serverData is null"
            )
            return false
        }

        // The cached user is the base the diff is laid onto, so without it there is nothing to
        // merge.
        val findSourceUser =
            DataEngine.dataHelper.getSourceUserByUserId(serverData.userID)
        if (findSourceUser == null) {
            LogUtil.w(
                    TAG,
                    "onNotifyUserUpdateDiffHandler | not find user in list , need get user"
            )

            // Request the missing user before this update can be applied
            val notify = NotifyBeanBus<UsersGetNotify>("users.get")
            notify.data = UsersGetNotify()
            notify.data!!.userIds = arrayListOf(serverData.userID)
            // After the request is posted, false is returned and serverData.user stays exactly as
            // received; this code does not keep the update to apply once the user arrives.
            EventBusHelper.getInstance().post(notify)
            return false
        }


        val originJson = serverData.json

        // Only the keys of this map are used later, to decide which fields change; the values
        // themselves are read from serverData.user.
        val jsonMap = jsonToMap(originJson)
        if (jsonMap != null) {
            LogUtil.w(TAG, "onNotifyUserUpdateDiffHandler | jsonToMap=${jsonMap}")
            filterAndUpdateUserUpdateFiled(
                serverData,
                jsonMap,
                findSourceUser
            )
        } else {
            LogUtil.w(TAG, "onNotifyUserUpdateDiffHandler | map parse failed.")
            return false
        }
        return true
    }

    /**
     * 仅更新userMap中包含的字段（以实现局部差异更新）
     */
    fun filterAndUpdateUserUpdateFiled(
        serverData: UserUpdateNotification.UserUpdateNotificationData,
        map: Map<String, Any>,
        findSourceUser: MeetingUserBean
    ) {
        // The merge writes to this new WSUserBean, which starts from the cached user through
        // copyProperties; findSourceUser itself is not assigned to in this method.
        val sourceUser = WSUserBean()
        sourceUser.copyProperties(findSourceUser)
        // 仅更新userMap中包含的字段（更新需要的字段）
        var userMap: Map<String, Any>? = null
        // The changed keys are expected under data.user, e.g. {"data":{"user":{"mic_state":1}}}.
        // If either level is missing or is not an object, the cast throws, the exception is logged
        // and userMap stays null. Keys placed anywhere else in the JSON are ignored.
        try {
            val dataMap = map["data"] as Map<String, Any>
            userMap = dataMap["user"] as Map<String, Any>
            LogUtil.d("UserUpdateDataMapper", "get userMap | ${userMap}")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d("UserUpdateDataMapper", "get userMap failed | ${e.message}")
        }

        // changedUser holds every field as parsed by the server bean, but a value is taken only
        // when its key is in userMap. A field absent from the diff therefore keeps the cached
        // value, even if changedUser carries a default for it.
        val changedUser = serverData.user
        // When userMap is null, no field is taken from the notification, so serverData.user ends
        // up as a copy of the cached user alone.
        if (userMap != null) {
            if (userMap.containsKey("meeting_specific_state")) {
                sourceUser.meeting_specific_state = changedUser.meeting_specific_state
                LogUtil.d(TAG, "field change | meeting_specific_state:${changedUser.meeting_specific_state}")
            }

            if (userMap.containsKey("disable_invite")) {
                sourceUser.disable_invite = changedUser.disable_invite
                LogUtil.d(TAG, "field change | disable_invite:${changedUser.disable_invite}")
            }

            // Replacing user_id lets a diff change the identity of the merged user, even though
            // the cached user was found by serverData.userID.
            if (userMap.containsKey("user_id")) {
                sourceUser.userId = changedUser.userId
                LogUtil.d(TAG, "field change | user_id:${changedUser.userId}")
            }
            if (userMap.containsKey("agora_user_id")) {
                sourceUser.agoraUserId = changedUser.agoraUserId
                LogUtil.d(TAG, "field change | agoraUserId:${changedUser.agoraUserId}")
            }

            // The checks test snake_case JSON keys that do not always match the bean property. For
            // example, rtc_screen_state sets screenStatus, loudspeaker_state sets speakerState,
            // layout_id sets contentLayoutId and user_id sets userId. A new field must be added
            // here with its exact JSON key, or it will never be updated by a diff.
            if (userMap.containsKey("rtc_screen_agora_user_id")) {
                sourceUser.screenAgoraUserId = changedUser.screenAgoraUserId
                LogUtil.d(
                    TAG,
                    "field change | screenAgoraUserId:${changedUser.screenAgoraUserId}"
                )
            }

            if (userMap.containsKey("rtc_screen_state")) {
                sourceUser.screenStatus = changedUser.screenStatus
                LogUtil.d(TAG, "field change | screenStatus:${changedUser.screenStatus}")
            }
            if (userMap.containsKey("platform")) {
                sourceUser.platform = changedUser.platform
                LogUtil.d(TAG, "field change | platform:${changedUser.platform}")
            }
            if (userMap.containsKey("serial_number")) {
                sourceUser.serialNumber = changedUser.serialNumber
                LogUtil.d(TAG, "field change | serial_number:${changedUser.serialNumber}")
            }
            if (userMap.containsKey("rtc_state")) {
                sourceUser.rtcState = changedUser.rtcState
                LogUtil.d(TAG, "field change | rtcState:${changedUser.rtcState}")
            }
            if (userMap.containsKey("audio_state")) {
                sourceUser.audioState = changedUser.audioState
                LogUtil.d(TAG, "field change | audioState:${changedUser.audioState}")
            }
            if (userMap.containsKey("mic_state")) {
                sourceUser.micState = changedUser.micState
                LogUtil.d(TAG, "field change | micState:${changedUser.micState}")
            }
            if (userMap.containsKey("loudspeaker_state")) {
                sourceUser.speakerState = changedUser.speakerState
                LogUtil.d(TAG, "field change | speakerState:${changedUser.speakerState}")
            }
            if (userMap.containsKey("camera_state")) {
                sourceUser.cameraState = changedUser.cameraState
                LogUtil.d(TAG, "field change | cameraState:${changedUser.cameraState}")
            }
            if (userMap.containsKey("layout_mode")) {
                sourceUser.layoutMode = changedUser.layoutMode
                LogUtil.d(TAG, "field change | layoutMode:${changedUser.layoutMode}")
            }
            if (userMap.containsKey("user_status")) {
                sourceUser.userStatus = changedUser.userStatus
                LogUtil.d(TAG, "field change | userStatus:${changedUser.userStatus}")
            }
            if (userMap.containsKey("network_state")) {
                sourceUser.networkState = changedUser.networkState
                LogUtil.d(TAG, "field change | network_state:${changedUser.networkState}")
            }
            if (userMap.containsKey("device_name")) {
                sourceUser.deviceName = changedUser.deviceName
                LogUtil.d(TAG, "field change | deviceName:${changedUser.deviceName}")
            }
            if (userMap.containsKey("device_id")) {
                sourceUser.deviceId = changedUser.deviceId
                LogUtil.d(TAG, "field change | deviceId:${changedUser.deviceId}")
            }
            if (userMap.containsKey("device_type")) {
                sourceUser.deviceType = changedUser.deviceType
                LogUtil.d(TAG, "field change | deviceType:${changedUser.deviceType}")
            }
            // Each field is checked on its own and the order of the checks does not matter,
            // because every check reads changedUser and writes a different property of sourceUser.
            if (userMap.containsKey("is_real_joined")) {
                sourceUser.isRealJoined = changedUser.isRealJoined
                LogUtil.d(TAG, "field change | isRealJoined:${changedUser.isRealJoined}")
            }
            if (userMap.containsKey("join_time")) {
                sourceUser.joinTime = changedUser.joinTime
                LogUtil.d(TAG, "field change | joinTime:${changedUser.joinTime}")
            }
            if (userMap.containsKey("scene")) {
                sourceUser.scene = changedUser.scene
                LogUtil.d(TAG, "field change | scene:${changedUser.scene}")
            }
            if (userMap.containsKey("hidden")) {
                sourceUser.hidden = changedUser.hidden
                LogUtil.d(TAG, "field change | hidden:${changedUser.hidden}")
            }

            if (userMap.containsKey("layout_id")) {
                sourceUser.contentLayoutId = changedUser.contentLayoutId
                LogUtil.d(TAG, "field change | contentLayoutId:${changedUser.contentLayoutId}")
            }

            if (userMap.containsKey("company_id")) {
                sourceUser.company_id = changedUser.company_id
                LogUtil.d(TAG, "field change | company_id:${changedUser.company_id}")
            }
            if (userMap.containsKey("is_guest")) {
                sourceUser.is_guest = changedUser.is_guest
                LogUtil.d(TAG, "field change | is_guest:${changedUser.is_guest}")
            }
            if (userMap.containsKey("is_oversea_user")) {
                sourceUser.is_oversea_user = changedUser.is_oversea_user
                LogUtil.d(TAG, "field change | is_oversea_user:${changedUser.is_oversea_user}")
            }

            if (userMap.containsKey("name")) {
                sourceUser.name = changedUser.name
                LogUtil.d(TAG, "field change | name:${changedUser.name}")
            }


            if (userMap.containsKey("contact_name")) {
                sourceUser.contactName = changedUser.contactName
                LogUtil.d(TAG, "field change | contact_name:${changedUser.contactName}")
            }

            if (userMap.containsKey("wps_user_id")) {
                sourceUser.wpsUserId = changedUser.wpsUserId
                LogUtil.d(TAG, "field change | wpsUserId:${changedUser.wpsUserId}")
            }


            if (userMap.containsKey("picture_url")) {
                sourceUser.pictureUrl = changedUser.pictureUrl
                LogUtil.d(TAG, "field change | pictureUrl:${changedUser.pictureUrl}")
            }

            if (userMap.containsKey("state")) {
                sourceUser.state = changedUser.state
                LogUtil.d("UserUpdateDataMapper", "field change | state:${changedUser.state}")
            }

            if (userMap.containsKey("meeting_room_id")) {
                sourceUser.meetingRoomId = changedUser.meetingRoomId
                LogUtil.d(
                    TAG,
                    "field change | meetingRoomId:${changedUser.meetingRoomId}"
                )
            }

            if (userMap.containsKey("unique_id")) {
                sourceUser.uniqueId = changedUser.uniqueId
                LogUtil.d(TAG, "field change | uniqueId:${changedUser.uniqueId}")
            }

            if (userMap.containsKey("layout_poll_notify")) {
                sourceUser.layoutPollNotify = changedUser.layoutPollNotify
                LogUtil.d(TAG, "field change | layoutPollNotify:${changedUser.layoutPollNotify}")
            }
        }


        // Worked case: for {"data":{"user":{"mic_state":1,"name":"a"}}}, sourceUser takes micState
        // and name from the incoming user and keeps every other field from the cached user. This
        // line then overwrites serverData.user with that merged result, which is how the outcome
        // reaches the caller.
        serverData.user.copyProperties(sourceUser)
    }

    /**
     * 将Json数据转换成Map
     */
    fun jsonToMap(json: String): Map<String, Any>? {
        // Any exception from Gson is printed and leads to a null return, which makes
        // onNotifyUserUpdateDiffHandler log a parse failure and return false.
        try {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic Map<String, Any> type at runtime.
            // Gson then decodes nested JSON objects as maps, which the casts of data and user in
            // filterAndUpdateUserUpdateFiled depend on.
            val type = object : TypeToken<Map<String, Any>>() {

            }.type
            val map = gson.fromJson<Map<String, Any>>(json, type)
            return map
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
