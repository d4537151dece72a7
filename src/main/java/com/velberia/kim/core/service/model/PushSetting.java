/*
 * One page of push settings at user level and at user-device level, with nextOffset and hasNext
 * describing paging. mergeFrom lets a caller fold a later page into an earlier one by appending
 * its two lists.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 推送设置
 */
public class PushSetting implements Serializable {

    @SerializedName("nextOffset")
    public long nextOffset;

    @SerializedName("hasNext")
    public boolean hasNext;

    @SerializedName("userLevelSetting")
    public List<UserLevelSetting> userLevelSetting;

    @SerializedName("userDeviceLevelSetting")
    public List<UserDeviceLevelSetting> userDeviceLevelSetting;

    /**
     * A null other is ignored. Only the two lists are merged; nextOffset and hasNext keep this
     * object's values. When this list is null, it takes other's list object itself, so later
     * merges append into that shared list and other sees the additions. For example, merging
     * A(null) with B([x]) and then with C([y]) leaves A and B both holding [x, y].
     */
    public void mergeFrom(PushSetting other) {
        if (other == null) {
            return;
        }
        if(userLevelSetting == null){
            userLevelSetting = other.userLevelSetting;
        } else if (other.userLevelSetting != null) {
            userLevelSetting.addAll(other.userLevelSetting);
        }
        if(userDeviceLevelSetting == null){
            userDeviceLevelSetting = other.userDeviceLevelSetting;
        } else if (other.userDeviceLevelSetting != null) {
            userDeviceLevelSetting.addAll(other.userDeviceLevelSetting);
        }
    }

    /**
     * One user-level setting: a config key and its status value, written to JSON as settingCfgKey
     * and operateStatusValue.
     */
    public static class UserLevelSetting implements Serializable {

        public UserLevelSetting(String cfgKey, int operateStatusValue) {
            this.cfgKey = cfgKey;
            this.operateStatusValue = operateStatusValue;
        }

        @SerializedName("settingCfgKey")
        public String cfgKey;

        @SerializedName("operateStatusValue")
        public int operateStatusValue;
    }

    /**
     * Same as UserLevelSetting but scoped to one device through deviceId.
     */
    public static class UserDeviceLevelSetting implements Serializable {

        public UserDeviceLevelSetting(String cfgKey, String deviceId, int operateStatusValue) {
            this.deviceId = deviceId;
            this.cfgKey = cfgKey;
            this.operateStatusValue = operateStatusValue;
        }

        @SerializedName("deviceId")
        public String deviceId;

        @SerializedName("settingCfgKey")
        public String cfgKey;

        @SerializedName("operateStatusValue")
        public int operateStatusValue;
    }
}
