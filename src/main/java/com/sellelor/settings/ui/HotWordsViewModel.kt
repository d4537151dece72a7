/*
 * Keeps one hot-word group in mHotWordsGroupEntity and syncs it with SettingsApi: it loads the
 * group, creates or renames it, deletes it, and adds or removes single words. Each outcome is
 * reported through the MutableLiveData fields with postValue, which can be called from any thread.
 * Word edits send the whole current word list, not just the change. Word edits return false early
 * until a load or a group creation has set a groupId. A meeting-status listener is registered in
 * init and removed in onCleared.
 */
package com.sellelor.settings.ui

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.base.ISettingItem
import com.google.gson.Gson
import java.io.Serializable

class HotWordsViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ConfSettingViewModel"
    }

    private var currentConfSetting: ISettingItem? = null
    private val gson: Gson by lazy { Gson() }


    /**
     * Posts true only when the reported status is 3 or less; it never posts false.
     */
    val meetingStatusResult = MutableLiveData<Boolean>()
    val hotWordsGroupLoadResult = MutableLiveData<HotWordsGroupEntity>()
    val hotWordsGroupAddResult = MutableLiveData<HotWordsGroupEntity>()
    val hotWordsGroupSaveResult = MutableLiveData<Boolean>()
    val hotWordsGroupDeleteResult = MutableLiveData<Boolean>()
    val hotWordsSaveResult = MutableLiveData<Boolean>()
    val hotWordsDeleteResult = MutableLiveData<Boolean>()

    /**
     * Set to true when addHotWord rejects a word that is already in the group.
     */
    val duplicateWordResult = MutableLiveData<Boolean>()
    /**
     * Set to true when addHotWord rejects a word because the group already holds 300 words.
     */
    val moreWordResult = MutableLiveData<Boolean>()

    private val meetingStatusListener = object : SettingsApi.OnMeetingStatusListener {
        override fun onStatus(statu: Int) {
            if (statu <= 3) meetingStatusResult.postValue(true)
        }
    }

    /**
     * The listener refers to this view model's LiveData, so it is removed again in onCleared.
     */
    init {
        SettingsApi.addMeetingStatusListener(meetingStatusListener)
    }

    /**
     * Holds the only group state. A null groupId means no group exists yet, so word edits fail at
     * once and saveHotWordsGroupName creates a group instead of renaming it.
     */
    internal var mHotWordsGroupEntity: HotWordsGroupEntity? = null


    fun addHotWord(word: String) {
        if (mHotWordsGroupEntity?.groupId == null) {
            hotWordsSaveResult.postValue(false)
            return
        }

        // The check is an exact, case-sensitive match.
        if (mHotWordsGroupEntity?.hotWords?.contains(word) == true) {
            duplicateWordResult.postValue(true)
            return
        }

        var hotWordsCount = mHotWordsGroupEntity?.hotWords?.size ?: 0

        // With 299 words the next word is accepted and brings the count to 300. At 300 the word is
        // rejected.
        if (hotWordsCount >= 300) {
            moreWordResult.postValue(true)
            return
        }

        // The word is added to the local list before the call, so the list keeps it even if the
        // call reports failure.
        mHotWordsGroupEntity?.hotWords?.add(word)

        //此处为更新操作，删除或添加
        SettingsApi.addHotWords(
            groupId = mHotWordsGroupEntity?.groupId ?: 0L,
            groupName = mHotWordsGroupEntity?.groupName ?: "",
            words = mHotWordsGroupEntity?.hotWords ?: emptyList()
        ) { success, _, _, _ ->
            if (success) {
                hotWordsSaveResult.postValue(success)
                // Reposting the whole entity lets observers redraw the list from one object.
                hotWordsGroupLoadResult.postValue(mHotWordsGroupEntity)
            } else {
                hotWordsSaveResult.postValue(false)
            }
        }

    }

    fun deleteHotWord(word: String) {
        if (mHotWordsGroupEntity?.groupId == null) {
            hotWordsDeleteResult.postValue(false)
            return
        }

        // Removes only the first matching entry. A word that is not present still sends the
        // unchanged list.
        mHotWordsGroupEntity?.hotWords?.remove(word)

        //此处为更新操作，删除或添加
        SettingsApi.addHotWords(
            groupId = mHotWordsGroupEntity?.groupId ?: 0L,
            groupName = mHotWordsGroupEntity?.groupName ?: "",
            words = mHotWordsGroupEntity?.hotWords ?: emptyList()
        ) { success, _, _, _ ->
            if (success) {
                hotWordsDeleteResult.postValue(success)
                hotWordsGroupLoadResult.postValue(mHotWordsGroupEntity)
            } else {
                hotWordsDeleteResult.postValue(false)
            }
        }

    }

    fun deleteHotWordsGroup() {
        if (mHotWordsGroupEntity?.groupId == null) {
            hotWordsGroupSaveResult.postValue(false)
            return
        }

        SettingsApi.deleteHotWordsGroup(
            groupId = mHotWordsGroupEntity?.groupId ?: 0L
        ) { success, _, _, _ ->
            if (success) {
                // After a successful delete the state is cleared, so the next save creates a new
                // group.
                mHotWordsGroupEntity = null
                hotWordsGroupDeleteResult.postValue(success)
            } else {
                hotWordsGroupDeleteResult.postValue(false)
            }
        }
    }

    var hotWordsSetting: HotWordsGroupEntity?
        get() = mHotWordsGroupEntity
        set(group) {
            mHotWordsGroupEntity = group
        }

    /**
     * Uses only the first group in the result. Nothing is posted when the call fails or the list
     * is empty.
     */
    fun loadHotWordsSetting() {
        SettingsApi.getHotWords { success, data, _, _ ->
            if (success) {
                val confSetting = data?.list
                if (!confSetting.isNullOrEmpty()) {
                    val hotwords = confSetting[0].hotwords
                    mHotWordsGroupEntity = HotWordsGroupEntity(
                        confSetting[0].gId,
                        confSetting[0].gName,
                        hotwords?.toMutableList()
                    )
                    hotWordsGroupLoadResult.postValue(mHotWordsGroupEntity)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        SettingsApi.removeMeetingStatusListener(meetingStatusListener)
    }

    data class HotWordsGroupEntity(
        var groupId: Long?,
        var groupName: String?,
        var hotWords: MutableList<String>?
    ) : Serializable


    fun saveHotWordsGroupName(groupName: String) {
        if (mHotWordsGroupEntity?.groupId == null) {

            //添加组名
            SettingsApi.addHotWordsGroup(
                groupName = groupName
            ) { success, _, _, _ ->
                if (success) {
                    //组添加成功，查询
                    SettingsApi.getHotWords { success, data, _, _ ->
                        if (success) {
                            val confSetting = data?.list
                            if (!confSetting.isNullOrEmpty()) {
                                val hotwords = confSetting[0].hotwords
                                mHotWordsGroupEntity = HotWordsGroupEntity(
                                    confSetting[0].gId,
                                    confSetting[0].gName,
                                    hotwords?.toMutableList()
                                )
                                hotWordsGroupAddResult.postValue(mHotWordsGroupEntity)
                            }
                        }
                    }
                }

            }
        } else {
            SettingsApi.renameHotWordsGroup(
                groupId = mHotWordsGroupEntity?.groupId ?: 0, groupName = groupName
            ) { success, _, _, _ ->
                if (success) {
                    // The local name changes only after the server accepts the rename.
                    mHotWordsGroupEntity?.groupName = groupName
                    hotWordsGroupSaveResult.postValue(success)
                } else {
                    hotWordsGroupSaveResult.postValue(false)
                }
            }
        }
    }

}
