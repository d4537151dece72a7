/*
 * Drives the voiceprint management screen. loadList fetches profiles through VoiceprintApi, turns
 * each into a display bean, sorts them newest first, caches the result in currentList and posts a
 * Loading, Loaded or Error state. requestDelete and confirmDelete read that cache to tell whether
 * the target is the last entry. On a successful delete the item is filtered out locally, a Loaded
 * state and a change effect are posted, and loadList runs again to resync with the server. One-off
 * navigation, toast and dialog events go through effectLiveData, kept apart from the lasting UI
 * state.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintProfileItem
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintApi
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintBean
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManageEffect
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManageState
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 声纹管理页 ViewModel
 *
 * 接口调用：
 * - [loadList]：调用 [VoiceprintApi.getProfiles] 获取全量列表
 * - [confirmDelete]：调用 [VoiceprintApi.delete]
 *
 * 副作用（effectLiveData）：
 * - [VoiceprintManageEffect.NavigateToAdd]       — 同意隐私，跳转采集页
 * - [VoiceprintManageEffect.NavigateToPrivacy]   — 未同意隐私，跳转隐私页
 * - [VoiceprintManageEffect.ShowToast]           — Toast 提示
 * - [VoiceprintManageEffect.ShowDeleteConfirm]   — 弹出删除二次确认（含是否为最后一条）
 * - [VoiceprintManageEffect.VoiceprintChanged]   — 删除后仍有声纹
 * - [VoiceprintManageEffect.AllVoiceprintDeleted]— 删除到 0 条
 */
class VoiceprintManageViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "VoiceprintManageVM"
        /**
         * Loaded reports hasMaxReached when the list holds this many entries or more: 5 entries
         * gives true, 4 gives false.
         */
        private const val MAX_VOICEPRINT_COUNT = 5
    }

    val uiStateLiveData = ProtectedUnPeekLiveData<VoiceprintManageState>()
    val effectLiveData = MeetingLiveData<VoiceprintManageEffect>()

    /** 当前列表缓存（用于删除时获取最新列表） */
    private var currentList: List<VoiceprintBean> = emptyList()

    // ─────────────────────────────────────────────
    // Public
    // ─────────────────────────────────────────────

    /**
     * 加载声纹列表（按登记时间倒序）
     */
    fun loadList() {
        // Loading is posted only while the cache is empty, so a refresh after a delete keeps the
        // current list on screen instead of a loading state.
        if (currentList.isEmpty()) {
            uiStateLiveData.postValue(VoiceprintManageState.Loading)
        }
        VoiceprintApi.getProfiles(object : VoiceprintApi.ProfilesCallback {
            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "loadList failed: code=$errorCode, msg=$errorMsg")
                // currentList is left untouched on failure, so later delete checks use the last
                // successful list.
                uiStateLiveData.postValue(VoiceprintManageState.Error(errorMsg))
            }

            override fun onSuccess(profiles: List<VoiceprintProfileItem>) {
                val beans = profiles
                    .map { it.toVoiceprintBean() }
                    .sortedByDescending { it.createTime }
                currentList = beans
                // Brings VoiceprintManager's has-voiceprint flag in line with the server list on
                // every successful load.
                VoiceprintManager.setHasVoiceprint(beans.isNotEmpty())
                val hasMaxReached = beans.size >= MAX_VOICEPRINT_COUNT
                uiStateLiveData.postValue(VoiceprintManageState.Loaded(beans, hasMaxReached))
            }
        })
    }

    /**
     * 用户点击"新增声纹"按钮
     * - 已同意隐私 → NavigateToAdd（跳转采集页）
     * - 未同意隐私 → NavigateToPrivacy（跳转隐私页）
     */
    fun onAddClick() {
        if (VoiceprintManager.isConsentAgreed()) {
            effectLiveData.postValue(VoiceprintManageEffect.NavigateToAdd)
        } else {
            effectLiveData.postValue(VoiceprintManageEffect.NavigateToPrivacy)
        }
    }

    /**
     * 用户点击声纹卡片"删除"按钮，显示二次确认弹窗
     */
    fun requestDelete(bean: VoiceprintBean) {
        // Uses the cached list, not the server. With exactly one cached entry, the dialog is told
        // that this delete will empty the list.
        val willBeEmpty = currentList.size == 1
        effectLiveData.postValue(
            VoiceprintManageEffect.ShowDeleteConfirm(bean, willBeEmpty)
        )
    }

    /**
     * 用户在二次确认弹窗中确认删除某条声纹
     *
     * 成功后副作用：
     * - 若删除到 0 条 → AllVoiceprintDeleted
     * - 否则         → VoiceprintChanged
     *
     * 然后刷新列表。
     */
    fun confirmDelete(bean: VoiceprintBean) {
        // Captured before the async call, so the callback decides using the count at the moment
        // the user confirmed.
        val isLastOne = currentList.size == 1
        val voiceprintId = bean.id.toLongOrNull()
        // An id that does not parse as a Long returns silently, with no toast or effect posted.
        if (voiceprintId == null) {
            return
        }

        VoiceprintApi.delete(voiceprintId, object : VoiceprintApi.DeleteCallback {
            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "delete failed: code=$errorCode, msg=$errorMsg")
                effectLiveData.postValue(VoiceprintManageEffect.ShowToast(errorMsg))
            }

            override fun onSuccess(voiceprintId: Long) {
                LogUtil.d(TAG, "delete success: voiceprintId=$voiceprintId, isLast=$isLastOne")
                if (isLastOne) {
                    // Removing the final voiceprint also turns the switch off and clears the
                    // has-voiceprint flag.
                    VoiceprintManager.setSwitchEnabled(false)
                    VoiceprintManager.setHasVoiceprint(false)
                }
                // 从本地缓存移除该条目
                currentList = currentList.filter { it.id != bean.id }
                // Going from 5 entries to 4 turns hasMaxReached false, so adding is allowed again
                // before the server refresh arrives.
                val hasMaxReached = currentList.size >= MAX_VOICEPRINT_COUNT
                uiStateLiveData.postValue(
                    VoiceprintManageState.Loaded(currentList, hasMaxReached)
                )
                // 派发副作用
                effectLiveData.postValue(
                    if (isLastOne) VoiceprintManageEffect.AllVoiceprintDeleted
                    else VoiceprintManageEffect.VoiceprintChanged
                )
                // 从服务端刷新列表（保持数据同步）
                loadList()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Calls VoiceprintApi.cancel when the ViewModel is destroyed.
        VoiceprintApi.cancel()
    }

    // ─────────────────────────────────────────────
    // Mapping
    // ─────────────────────────────────────────────

    /**
     * 将 [VoiceprintProfileItem]（接口数据）转换为 [VoiceprintBean]（UI 展示模型）
     *
     * displayName 优先级：
     * 1. display_title（自定义名称）
     * 2. device_name + 登记时间
     * 3. mic_device_name + 登记时间
     * 4. 登记时间
     */
    private fun VoiceprintProfileItem.toVoiceprintBean(): VoiceprintBean {
        // created_at is in seconds and Date expects milliseconds, so 1,000,000 s becomes
        // 1,000,000,000 ms. The pattern is formatted with the device's default locale.
        val timeStr = SimpleDateFormat("yyyy_MM_dd HH:mm", Locale.getDefault())
            .format(Date(created_at * 1000))
        // Blank strings count as absent, so a blank display_title with device name "Mic1" gives
        // "Mic1 " followed by the formatted time.
        val name = when {
            display_title.isNotBlank() -> display_title
            device_name.isNotBlank()   -> "$device_name $timeStr"
            mic_device_name.isNotBlank() -> "$mic_device_name $timeStr"
            else                       -> timeStr
        }
        // The id is stored as a string, which confirmDelete parses back with toLongOrNull.
        // audioUrl is always left empty here.
        return VoiceprintBean(
            id         = voiceprint_id.toString(),
            name       = name,
            createTime = created_at,
            audioUrl   = ""
        )
    }
}
