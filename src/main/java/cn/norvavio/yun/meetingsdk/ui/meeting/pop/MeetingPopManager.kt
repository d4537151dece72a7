/*
 * Queues request popups during a meeting and shows one at a time: entry requests, speaking
 * requests, cloud recording requests, host commands, and AI summary start, stop and rejection
 * notices. ApplyPopNotify events arrive through EventBus in onEvent and are re-posted to a
 * main-looper Handler. Its branches rebuild each type's item list, mostly from
 * DataEngine.dataHelper, and pass the list to replaceInner or addInner. Lists are kept per type in
 * an insertion-ordered map. show() takes the first key, builds the matching dialog and records it
 * in mShowData and mShowDialog, and removeInner drops a type so the next one can appear. setAtx
 * must supply an activity before any dialog can be built, and destroy resets the singleton.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopNotify
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopType
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingAiApplyPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingAiApplyRejectPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingApplyPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingEnterPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingHostOptApplyPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingOpenMicApplyPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingRecordApplyPopDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBean
import java.util.LinkedList
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处理通用的弹出框
 */
class MeetingPopManager private constructor() {

    companion object {

        const val TAG = "MeetingPopManager"

        /**
         * Message codes handled by mHandler's callback on the main looper. onEvent, remove,
         * onConfigChange, showIfNeed and addMicTest post these instead of changing popup state
         * inline, so their work runs in the order it was sent.
         */
        const val MSG_ADD_POP = 1001

        const val MSG_REMOVE_POP = 1002

        const val MSG_ADD_POP_ENTER = 1003

        const val MSG_ADD_POP_RECORD = 1004

        const val MSG_ADD_POP_OPEN_MIC = 1005

        const val MSG_ADD_POP_OPEN_MIC_BY_HOST = 1006

        const val MSG_ADD_POP_OPEN_CAMERA_BY_HOST = 1007

        const val MSG_ADD_POP_OPEN_AUDIO_BY_HOST = 1008

        const val MSG_ADD_POP_AI_START = 1009

        const val MSG_ADD_POP_AI_STOP = 1010

        const val MSG_ADD_POP_AI_APPLY_REJECT = 1011

        const val MSG_CONFIG_CHANGE = 1012

        const val MSG_SHOW_IF_NEED = 1013

        /**
         * Volatile, so the unsynchronized first read in getInstance sees a manager that another
         * thread published.
         */
        @Volatile
        private var instance: MeetingPopManager? = null

        fun getInstance(): MeetingPopManager {
            // Double-checked locking. The fast path returns an existing manager without locking.
            // Inside the lock the check repeats, so two racing callers cannot each build a
            // manager, and each manager registers itself with EventBus in init.
            return instance ?: synchronized(this) {
                instance ?: MeetingPopManager().also { instance = it }
            }
        }
    }


    // 当前数据
    private var mShowData: MeetingPopBean? = null

    // 当前对话框
    private var mShowDialog: MeetingApplyPopDialog? = null

    // 数据
    private val mData = LinkedHashMap<MeetingPopBaseBean.PopType, MeetingPopBean>()

    // Activity
    private var mAtx: FragmentActivity? = null

    // 引擎
    private var mEngine: IMeetingEngine? = null

    // handle
    private val mHandler = Handler(Looper.getMainLooper()) {
        // One try wraps every branch, so an exception in any inner method is printed instead of
        // crashing the main thread. An example is a null type reaching the !! in addInner. The
        // callback still returns true to mark the message handled.
        try {
            when (it.what) {
                MSG_ADD_POP -> {
                    LogUtil.d(TAG, "MSG_ADD_POP")
                    // The safe cast checks only that obj is a LinkedList. Element types are erased
                    // at runtime, so the list's contents are not verified here.
                    val data = it.obj as? LinkedList<MeetingPopBaseBean>
                    if (data != null) {
                        addInner(data)
                    } else {
                        LogUtil.d(TAG, "MSG_ADD_POP | data is null")
                    }
                }

                MSG_REMOVE_POP -> {
                    LogUtil.d(TAG, "MSG_REMOVE_POP")
                    // Only a PopType payload leads to removal; any other payload is ignored.
                    val type = it.obj
                    if (type is MeetingPopBaseBean.PopType) {
                        removeInner(type)
                    }
                }

                MSG_ADD_POP_ENTER -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_ENTER")
                    // Only the isAdd flag travels with this message. A missing or non-Boolean
                    // payload counts as false, so replaceInner can update or remove an existing
                    // entry but will not create a new one.
                    val isAdd = it.obj as? Boolean
                    addEnterInner(isAdd ?: false)
                }

                MSG_ADD_POP_RECORD -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_RECORD")
                    // Without an ApplyPopNotify payload, a notify holding only the RECORD type is
                    // built. Its id and isAdd are then whatever ApplyPopNotify supplies by
                    // default.
                    val notify = it.obj as? ApplyPopNotify
                    addRecordInner(
                        notify ?: ApplyPopNotify(
                            type = ApplyPopType.RECORD
                        )
                    )
                }

                MSG_ADD_POP_OPEN_MIC -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_OPEN_MIC")
                    val isAdd = it.obj as? Boolean
                    addOpenMicInner(isAdd ?: false)
                }

                // The three host-command messages carry no payload. Each one builds a single fresh
                // item for its own type.
                MSG_ADD_POP_OPEN_MIC_BY_HOST -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_OPEN_MIC_BY_HOST")
                    addHostOptInner(MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST)
                }

                MSG_ADD_POP_OPEN_CAMERA_BY_HOST -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_OPEN_CAMERA_BY_HOST")
                    addHostOptInner(MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST)
                }

                MSG_ADD_POP_OPEN_AUDIO_BY_HOST -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_OPEN_AUDIO_BY_HOST")
                    addHostOptInner(MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST)
                }

                MSG_ADD_POP_AI_START -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_AI_START")
                    // Same fallback as RECORD: a missing payload becomes a notify holding only the
                    // AI type.
                    val args = it.obj
                    addAIInner(
                        MeetingPopBaseBean.PopType.AI_SUMMARY_START, (args as? ApplyPopNotify)
                            ?: ApplyPopNotify(ApplyPopType.AI_SUMMARY_START)
                    )
                }

                MSG_ADD_POP_AI_STOP -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_AI_STOP")
                    val args = it.obj
                    addAIInner(
                        MeetingPopBaseBean.PopType.AI_SUMMARY_STOP, (args as? ApplyPopNotify)
                            ?: ApplyPopNotify(ApplyPopType.AI_SUMMARY_STOP)
                    )
                }

                MSG_ADD_POP_AI_APPLY_REJECT -> {
                    LogUtil.d(TAG, "MSG_ADD_POP_AI_APPLY_REJECT")
                    // A non-String payload becomes empty content.
                    addAIApplyReject(it.obj as? String ?: "")
                }

                MSG_CONFIG_CHANGE -> {
                    LogUtil.d(TAG, "MSG_CONFIG_CHANGE")
                    // Only a visible dialog is rebuilt. The dialog is dismissed and the shown
                    // state cleared, and show() then builds a new dialog for the new configuration
                    // from the first queued type, whose data is still in mData.
                    if (mShowDialog?.isShowing == true) {
                        LogUtil.d(TAG, "config change | showIng")
                        mShowDialog?.dismiss()
                        mShowDialog = null
                        mShowData = null
                        show()
                    }
                }

                MSG_SHOW_IF_NEED -> {
                    LogUtil.d(TAG, "MSG_SHOW_IF_NEED")
                    // show() runs only when nothing is tracked as shown or no dialog was built for
                    // it, and no dialog is visible, so an existing popup is not rebuilt.
                    if ((mShowData == null || mShowDialog == null) && mShowDialog?.isShowing != true) {
                        show()
                    } else {
                        LogUtil.d(TAG, "MSG_SHOW_IF_NEED | cur showIng return")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        true
    }

    init {
        LogUtil.d(TAG, "init")
        // Registering here means the manager receives ApplyPopNotify events from its first
        // getInstance call until destroy unregisters it.
        EventBusHelper.getDefault().register(this)
    }

    /**
     * 添加AI申请拒绝数据
     */
    private fun addAIApplyReject(content: String) {
        // One item carries the rejection text, with isAdd true. A new rejection therefore replaces
        // any queued or shown rejection instead of stacking with it.
        LogUtil.d(TAG, "addAIApplyReject")
        val data = LinkedList<MeetingPopBaseBean>()
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.AI_SUMMARY_ALLAY_REJECT
        item.content = content
        data.add(item)
        replaceInner(MeetingPopBaseBean.PopType.AI_SUMMARY_ALLAY_REJECT, data, true)
    }

    /**
     * 添加AI数据
     */
    private fun addAIInner(type: MeetingPopBaseBean.PopType, notify: ApplyPopNotify) {
        // Rebuilds the whole list for AI start or stop from DataEngine's current lists, with the
        // notify's id first. For any other type the data stays empty, so replaceInner removes that
        // type if present and otherwise adds nothing.
        LogUtil.d(TAG, "addAIInner | notify=$notify")
        // 新增
        val data = LinkedList<MeetingPopBaseBean>()
        if (type == MeetingPopBaseBean.PopType.AI_SUMMARY_START) {
            // AI数据
            val notifyDataList = DataEngine.dataHelper.meetingAIStartApplyList
            LogUtil.d(TAG, "addAIInner | notifyDataList = $notifyDataList")
            if (!notifyDataList.isNullOrEmpty()) {
                data.addAll(createBeansByAi(type, notifyDataList, notify.id))
            }
        } else if (type == MeetingPopBaseBean.PopType.AI_SUMMARY_STOP) {
            val notifyDataList = DataEngine.dataHelper.meetingAIStopApplyList
            LogUtil.d(TAG, "addAIInner | notifyDataList = $notifyDataList")
            if (!notifyDataList.isNullOrEmpty()) {
                data.addAll(createBeansByAi(type, notifyDataList, notify.id))
            }
        }
        // 替换
        replaceInner(type, data, notify.isAdd)
    }

    /**
     * 添加入会数据
     */
    private fun addEnterInner(isAdd: Boolean) {
        // No list travels with the message; entry requests are re-read from DataEngine when it is
        // handled, so the popup shows the latest list. A null or empty list leaves data empty,
        // which makes replaceInner remove any ENTER_MEETING popup.
        LogUtil.d(TAG, "addEnterInner | isAdd = $isAdd")
        val data = LinkedList<MeetingPopBaseBean>()
        val notifyDataList = DataEngine.dataHelper.meetingApplyList
        LogUtil.d(TAG, "addEnterInner | notifyDataList = $notifyDataList")
        if (!notifyDataList.isNullOrEmpty()) {
            data.addAll(createBeansByEnter(notifyDataList))
        }
        replaceInner(MeetingPopBaseBean.PopType.ENTER_MEETING, data, isAdd)
    }

    /**
     * 添加主持人指令
     */
    private fun addHostOptInner(type: MeetingPopBaseBean.PopType) {
        // A host command has no user data, so one item holding only the type is enough. isAdd is
        // always true, so each command adds its popup or replaces the one already there.
        LogUtil.d(TAG, "addHostOptInner | type=$type")
        val data = LinkedList<MeetingPopBaseBean>()
        val item = MeetingPopBaseBean()
        item.type = type
        data.add(item)
        replaceInner(type, data, true)
    }

    /**
     * 添加数据
     */
    private fun addInner(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "addInner | data = $data mShowData = $mShowData")
        // An empty batch is ignored, because the type is read from its first element.
        if (data.isEmpty()) {
            return
        }
        // The whole batch is filed under the first item's type. Items of other types in the same
        // list go with it.
        val type = data[0].type
        // Three cases. For the shown type, the batch is passed to mShowData.add and an open dialog
        // is refreshed. For a queued type, the batch goes to that type's bean. For an unknown
        // type, a new bean is appended at the end of mData, so it shows after older types. Unlike
        // replaceInner, existing items are not cleared first.
        if (mShowData?.type == type) {
            LogUtil.d(TAG, "addInner | cur show data is same type")
            mShowData?.add(data)
            mShowData?.dataList?.let { data ->
                if (mShowDialog?.isShowing == true) {
                    mShowDialog?.refresh(data)
                }
            }
        } else if (mData.containsKey(type)) { // 添加到类别中
            LogUtil.d(TAG, "addInner | data type is exist")
            mData[type]?.add(data)
            // show() runs only if no bean is tracked as shown; otherwise the type waits its turn.
            if (!isShowIng()) {
                show()
            }
        } else {
            LogUtil.d(TAG, "addInner | data type is not exist")
            val bean = MeetingPopBean()
            bean.type = type
            bean.add(data)
            mData[type!!] = bean
            if (!isShowIng()) {
                show()
            }
        }
    }

    /**
     * 添加发言数据
     */
    private fun addOpenMicInner(isAdd: Boolean) {
        // Same flow as addEnterInner: the speaking list is re-read from DataEngine, newest first,
        // and replaces the OPEN_MIC entry.
        LogUtil.d(TAG, "addOpenMicInner")
        val data = LinkedList<MeetingPopBaseBean>()
        val notifyDataList = DataEngine.dataHelper.meetingApplySpeakList
        LogUtil.d(TAG, "addOpenMicInner | notifyDataList = $notifyDataList")
        if (!notifyDataList.isNullOrEmpty()) {
            data.addAll(createBeansByOpenMic(notifyDataList))
        }
        replaceInner(MeetingPopBaseBean.PopType.OPEN_MIC, data, isAdd)
    }

    /**
     * 添加云录制数据
     */
    private fun addRecordInner(notify: ApplyPopNotify) {
        // The record list is re-read from DataEngine and reordered so the item whose id equals
        // notify.id comes first.
        LogUtil.d(TAG, "addRecordInner | notify=$notify")
        // 新增
        val data = LinkedList<MeetingPopBaseBean>()
        // 云录制数据
        val notifyDataList = DataEngine.dataHelper.meetingRecordApplyList
        LogUtil.d(TAG, "addRecordInner | notifyDataList = $notifyDataList")
        if (!notifyDataList.isNullOrEmpty()) {
            data.addAll(createBeansByRecord(notifyDataList, notify.id))
        }
        // 替换
        replaceInner(MeetingPopBaseBean.PopType.RECORD, data, notify.isAdd)
    }

    /**
     * 环境检测, 条件
     */
    private fun checkEvn(): Boolean {
        // On pads, popups always pass this check. On phones they are held back while the user
        // list, the control page or the settings fragment is shown. With no engine set, every
        // fragment check compares null with true, so the result is true.
        val isPad = MeetingSDKApp.getInstance().isPad
        LogUtil.d(TAG, "checkEvn | isPad = $isPad")
        if (isPad) {
            return true
        }
        if (mEngine?.isShowFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") == true) {
            LogUtil.d(TAG, "checkEvn | user list is show")
            return false
        }
        if (mEngine?.isShowFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment") == true) {
            LogUtil.d(TAG, "checkEvn | control is show")
            return false
        }
        if (mEngine?.isShowFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment") == true) {
            LogUtil.d(TAG, "checkEvn | setting is show")
            return false
        }
        return true
    }

    /**
     * 从AI数据中创建一个Bean
     */
    private fun createBeanByAi(
        type: MeetingPopBaseBean.PopType,
        bean: MeetingAiApplyListBus.Data.ListDTO
    ): MeetingPopBaseBean {
        // The type is passed in, so the same DTO mapping serves both AI start and AI stop popups.
        val item = MeetingPopBaseBean()
        item.type = type
        item.userName = bean.name
        item.ids = bean.id
        item.userID = bean.userId
        item.permissionKey = bean.record_view_permission
        return item
    }

    /**
     * 从申请入会中创建一个Bean
     */
    private fun createBeanByEnter(bean: MeetingApplyListBus.Data.ListDTO): MeetingPopBaseBean {
        // Entry requests map uniqueId to ids and accountId to userID. The record and AI mappings
        // use id and userId instead.
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.ENTER_MEETING
        item.userName = bean.name
        item.ids = bean.uniqueId
        item.userID = bean.accountId
        return item
    }

    /**
     * 从发言数据中创建一个Bean
     */
    private fun createBeanByOpenMic(bean: ApplySpeakListBus.Data.DataBean): MeetingPopBaseBean {
        // The type is always OPEN_MIC here, whatever type the list is later shown under.
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.OPEN_MIC
        item.userName = bean.name
        item.ids = bean.uniqueId
        item.userID = bean.userId
        return item
    }

    /**
     * 从云录制数据中创建一个Item
     */
    private fun createBeanByRecord(bean: MeetingRecordApplyListBus.Data.ListDTO): MeetingPopBaseBean {
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.RECORD
        item.userName = bean.name
        item.ids = bean.id
        item.userID = bean.userId
        item.permissionKey = bean.record_view_permission
        return item
    }

    /**
     * AI申请数据创建到列表中
     */
    private fun createBeansByAi(
        type: MeetingPopBaseBean.PopType,
        notifyDataList: List<MeetingAiApplyListBus.Data.ListDTO>,
        targetId: String?
    ): LinkedList<MeetingPopBaseBean> {
        // Reorders so the notified item leads. For ids [a, b, c] and targetId b, the result is [b,
        // a, c]. If no id matches, the original order is kept. Every later item whose id equals
        // targetId is skipped, so only the first match survives.
        val targetItem = notifyDataList.find {
            it.id == targetId
        }
        val data = LinkedList<MeetingPopBaseBean>()
        if (targetItem != null) {
            data.add(createBeanByAi(type, targetItem))
        }
        for (bean in notifyDataList) {
            if (bean.id == targetId) {
                continue
            }
            data.add(createBeanByAi(type, bean))
        }
        return data
    }

    /**
     * 入会数据创建到列表中
     */
    private fun createBeansByEnter(notifyDataList: List<MeetingApplyListBus.Data.ListDTO>): LinkedList<MeetingPopBaseBean> {
        // 最新数据在前面
        val data = LinkedList<MeetingPopBaseBean>()
        // Reversed so the newest request comes first: [A, B, C] becomes [C, B, A]. When external
        // members are restricted, entries whose sameCompany is false or null are dropped.
        for (bean in notifyDataList.reversed()) {
            if (DataEngine.dataHelper.isExternalMemberJoinRestricted()
                && bean.sameCompany != true
            ) {
                // 忽略限制入会非同企业成员
                continue
            }
            val item = createBeanByEnter(bean)
            data.add(item)
        }
        return data
    }

    /**
     * 发言数据创建到列表中
     */
    private fun createBeansByOpenMic(notifyDataList: List<ApplySpeakListBus.Data.DataBean>): LinkedList<MeetingPopBaseBean> {
        // 最新数据在前面
        val data = LinkedList<MeetingPopBaseBean>()
        // Reversed like the entry list, so the latest speaking request comes first.
        for (bean in notifyDataList.reversed()) {
            val item = createBeanByOpenMic(bean)
            data.add(item)
        }
        return data
    }

    /**
     * 录制数据创建到列表中
     */
    private fun createBeansByRecord(
        notifyDataList: List<MeetingRecordApplyListBus.Data.ListDTO>,
        targetId: String?
    ): LinkedList<MeetingPopBaseBean> {
        // Same ordering as createBeansByAi. The first item matching targetId comes first and later
        // items with that id are dropped. A null targetId moves the first item with a null id to
        // the front.
        val targetItem = notifyDataList.find {
            it.id == targetId
        }
        val data = LinkedList<MeetingPopBaseBean>()
        if (targetItem != null) {
            data.add(createBeanByRecord(targetItem))
        }
        for (bean in notifyDataList) {
            if (bean.id == targetId) {
                continue
            }
            data.add(createBeanByRecord(bean))
        }
        return data
    }

    /**
     * 是否在显示
     */
    private fun isShowIng(): Boolean {
        // Reflects the bean chosen by show(), not whether a dialog is visible. It stays true while
        // mAtx is null or the type has no dialog, and after a dialog closes until removeInner
        // runs.
        return mShowData != null
    }

    /**
     * 删除数据
     */
    private fun removeInner(type: MeetingPopBaseBean.PopType) {
        // Clears the shown state whichever type is removed, without dismissing any dialog;
        // replaceInner dismisses before calling. show() then picks the new first type. Removing an
        // absent type only triggers that re-show.
        LogUtil.d(TAG, "removeInner | type = $type")
        mShowData = null
        mShowDialog = null
        mData.remove(type)
        show()
    }

    /**
     * 替换数据
     */
    private fun replaceInner(
        dataType: MeetingPopBaseBean.PopType,
        data: LinkedList<MeetingPopBaseBean>,
        isAdd: Boolean
    ) {
        LogUtil.d(
            TAG,
            "replaceInner | dataType = $dataType data = $data  showData = $mShowData isAdd = $isAdd"
        )
        // When this type is shown, mShowData is the same object as its mData entry, so clearing
        // and refilling the list here also updates the map. An empty list closes the dialog and
        // removes the type, letting the next queued type appear.
        if (mShowData?.type == dataType) { // 当前显示并且等于类型
            LogUtil.d(TAG, "replaceInner | cur show data is same type")
            if (data.isEmpty()) {
                if (mShowDialog?.isShowing == true) {
                    mShowDialog?.dismiss()
                }
                removeInner(dataType)
            } else {
                mShowData?.dataList?.clear()
                mShowData?.dataList?.addAll(data)
                mShowData?.dataList?.let {
                    if (mShowDialog?.isShowing == true) {
                        mShowDialog?.refresh(it)
                    }
                }
            }
        } else if (mData.containsKey(dataType)) {
            LogUtil.d(TAG, "replaceInner | data type is exist")
            // A queued type is overwritten in place and keeps its position in insertion order; an
            // empty list drops it.
            if (data.isEmpty()) {
                mData.remove(dataType)
            } else {
                mData[dataType]?.dataList?.clear()
                mData[dataType]?.dataList?.addAll(data)
            }
            if (!isShowIng()) {
                show()
            }
        } else {
            LogUtil.d(TAG, "replaceInner | data type is not exist isAdd = $isAdd")
            // With isAdd false, an update for a type neither shown nor queued is ignored. With
            // isAdd true, an empty list still adds nothing, but show() may display other queued
            // types.
            if (!isAdd) {
                return
            }
            if (!data.isEmpty()) {
                val bean = MeetingPopBean()
                bean.type = dataType
                bean.add(data)
                mData[dataType] = bean
            }
            if (!isShowIng()) {
                show()
            }
        }
    }

    /**
     * 显示
     */
    private fun show() {
        LogUtil.d(TAG, "show | mData = $mData")
        if (mData.isEmpty()) {
            LogUtil.d(TAG, "show | mData is empty")
            return
        }
        // 条件
        val result = checkEvn()
        // When the environment blocks display, nothing changes and the queued data stays. A later
        // showIfNeed, or an add while no bean is tracked, tries again.
        if (!result) {
            LogUtil.d(TAG, "show | checkEvn is false")
            return
        }
        // 寻找类型
        val firstKey = mData.keys.first()
        LogUtil.d(TAG, "show | firstKey = $firstKey")
        // 关闭
        if (mShowDialog?.isShowing == true) {
            mShowDialog?.dismiss()
        }
        mShowDialog = null
        // mShowData becomes the map's own bean, not a copy, so edits through either reference
        // affect both. It is set even when mAtx is null, which makes isShowIng() true with no
        // dialog.
        mShowData = mData[firstKey]
        if (mAtx != null && mShowData != null) {
            val data = mShowData!!.dataList
            // OPEN_MIC and OPEN_CAMERA share one dialog class, and the host-command and AI dialogs
            // receive the type so one class serves several cases. An unsupported type leaves
            // mShowDialog null while mShowData is set, a state that MSG_SHOW_IF_NEED retries.
            when (mShowData!!.type) {
                // 入会
                MeetingPopBaseBean.PopType.ENTER_MEETING -> {
                    mShowDialog = MeetingEnterPopDialog(mAtx!!, data, mEngine)
                    mShowDialog?.show()
                }
                // 发言 && 摄像头
                MeetingPopBaseBean.PopType.OPEN_MIC, MeetingPopBaseBean.PopType.OPEN_CAMERA -> {
                    mShowDialog = MeetingOpenMicApplyPopDialog(mAtx!!, data, mEngine)
                    mShowDialog?.show()
                }
                // 云录制
                MeetingPopBaseBean.PopType.RECORD -> {
                    mShowDialog = MeetingRecordApplyPopDialog(mAtx!!, data, mEngine)
                    mShowDialog?.show()
                }
                // 主持人指令 (发言)
                MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST -> {
                    mShowDialog = MeetingHostOptApplyPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST, data, mEngine
                    )
                    mShowDialog?.show()
                }
                // 主持人指令 (摄像头)
                MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST -> {
                    mShowDialog = MeetingHostOptApplyPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST, data, mEngine
                    )
                    mShowDialog?.show()
                }
                // 主持人指令 (音频)
                MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST -> {
                    mShowDialog = MeetingHostOptApplyPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST, data, mEngine
                    )
                    mShowDialog?.show()
                }
                // AI
                MeetingPopBaseBean.PopType.AI_SUMMARY_START -> {
                    mShowDialog = MeetingAiApplyPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.AI_SUMMARY_START, data, mEngine
                    )
                    mShowDialog?.show()
                }
                // AI STOP
                MeetingPopBaseBean.PopType.AI_SUMMARY_STOP -> {
                    mShowDialog = MeetingAiApplyPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.AI_SUMMARY_STOP, data, mEngine
                    )
                    mShowDialog?.show()
                }
                // AI 申请拒绝
                MeetingPopBaseBean.PopType.AI_SUMMARY_ALLAY_REJECT -> {
                    mShowDialog = MeetingAiApplyRejectPopDialog(
                        mAtx!!, MeetingPopBaseBean.PopType.AI_SUMMARY_ALLAY_REJECT, data, mEngine
                    )
                    mShowDialog?.show()
                }
                else -> {
                    LogUtil.d(TAG, "show | type is not support")
                }
            }
        } else {
            LogUtil.d(TAG, "show | mAtx is null")
        }
    }

    /**
     * 添加入会测试数据
     */
    fun addEnterTest() {
        // Two ENTER_MEETING items that carry only names, passed to replaceInner directly on the
        // caller's thread rather than through mHandler.
        LogUtil.d(TAG, "addEnterTest")
        val data = LinkedList<MeetingPopBaseBean>()
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.ENTER_MEETING
        item.userName = "xxx"
        data.add(item)

        val item1 = MeetingPopBaseBean()
        item1.type = MeetingPopBaseBean.PopType.ENTER_MEETING
        item1.userName = "xxx2"
        data.add(item1)

        replaceInner(MeetingPopBaseBean.PopType.ENTER_MEETING, data, true)
    }

    /**
     * 添加开启麦克风测试数据
     */
    fun addMicTest() {
        // Unlike the other test helpers, this goes through MSG_ADD_POP and addInner, so the items
        // are merged into an existing OPEN_MIC list rather than replacing it.
        LogUtil.d(TAG, "addMedia")
        // 新增
        val data = LinkedList<MeetingPopBaseBean>()
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.OPEN_MIC
        item.userName = "xxx"
        data.add(item)

        val item1 = MeetingPopBaseBean()
        item1.type = MeetingPopBaseBean.PopType.OPEN_MIC
        item1.userName = "xxx2"
        data.add(item1)

        val msg = mHandler.obtainMessage(MSG_ADD_POP, data)
        mHandler.sendMessage(msg)
    }

    /**
     * 添加云录制测试数据
     */
    fun addRecordTest() {
        // Replaces the RECORD list directly on the caller's thread, like addEnterTest.
        LogUtil.d(TAG, "addRecordTest")
        // 新增
        val data = LinkedList<MeetingPopBaseBean>()
        val item = MeetingPopBaseBean()
        item.type = MeetingPopBaseBean.PopType.RECORD
        item.userName = "xxx"
        data.add(item)

        val item1 = MeetingPopBaseBean()
        item1.type = MeetingPopBaseBean.PopType.RECORD
        item1.userName = "xxx2"
        data.add(item1)

        replaceInner(MeetingPopBaseBean.PopType.RECORD, data, true)
    }

    /**
     * 销毁
     */
    fun destroy() {
        LogUtil.d(TAG, "destroy")
        // Unregisters first so no new events arrive, then drops pending messages so queued adds
        // cannot run against the cleared state. Nulling instance makes the next getInstance build
        // and register a fresh manager.
        EventBusHelper.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        if (mShowDialog?.isShowing == true) {
            mShowDialog?.dismiss()
        }
        mShowDialog = null
        mData.clear()
        mShowData = null
        instance = null
        mAtx = null
    }

    /**
     * 通知配置改变
     */
    fun onConfigChange() {
        LogUtil.d(TAG, "onConfigChange")
        // Posted rather than run inline, so it is handled after any messages already queued.
        val msg = mHandler.obtainMessage(MSG_CONFIG_CHANGE)
        mHandler.sendMessage(msg)
    }

    /**
     * 通知到来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ApplyPopNotify) {
        LogUtil.d(TAG, "onEvent | event = $event")
        // Although this already runs on the main thread, each event is posted to mHandler, so it
        // is handled in order with other messages. ENTER_MEETING and OPEN_MIC pass only isAdd,
        // because their lists are read from DataEngine. RECORD and the AI types pass the whole
        // event for its id and isAdd. Host commands pass nothing, and unknown types are only
        // logged.
        when (event.type) {
            ApplyPopType.ENTER_MEETING -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_ENTER, event.isAdd)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.RECORD -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_RECORD, event)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.OPEN_MIC -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_OPEN_MIC, event.isAdd)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.OPEN_MIC_BY_HOST -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_OPEN_MIC_BY_HOST)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.OPEN_CAMERA_BY_HOST -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_OPEN_CAMERA_BY_HOST)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.OPEN_AUDIO_BY_HOST -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_OPEN_AUDIO_BY_HOST)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.AI_SUMMARY_START -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_AI_START, event)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.AI_SUMMARY_STOP -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_AI_STOP, event)
                mHandler.sendMessage(msg)
            }

            ApplyPopType.AI_SUMMARY_ALLAY_REJECT -> {
                val msg = mHandler.obtainMessage(MSG_ADD_POP_AI_APPLY_REJECT, event.content ?: "")
                mHandler.sendMessage(msg)
            }

            else -> {
                LogUtil.d(TAG, "onEvent | type is not support")
            }
        }
    }

    /**
     * 通知删除
     */
    fun remove(dataList: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "remove | dataList = $dataList")
        // Only the first item's type is sent; the whole type is removed, not just the listed
        // items. An empty list posts nothing.
        if (dataList.isNotEmpty()) {
            val msg = mHandler.obtainMessage(MSG_REMOVE_POP, dataList[0].type)
            mHandler.sendMessage(msg)
        }
    }

    /**
     * 设置Activity
     */
    fun setAtx(atx: FragmentActivity?) {
        // Held until destroy or the next call. While it is null, show() still selects a bean but
        // builds no dialog.
        this.mAtx = atx
    }

    /**
     * 设置引擎
     */
    fun setEngine(engine: IMeetingEngine?) {
        // Used by checkEvn's fragment checks and handed to every dialog. When it is null, the
        // fragment checks are skipped.
        this.mEngine = engine
    }

    /**
     * 在需要的时候显示
     */
    fun showIfNeed() {
        LogUtil.d(TAG, "showIfNeed")
        // Retries display after something may have blocked it, such as checkEvn failing while a
        // listed fragment was open, or show() running before setAtx.
        val msg = mHandler.obtainMessage(MSG_SHOW_IF_NEED)
        mHandler.sendMessage(msg)
    }
}
