/*
 * Persists each user's settings as one JSON string in PersistUtil under "<userId>_key_settings",
 * grouped by type name. Each read of config parses a new JsonObject, or returns an empty one when
 * the stored string is empty or missing. Callers therefore edit that object and must write it back
 * with saveAllConfig. Both updateConfig overloads follow this read, modify, save order.
 * getConfigByType returns only the requested groups that are already stored.
 */
package com.sellelor.settings.api

import android.text.TextUtils
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.base.SettingItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

interface ISettingsCache {

    /**
     * 获取当前保存的所有配置信息
     */
    val config: JsonObject
        get() {
            val json = PersistUtil.getInstance().getString("${SettingsApi.settingsProxy.getUserId()}_key_settings")
            return if (!TextUtils.isEmpty(json)) {
                Gson().fromJson(json, JsonObject::class.java)
            } else {
                JsonObject()
            }
        }

    /**
     * 获取当前保存的指定类型的配置信息
     */
    fun getConfigByType(types: Array<out String?>?): JsonObject? {
        // Null or empty input gives null rather than an empty object.
        if (types == null || types.isEmpty()) return null
        val itemGroups = JsonObject()
        val userSettings = config
        for (type in types) {
            // Types with no stored group are skipped, so the result can be an empty object.
            if (userSettings[type] != null) {
                itemGroups.add(type, userSettings[type])
            }
        }
        return itemGroups
    }

    /**
     * 保存所有配置信息
     */
    fun saveAllConfig(json: JsonObject) {
        PersistUtil.getInstance().putString("${SettingsApi.settingsProxy.getUserId()}_key_settings", Gson().toJson(json))
    }

    /**
     * 更新保存的配置
     */
    fun updateConfig(type: String, json: JsonObject) {
        val userSettings = config
        if (userSettings[type] != null) {
            userSettings.remove(type)
        }
        // The stored group for this type is replaced whole by json, then everything is saved.
        userSettings.add(type, json)
        saveAllConfig(userSettings)
    }

    /**
     * 更新保存的配置
     */
    fun updateConfig(type: String, json: JsonObject, confSettingItem: SettingItem) {
        val userSettings = config
        if (userSettings.has(type)) {
            // Throws if the stored entry for the type is not a JSON object.
            val itemGroupNew = userSettings.getAsJsonObject(type)
            // Only "v" is copied from confSettingItem into the stored group; other fields of json
            // are ignored when the type exists.
            if (json.has(confSettingItem.key) && json.getAsJsonObject(confSettingItem.key).has("v")) {
                val newValueJson = JsonPrimitive(confSettingItem.value.toInt())
                val itemGroupNewChild = itemGroupNew.getAsJsonObject(confSettingItem.key)
                    ?: JsonObject().also { itemGroupNew.add(confSettingItem.key, it) }
                itemGroupNewChild.add("v", newValueJson)
            }
            userSettings.remove(type)
            userSettings.add(type, itemGroupNew)
        } else {
            // Type not yet saved: json is stored whole.
            userSettings.add(type, json)
        }
        // Both branches save the full config, so every other type's group is written back
        // unchanged.
        saveAllConfig(userSettings)
    }
}
