/*
 * Converts protobuf version data into a Gson-serializable form and answers two questions: whether
 * a time falls before the message flash version timestamp, and whether a version and user pair is
 * listed for the android platform. The constructor maps each platform's protobuf VersionInfoList
 * into the local VersionInfoList and VersionInfoItem types. Lists with no versions become null
 * entries.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.msg.v3.VersionInfo

/**
 * @description 刷新版本
 */
class ForceFlashVersion(sysTs: Long,
                        msgFlashVersionTs: Long,
                        platformVersions: Map<String, com.velberia.kim.proto.kim.msg.v3.VersionInfoList>?) {

    @SerializedName("sys_ts")
    var sysTs: Long? = sysTs

    @SerializedName("msg_flash_version_ts")
    private var msgFlashVersionTs: Long? = msgFlashVersionTs

    @SerializedName("platform_versions")
    private var platformVersions: Map<String, VersionInfoList?>? = toVersionMap(platformVersions)

    private fun isSameValue(target: String?, value: String?): Boolean {
        return value == target
    }

    private fun toVersionMap(map: Map<String, com.velberia.kim.proto.kim.msg.v3.VersionInfoList>?): MutableMap<String, VersionInfoList?>? {
        // A null or empty input map yields null, which makes hasVersion return false.
        if (null == map || map.isEmpty()) return null
        val versionMap = LinkedHashMap<String, VersionInfoList?>()
        for ((key, value) in map) {
            versionMap[key] = toVersionInfoList(value)
        }
        return versionMap
    }

    private fun toVersionInfoList(versionInfoList: com.velberia.kim.proto.kim.msg.v3.VersionInfoList?): VersionInfoList? {
        // A list with no versions becomes null rather than an empty VersionInfoList.
        if (null == versionInfoList || versionInfoList.versionsList.isNullOrEmpty()) {
            return null
        }
        val result = VersionInfoList()
        val list = mutableListOf<VersionInfoItem>()
        for (item in versionInfoList.versionsList) {
            val versionItem = toVersionItem(item)
            if (null != versionItem) {
                list.add(versionItem)
            }
        }
        result.versions = list
        return result
    }

    private fun toVersionItem(versionInfo: VersionInfo?): VersionInfoItem? {
        if (null == versionInfo) return null
        return VersionInfoItem(versionInfo.version, versionInfo.user)
    }

    /**
     * A null timestamp counts as 0, so then only negative times qualify; e.g. time 5 against a
     * stored 10 returns true.
     */
    fun isBeforeMsgFlashVersion(time: Long): Boolean {
        return time < (msgFlashVersionTs ?: 0L)
    }

    /**
     * Only the android key is consulted. An item matches when both its version and its user equal
     * the arguments, and a null argument matches only a null value.
     */
    fun hasVersion(version: String?, user: String?): Boolean {
        val map = platformVersions ?: return false
        if (map.containsKey("android")) {
            val list = map["android"] ?: return false
            val items = list.versions
            if (items.isNullOrEmpty()) {
                return false
            }
            for (item in items) {
                if (isSameValue(version, item.getVersion()) && user == item.getUser()) {
                    return true
                }
            }
        }
        return false
    }

    companion object
}
