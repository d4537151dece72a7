/*
 * Holds state shared during a meeting: counts, device status, file status, room info, screen-share
 * state and user info, plus two id-to-name maps. Each getter returns the same instance every time,
 * so all callers observe and change the same holders. Most holders are ProtectedUnPeekLiveData;
 * the file, room, int and share-cast holders also accept null values through allowNullValue(true).
 * User info is kept in a plain MutableLiveData.
 */
package cn.norvavio.yun.meetingsdk.data.repository

import androidx.lifecycle.MutableLiveData

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.data.repository.base.BaseRepository
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.bean.ShareCastStateBean

class MeetingDataRepository : BaseRepository() {

    /**
     * 只允许自己更新，使用unPeek
     */
    private val countLiveData: ProtectedUnPeekLiveData<Int> = ProtectedUnPeekLiveData()

    /**
     * countLiveData never calls allowNullValue, unlike the holders below that do.
     */
    fun getCountLiveData(): ProtectedUnPeekLiveData<Int> {
        return countLiveData
    }

    /**
     * RTC status of the local user's linked devices (which device holds mic and camera), read by
     * the multi-device panel, the status bar and the bottom bars.
     */
    @JvmField
    val rtcDeviceUserStatus: ProtectedUnPeekLiveData<Int> = ProtectedUnPeekLiveData()

    private val idNameMap: HashMap<Int, String> = HashMap()
    /**
     * Returns the map itself, so changes made by callers are seen everywhere. The map is an
     * unsynchronized HashMap, so callers must coordinate any writes made from more than one
     * thread.
     */
    fun getIdNameMap(): HashMap<Int, String> {
        return idNameMap
    }

    /**
     *  文件状态变化
     */
    private val fileStatusLiveData = ProtectedUnPeekLiveData<FIleStatus>().apply {
        allowNullValue(true)
    }

    fun getFileStatusLiveData(): ProtectedUnPeekLiveData<FIleStatus> {
        return fileStatusLiveData
    }

    /**
     * 房间信息
     */
    private val roomInfoLiveData: ProtectedUnPeekLiveData<IMRoomInfoBean> =
        ProtectedUnPeekLiveData<IMRoomInfoBean>().apply {
            allowNullValue(true)
        }

    fun getRoomInfoLiveData(): ProtectedUnPeekLiveData<IMRoomInfoBean> {
        return roomInfoLiveData
    }

    private val intLiveData: ProtectedUnPeekLiveData<Int> = ProtectedUnPeekLiveData<Int>().apply {
        allowNullValue(true)
    }

    fun getIntLiveData(): ProtectedUnPeekLiveData<Int> {
        return intLiveData
    }


    /**
     * 屏幕共享状态
     */
    private val shareCastStateLiveData =
        ProtectedUnPeekLiveData<ShareCastStateBean>().apply {
            allowNullValue(true)
        }

    fun getShareCastStateLiveData(): ProtectedUnPeekLiveData<ShareCastStateBean> {
        return shareCastStateLiveData
    }


    /**
     * A second id-to-name map, separate from idNameMap. Writing to one does not change the other.
     */
    private val idNameCache: HashMap<Int, String> = HashMap()

    fun getIdNameCache(): HashMap<Int, String> {
        return idNameCache
    }

    /**
     * The getter appears before the field, but properties are initialized during construction, so
     * any call on a built instance returns the initialized userBeanLiveData.
     */
    fun getUserBeanLiveData(): MutableLiveData<MeetingUserBean> {
        return userBeanLiveData
    }

    /**
     * 事件：用户信息
     */
    private val userBeanLiveData = MutableLiveData<MeetingUserBean>()


    /**
     * 只允许自己更新，使用unPeek
     */
    private val otherIntLiveData: ProtectedUnPeekLiveData<Int> = ProtectedUnPeekLiveData()

    fun getOtherIntLiveData(): ProtectedUnPeekLiveData<Int> {
        return otherIntLiveData
    }
}
