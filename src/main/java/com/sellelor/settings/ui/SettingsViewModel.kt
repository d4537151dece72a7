/*
 * Backs a settings screen: each user edit is written into its item, observers are notified, and
 * unless the key is local the change goes through SettingsApi.updateSettings, with
 * updateServerResult posted when the callback runs. When a conference exists and this user is
 * master, that callback also rebuilds the changed entry from the group's config data and
 * dispatches it through the proxy. currentConfSetting must hold an AbsSettingGroup before any
 * non-local change is applied, because its setter loads the config data that updateMeeting reads.
 * The meeting status listener is registered at construction and removed in onCleared.
 */
package com.sellelor.settings.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.ISettingItem.Type
import com.sellelor.settings.bean.base.SetType
import com.sellelor.settings.bean.base.SettingItem
import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import org.json.JSONObject

class SettingsViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ConfSettingViewModel"
    }

    private val gson: Gson by lazy { Gson() }

    val meetingStatusResult = MutableLiveData<Boolean>()
    val updateServerResult = MutableLiveData<Boolean>()

    private val meetingStatusListener = object : SettingsApi.OnMeetingStatusListener {
        override fun onStatus(statu: Int) {
            // Only status values of 3 or less post true; larger values post nothing.
            if (statu <= 3) {
                meetingStatusResult.postValue(true)
            }
        }
    }

    /**
     * Assigning a group reloads its configData through getConfigData before storing it, so each
     * selection sees fresh values; other items are stored unchanged.
     */
    var currentConfSetting: ISettingItem? = null
        set(value) {
            if (value is AbsSettingGroup) {
                value.configData = getConfigData()
            }
            field = value
        }

    init {
        SettingsApi.addMeetingStatusListener(meetingStatusListener)
    }

    private fun onItemChanged(confSettingItem: SettingItem) {
        // Observers are notified before any sync, so the UI reflects the change even for local
        // keys or an update that never completes.
        if (confSettingItem.type != Type.MEETING_INFO && confSettingItem.type != Type.NUMBER) {
            confSettingItem.notifyValueChanged()
        } else {
            confSettingItem.notifyValue2Changed()
        }

        // Local settings stop after notifying and are never sent through updateSettings.
        if (SettingsApi.isLocalSetting(confSettingItem.key)) {
            return
        }

        if (!SettingsApi.settingsProxy.isConferenceCreated()) {
            // Requires currentConfSetting to be an AbsSettingGroup; a null or non-group value
            // makes this cast throw.
            SettingsApi.updateSettings(viewModelScope, currentConfSetting as AbsSettingGroup, confSettingItem) {
                updateServerResult.postValue(true)
            }
        } else {
            SettingsApi.updateSettings(viewModelScope, currentConfSetting as AbsSettingGroup, confSettingItem) {
                updateServerResult.postValue(true)
                // Only the master pushes the change to the meeting, and only after the server
                // update callback has run.
                if(SettingsApi.settingsProxy.isSelfMaster()){
                    updateMeeting(confSettingItem)
                }
            }
        }
    }

    // Builds the changed entry and the current values of its group and hands them to the proxy for syncing.
    private fun updateMeeting(confSettingItem: SettingItem){
        if (currentConfSetting == null) {
            return
        }
        try {
            val parentKey = confSettingItem.parentKey

            val gson = Gson()
            val json = gson.toJson((currentConfSetting as AbsSettingGroup).configData)

            val jsonObj = JSONObject(json)
            val parentJsonObj = jsonObj.optJSONObject(parentKey)
            val childJsonObj = JSONObject()
            // If parentKey or the key is missing, put with a null value stores nothing, so
            // getJSONObject below throws and the catch only prints it.
            childJsonObj.put(confSettingItem.key, parentJsonObj?.opt(confSettingItem.key))

            val obj = childJsonObj.getJSONObject(confSettingItem.key)
            var integer = confSettingItem.value
            // obj is the same nested object held by jsonObj, so the full snapshot passed below
            // also carries the new value.
            obj.put("v", integer)

            val childJsonObj2 = JSONObject()
            childJsonObj2.put(parentKey, childJsonObj)

            val confSettingJsonObj = JSONObject()
            // Flattens the section to key and value, e.g. {"a":{"v":1},"b":{"v":0}} becomes
            // {"a":1,"b":0}, including the value just set.
            parentJsonObj?.keys()?.forEach {
                confSettingJsonObj.put(it, (parentJsonObj.opt(it) as JSONObject?)?.opt("v"))
            }
            // Passes the flattened section, the whole config snapshot, and
            // {parentKey:{key:{...,"v":value}}} for the changed entry.
            SettingsApi.settingsProxy.dispatchSyncConfigChanged(confSettingJsonObj.toString(), jsonObj.toString(), childJsonObj2.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun applyConfChanges(confSetting: SettingItem) {
        if (confSetting.itemType == Type.OPTIONS) {
            // Each option of a multi-select is applied as its own item: checked ones take
            // positiveValue, others negativeValue, and each is synced separately.
            if (confSetting.multiSelect) {
                val strBuilder = StringBuilder()
                confSetting.options?.forEach {
                    if (it.isChecked) {
                        strBuilder.append(it.name).append("+")
                        it.value = it.positiveValue
                    } else {
                        it.value = it.negativeValue
                    }
                    onItemChanged(it)
                }

                // Drops the trailing "+", so checked options A and C give content "A+C"; with none
                // checked the content is empty.
                if (strBuilder.isNotEmpty()) {
                    strBuilder.deleteCharAt(strBuilder.length - 1)
                }
                confSetting.content = strBuilder
            } else {
                // The last checked option wins for content and value; with none checked both keep
                // their previous values, yet the item is still synced.
                confSetting.options?.forEach {
                    if (it.isChecked) {
                        confSetting.content = it.name
                        confSetting.value = it.positiveValue
                    }
                }
                onItemChanged(confSetting)
            }
        } else if (confSetting.itemType == Type.MEETING_INFO) {
            onItemChanged(confSetting)
        } else {
            // Switch-like items map isChecked to positiveValue or negativeValue before syncing.
            confSetting.value = if (confSetting.isChecked) {
                confSetting.positiveValue
            } else {
                confSetting.negativeValue
            }
            onItemChanged(confSetting)
        }
    }

    fun getConfigData(): ConfigData? {
        var meetingSettings:String?
        meetingSettings = if(SettingsApi.settingsProxy.isSelfMaster()){
            SettingsApi.settingsProxy.getMeetingSettings()

        }else {
            ""
        }
        return if(meetingSettings.isNullOrEmpty()) {
            val data = SettingsApi.getConfig(
                arrayOf(
                    SetType.common.type,
                    SetType.conferenceset.type,
                    SetType.liveset.type,
                    SetType.phoneset.type
                )
            )
            data
        } else {
            // Malformed stored JSON makes Gson throw here.
            gson.fromJson(meetingSettings, ConfigData::class.java)
        }
    }

    override fun onCleared() {
        super.onCleared()
        SettingsApi.removeMeetingStatusListener(meetingStatusListener)
    }
}
