/*
 * Runs the hotword management page by calling HotwordApi and publishing results on two LiveData
 * streams: uiStateLiveData carries the page state, and effectLiveData carries one-off toasts and
 * dialog requests. Each successful add, update or delete reloads the full list from the server
 * instead of editing currentList locally. loadConfig fetches the limits and then calls loadList
 * whether the fetch succeeds or fails, so the list loads either way. Pending requests are
 * cancelled in onCleared.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordAddData
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordConfigData
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordItem
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordApi
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordBean
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordManageEffect
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordManageState

/**
 * 热词管理页 ViewModel
 *
 * 列表数据以接口返回为准。
 */
class HotwordManageViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "HotwordManageVM"
        private const val DEFAULT_MAX_COUNT = 50
        private const val DEFAULT_WORD_LENGTH_LIMIT = 10
    }

    /** UI 状态，单一数据源 */
    val uiStateLiveData = ProtectedUnPeekLiveData<HotwordManageState>()

    /** 一次性副作用（Toast、弹窗等） */
    val effectLiveData = MeetingLiveData<HotwordManageEffect>()

    /** 当前接口返回列表 */
    private var currentList: List<HotwordBean> = emptyList()

    /** 热词数量上限，默认 50，可通过 [loadConfig] 从接口覆盖 */
    private var maxHotwordCount: Int = DEFAULT_MAX_COUNT

    /** 单个热词词组字符数上限，默认 10，可通过 [loadConfig] 从接口覆盖 */
    private var wordLengthLimit: Int = DEFAULT_WORD_LENGTH_LIMIT

    // ==================== 配置 ====================

    /**
     * 加载热词库配置（上限、词组长度限制）
     * 接口失败时保留当前值，不影响列表加载
     */
    fun loadConfig() {
        // On success the server limits replace the defaults before loadList runs, so isMaxReached
        // is computed against them.
        HotwordApi.getConfig(object : HotwordApi.ConfigCallback {
            override fun onSuccess(config: HotwordConfigData) {
                LogUtil.d(TAG, "loadConfig success: maxCount=${config.max_hotword_count}, lengthLimit=${config.word_length_limit}")
                maxHotwordCount = config.max_hotword_count
                wordLengthLimit = config.word_length_limit
                // 配置更新后重新加载列表以刷新上限提示
                loadList()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "loadConfig failed: code=$errorCode, msg=$errorMsg")
                // 接口失败保留当前值，继续加载列表
                loadList()
            }
        })
    }

    // ==================== 列表加载 ====================

    /**
     * 全量拉取列表，成功后以接口返回为准刷新状态
     */
    fun loadList() {
        // Loading is posted before the request so the page can show progress; postValue can be
        // called from callback threads as well as the main thread.
        uiStateLiveData.postValue(HotwordManageState.Loading)

        HotwordApi.getHotwords(object : HotwordApi.ListCallback {
            override fun onSuccess(hotwords: List<HotwordItem>) {
                // Sorted newest first; for example, items created at 100, 300 and 200 are shown as
                // 300, 200, 100.
                val items = hotwords.map { it.toHotwordBean() }.sortedByDescending { it.createdAt }
                currentList = items
                // With the default limit of 50, a list of 50 or more items is marked as full,
                // while 49 is not.
                val isMaxReached = items.size >= maxHotwordCount
                uiStateLiveData.postValue(
                    HotwordManageState.Loaded(
                        items,
                        isMaxReached,
                        maxHotwordCount
                    )
                )
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "loadList failed: code=$errorCode, msg=$errorMsg")
                // Error replaces the Loading state, and currentList keeps the last successful
                // result.
                uiStateLiveData.postValue(HotwordManageState.Error(errorMsg))
            }
        })
    }

    // ==================== 添加 ====================

    /**
     * 添加热词
     * @param word 用户输入的热词文本
     */
    fun addHotword(word: String) {
        val trimmed = word.trim()
        // Blank or whitespace-only input is dropped with no request and no message.
        if (trimmed.isEmpty()) return

        HotwordApi.addHotwords(listOf(trimmed), object : HotwordApi.AddCallback {
            // The duplicate toast appears only when nothing was updated and at least one duplicate
            // was found, such as updated=0 and duplicate=1; the list reloads in every success
            // case.
            override fun onSuccess(data: HotwordAddData) {
                LogUtil.d(TAG, "addHotword success: updated=${data.update_words_num}, duplicate=${data.duplicate_words_num}")
                // 如果输入词组与库中已有重复，提示用户重复情况
                if (data.duplicate_words_num > 0 && data.update_words_num == 0) {
                    val app = getApplication<Application>()
                    effectLiveData.postValue(
                        HotwordManageEffect.ShowToast(
                            app.getString(R_2.string.meetingsdk_speech_hotword_duplicate)
                        )
                    )
                }
                // 刷新列表以反映最新状态
                loadList()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "addHotword failed: code=$errorCode, msg=$errorMsg")
                // On failure the server message is shown as a toast, and the list is not reloaded.
                effectLiveData.postValue(HotwordManageEffect.ShowToast(errorMsg))
            }
        })
    }

    // ==================== 编辑 ====================

    /**
     * 更新热词
     * @param id 热词 ID
     * @param newWord 新热词文本
     */
    fun updateHotword(id: Long, newWord: String) {
        val trimmed = newWord.trim()
        // As in addHotword, blank input sends no request.
        if (trimmed.isEmpty()) return

        HotwordApi.updateHotword(id, trimmed, object : HotwordApi.CommonCallback {
            override fun onSuccess() {
                LogUtil.d(TAG, "updateHotword success: id=$id")
                // 刷新列表
                loadList()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "updateHotword failed: code=$errorCode, msg=$errorMsg")
                effectLiveData.postValue(HotwordManageEffect.ShowToast(errorMsg))
            }
        })
    }

    // ==================== 删除 ====================

    /**
     * 请求删除，触发确认弹窗
     */
    fun requestDelete(bean: HotwordBean) {
        // Deleting takes two steps: this only asks the page to show a confirmation, and nothing is
        // removed until confirmDelete is called.
        effectLiveData.postValue(HotwordManageEffect.ShowDeleteConfirm(bean))
    }

    /**
     * 确认删除
     */
    fun confirmDelete(bean: HotwordBean) {
        // Sends a list that holds only this bean's id.
        HotwordApi.deleteHotwords(listOf(bean.id), object : HotwordApi.CommonCallback {
            override fun onSuccess() {
                LogUtil.d(TAG, "confirmDelete success: id=${bean.id}")
                // 删除后刷新列表
                loadList()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "confirmDelete failed: code=$errorCode, msg=$errorMsg")
                effectLiveData.postValue(HotwordManageEffect.ShowToast(errorMsg))
            }
        })
    }

    // ==================== Effect 触发 ====================

    /** 点击添加按钮，触发添加热词弹窗 */
    fun onAddClick() {
        effectLiveData.postValue(HotwordManageEffect.ShowAddDialog)
    }

    /** 点击编辑图标，触发编辑热词弹窗 */
    fun onEditClick(bean: HotwordBean) {
        effectLiveData.postValue(HotwordManageEffect.ShowEditDialog(bean))
    }

    /**
     * ViewModelStoreOwner 被清理时调用。
     * 取消所有进行中的网络请求，防止清理后仍有回调。
     */
    override fun onCleared() {
        super.onCleared()
        HotwordApi.cancel()
    }

    // ==================== 辅助 ====================

    private fun HotwordItem.toHotwordBean(): HotwordBean {
        // Copies created_at into createdAt, which loadList uses to sort the list.
        return HotwordBean(
            id = id,
            word = word,
            createdAt = created_at
        )
    }
}
