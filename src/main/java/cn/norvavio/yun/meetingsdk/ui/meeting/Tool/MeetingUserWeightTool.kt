/*
 * Keeps the member grid adapter's item list ordered by a computed weight, highest first, and tells
 * the adapter which rows changed. It can insert one item, move one item, or re-sort the whole
 * list. A weight is an item-type part (shared content, or a member's camera state) plus a role
 * part (host, speaker or local user), read from the adapter's MeetingDataBase and meeting view
 * model. Each public method first refreshes localUserDeviceId from the adapter, and
 * getCameraWeight relies on that value to recognise the local user.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool

import android.util.Log
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import kotlin.math.abs
import kotlin.math.min

class MeetingUserWeightTool(private var memberGridAdapter2: MemberGridAdapter2) {
    /**
     * 为CombUser 计算权重时 所需要的基数参照数
     */
    companion object {
        /**
         * The two parts add up: a camera-on speaker scores 200 + 30 = 230 and a camera-off host
         * 100 + 20 = 120, while shared content scores 300. So shared content outranks every
         * member, and camera state outweighs any role.
         */
        const val NO_WEIGHT = 0
        const val ME_WEIGHT = 10
        private const val TAG = "CombUserWeightTool"
        const val HOST_WEIGHT = 20
        const val SPEAKER_WEIGHT = 30
        const val VIDEO_CLOSED_WEIGHT = 100
        const val VIDEO_OPENED_WEIGHT = 200
        const val SHARE_CONTENT_WEIGHT = 300
        private const val ITEM_TYPE_BASE_WEIGHT = 100
        private const val ROLE_BASE_WEIGHT = 10
    }

    /**
     * 本地用户的deviceId
     */
    private var localUserDeviceId: String? = null

    /**
     * 计算meetingUser的权重值
     */
    private fun getUserWeight(userModel: IRecyclerItemType?): Int {
        // Without a MeetingDataBase every item weighs 0, so addItem appends at the end and the
        // full sorts keep the current order.
        val meetingDataBase: MeetingDataBase = memberGridAdapter2.meetingDataBase ?: return 0
        if (userModel != null) {
            val itemTypeWeight = when (userModel) {
                is MeetingShareBean -> { // 正在共享的内容
                    SHARE_CONTENT_WEIGHT
                }
                is CombUser -> { // 成员Item
                    getCameraWeight(userModel)
                }
                is MeetingUnjoinedUser -> {// 用户未加入会议的Item
                    0
                }
                else -> 0
            }
            val roleWeight = when (userModel) {
                is CombUser -> {
                    // Roles are checked in this order and the first match wins, so a host who is
                    // also the speaker gets 20, not 30.
                    when {
                        meetingDataBase.isHost(userModel.combUserUniqueKey) -> {
                            HOST_WEIGHT
                        }
                        meetingDataBase.isSpeaker(userModel.combUserUniqueKey) -> {
                            SPEAKER_WEIGHT
                        }
                        meetingDataBase.isLocalUser(userModel.combUserUniqueKey) -> {
                            ME_WEIGHT
                        }
                        else -> 0
                    }
                }
                else -> 0
            }
            return itemTypeWeight + roleWeight
        }
        return 0
    }

    /**
     * 获取成员摄像头权重
     */
    private fun getCameraWeight(meetingUser: CombUser?): Int {
        // 本地用户
        val cameraStatus = if (meetingUser != null &&
            localUserDeviceId != null &&
            localUserDeviceId == meetingUser.cameraUser?.deviceId
        ) {
            // 设备状态为8或9时不取摄像头状态
            val rtcDeviceUserStatus = memberGridAdapter2.meetingEngine.meetingVM.rtcDeviceUserStatus
            if (9 != rtcDeviceUserStatus && 8 != rtcDeviceUserStatus) {
                memberGridAdapter2.meetingEngine.meetingVM.cameraStatus
            } else {
                // This null falls through to VIDEO_CLOSED_WEIGHT, so in those two device states
                // the local user ranks as camera-off.
                null
            }
        } else {
            // Other members, or everyone while localUserDeviceId is null, use the cameraState on
            // their own cameraUser; a missing cameraUser counts as closed.
            meetingUser?.cameraUser?.cameraState
        }
        // 打开状态
        val weight = if (cameraStatus != null && cameraStatus.toInt() == 2) {
            VIDEO_OPENED_WEIGHT
        } else {
            // 默认为关闭状态
            VIDEO_CLOSED_WEIGHT
        }

        return weight
    }

    /**
     * 将itemInfo以正确的位置添加进列表中，并刷新视图
     */
    fun addItem(dataList: MutableList<IRecyclerItemType>?, meetingUser: CombUser?, needRefreshList: Boolean = true) {
        // 列表为null 直接返回 不处理
        if (dataList == null) return
        // 获取当前本地用户的deviceId
        localUserDeviceId = memberGridAdapter2.getLocalUserDeviceId()

        // 遍历列表 找到权重值小于当前成员的索引
        // myWeight>getUserWeight(item) 则该成员的权重值小 所以该成员会往后排
        // 此次排序为以从大到小排序，小数不断往后插入
        var index = -1
        var item: IRecyclerItemType
        val myWeight = getUserWeight(meetingUser)
        var i = 0
        while (i < dataList.size) {
            item = dataList[i]
            // Strictly greater means a newcomer lands after every existing item of equal weight:
            // inserting 120 into [230, 120, 100] gives index 2.
            if (myWeight > getUserWeight(item)) {
                index = i
                break
            }
            i++
        }
        //  说明当前用户权重 比列表中的任何人的权重都低 直接插入最末尾即可
        if (index < 0 || index > dataList.size) {
            index = dataList.size
        }
        if (meetingUser != null) {
            dataList.add(index, meetingUser) // 插入数据到正确的索引(index)中
            Log.d(TAG, "addItem() ,index $index")
            if (needRefreshList) {
                memberGridAdapter2.notifyItemInserted(index) // 通知新插入数据
                // Rows from the insertion point onward are refreshed because each of them shifted
                // by one position.
                memberGridAdapter2.notifyItemRangeChanged(index, dataList.size) // 刷新
            }
        }
    }

    /**
     * Moves the item at index to where its current weight belongs. If it is a CombUser whose
     * weight equals its cached weight field, it stays where it is. Otherwise, including every
     * non-member item, it is removed and reinserted before the first lighter item. Example: in
     * [300, 230, 120, 100], a member at 3 whose camera opens (now 200) is reinserted at 2.
     */
    fun sortItem(
        dataList: MutableList<IRecyclerItemType>?,
        index: Int?,
        payload: Any?,
        needRefreshList: Boolean = true
    ) {
        // 列表或列表索引值为空 直接返回 不处理
        if (dataList == null || index == null) return
        // 获取当前本地用户的deviceId
        localUserDeviceId = memberGridAdapter2.getLocalUserDeviceId()
        // 索引越界 不处理
        if (index < 0 || index >= dataList.size) return
        // 获取当前元素
        val item: IRecyclerItemType = dataList[index]
        // 计算当前元素权重值
        val itemWeight = getUserWeight(item)
        // 默认成员不发生变化
        var targetIndex: Int = index
        // 若item不是成员或其权重与上一次的权重不同
        if (item !is CombUser || itemWeight != item.weight) {
            // 移除该索引处的成员
            dataList.removeAt(index)

            // 遍历列表 找到权重值小于当前成员的索引 用户插入到集合中
            // 找到后，赋值给targetIndex ，并返回 跳出forEachIndexed
            targetIndex = -1
            // Inside the lambda, index and item shadow the outer ones, and index is a position in
            // the list after removal; return@loop exits run, ending the scan.
            run loop@{
                dataList.forEachIndexed { index, item ->
                    if (itemWeight > getUserWeight(item)) {
                        targetIndex = index
                        return@loop
                    }
                }
            }

            // 没有找到 则设置targetIndex为列表末尾
            if (targetIndex < 0 || targetIndex > dataList.size) {
                targetIndex = dataList.size
            }
            // 将当前用户加入到正确索引的位置
            dataList.add(targetIndex, item)
        }
        if (item is CombUser) {
            // Caching the weight lets the next call for an unchanged member skip the move; neither
            // sortItemList overload writes this field.
            item.weight = itemWeight
        }
        Log.d(TAG, "sortItem() ,starIndex $index,insertIndex $targetIndex")
        if (needRefreshList) {
            // Covers the old and new positions and everything between them: moving from 3 to 2
            // refreshes two rows starting at 2, and no move refreshes one row.
            memberGridAdapter2.notifyItemRangeChanged(
                min(index, targetIndex),
                (abs(index - targetIndex) + 1).coerceAtLeast(1),
                payload
            )
        }
    }

    fun sortItemList(dataList: MutableList<IRecyclerItemType>?, needRefreshList: Boolean = true) {
        // 列表为空 直接返回 不处理
        if (dataList == null) return
        // 获取当前本地用户的deviceId
        localUserDeviceId = memberGridAdapter2.getLocalUserDeviceId()

        // 按权重从大到小排序
        if (dataList.size > 1) {
            // sortByDescending is stable, so items with equal weight keep their relative order;
            // getUserWeight is re-evaluated for each comparison.
            dataList.sortByDescending {
                getUserWeight(it)
            }
        }
        Log.d(TAG, "sortItemList()")
        if (needRefreshList) {
            memberGridAdapter2.notifyDataSetChanged()
        }
    }

    /**
     * 对适配器当前数据按权重排序
     */
    fun sortItemList(needRefreshList: Boolean = true) {
        // 获取当前元素
        val dataList = memberGridAdapter2.data
        // 获取当前本地用户的deviceId
        localUserDeviceId = memberGridAdapter2.getLocalUserDeviceId()
        // 按权重从大到小排序
        if (dataList.size > 1) {
            // Sorts the adapter's own data the same way, but notifies a range change over all rows
            // instead of a full data-set change, and skips the notification when the list is
            // empty.
            dataList.sortByDescending {
                getUserWeight(it)
            }
        }
        Log.d(TAG, "sortItemList()")
        if (needRefreshList && dataList.size > 0) {
            memberGridAdapter2.notifyItemRangeChanged(0, dataList.size)
        }
    }

}
