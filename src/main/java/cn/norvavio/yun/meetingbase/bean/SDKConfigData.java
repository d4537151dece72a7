/*
 * Flattens a ConfigBean into one object of meeting feature switches plus a name-keyed map of SDK
 * entries. parse starts from the defaults declared on the fields, copies common_configs over them
 * when present, then indexes data by name and stores a Gson JSON copy of that map in configStr.
 * The no-argument getConfig returns that JSON string, while getConfig(String) looks up a single
 * entry in the map.
 */
package cn.norvavio.yun.meetingbase.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKConfigData {
    public String configStr = "";
    /**
     * Stays null until parse runs with a non-null ConfigBean, so getConfig(String) checks for null
     * before looking anything up.
     */
    public Map<String, SDKConfigBean> configMap = null;

    /**
     * These initial values are what callers see when the ConfigBean or its common_configs is null.
     */
    public int meeting_user_count_limit = 300;
    public boolean disable_meeting_permission = false;
    public boolean rtc_join_mute_mic_switch = true;
    public boolean disable_discuss_im = false;
    // SDK默认关闭
    public boolean meeting_record_v2_enable = false;
    // 是否关闭云录制
    public boolean disable_cloud_record = false;

    /**
     * 开始智能记录服务
     * */
    public boolean rt_transcript=false;

    /**
     * 开启实时字幕服务
     * */
    public boolean rt_subtitles = false;


    /***服务商信息**/
    public ConfigBean.IsvApp isvApp;

    /**
     * 是否允许共享桌面
     */
    public boolean enable_share_screen = true;

    /**
     * 是否允许开启白板
     */
    public boolean enable_whiteboard = true;

    /**
     * 会议服务提供方，默认0
     */
    public int meeting_provider = 0;

    /**
     * 是否开启ai功能
     */
    public boolean enable_ai = true;

    // 外部成员是否限制加入会议
    public boolean external_member_join_restricted = false;


    /**
     * Never returns null. A null argument yields an object holding only the field defaults, with
     * configMap null and configStr empty.
     */
    public static SDKConfigData parse(ConfigBean configBean) {
        SDKConfigData configData;
        configData = new SDKConfigData();
        if (configBean == null) return configData;
        // Any exception inside this block is swallowed, so the result keeps whatever values were
        // copied before it was thrown.
        try {
            ConfigBean.CommonConfigsBean common_configs = configBean.common_configs;
            // When common_configs is absent, every switch keeps its field default. When it is
            // present, all fourteen values are taken from it, even where they are zero or false
            // there.
            if (common_configs != null) {
                configData.meeting_user_count_limit = common_configs.meeting_user_count_limit;
                configData.disable_meeting_permission = common_configs.disable_meeting_permission;
                configData.rtc_join_mute_mic_switch = common_configs.rtc_join_mute_mic_switch;
                configData.disable_discuss_im = common_configs.disable_discuss_im;
                configData.disable_cloud_record = common_configs.disable_cloud_record;
                configData.meeting_record_v2_enable = common_configs.meeting_record_v2_enable;
                configData.rt_transcript = common_configs.rt_transcript;
                configData.rt_subtitles = common_configs.rt_subtitles;
                configData.isvApp = common_configs.isv_app;
                configData.enable_share_screen = common_configs.enable_share_screen;
                configData.enable_whiteboard = common_configs.enable_white_board;
                configData.meeting_provider = common_configs.provider;
                configData.enable_ai = common_configs.enable_ai;
                configData.external_member_join_restricted = common_configs.external_member_join_restricted;
            }

            List<SDKConfigBean> list = (List<SDKConfigBean>) configBean.data;
            HashMap<String,SDKConfigBean> tmpMap=new HashMap<>();
            if (list != null) {
                if (list.size() > 0) {
                    // Null entries are skipped, and when two entries share a name only the later
                    // one stays in the map.
                    for (SDKConfigBean configBeanTmp : list) {
                        if (configBeanTmp == null)
                            continue;
                        tmpMap.put(configBeanTmp.name,configBeanTmp);
                    }
                }
            }
            // Once this point is reached, configMap is an empty map rather than null, even if data
            // was null or empty.
            configData.configMap = tmpMap;
            // configStr is a snapshot of the map at this moment, so it reflects later changes to
            // configMap only if setConfig is called again.
            configData.setConfig(new Gson().toJson(configData.configMap));
        } catch (Exception e) {
        }
        return configData;
    }

    public String getConfig() {
        return configStr;
    }

    public void setConfig(String config) {
        this.configStr = config;
    }

    @Override
    public String toString() {
        return "SDKConfigData{" +
                "configStr='" + configStr + '\'' +
                ", configMap=" + configMap +
                ", meeting_user_count_limit=" + meeting_user_count_limit +
                ", disable_meeting_permission=" + disable_meeting_permission +
                ", rtc_join_mute_mic_switch=" + rtc_join_mute_mic_switch +
                ", disable_discuss_im=" + disable_discuss_im +
                ", meeting_record_v2_enable=" + meeting_record_v2_enable +
                ", disable_cloud_record=" + disable_cloud_record +
                ", rt_transcript=" + rt_transcript +
                ", rt_subtitles=" + rt_subtitles +
                ", isvApp=" + isvApp +
                ", enable_share_screen=" + enable_share_screen +
                ", enable_whiteboard=" + enable_whiteboard +
                ", meeting_provider=" + meeting_provider +
                ", enable_ai=" + enable_ai +
                ", external_member_join_restricted=" + external_member_join_restricted +
                '}';
    }

    /**
     * Returns null for a null or empty name, when parse has not built the map, or when no entry
     * has that name.
     */
    public SDKConfigBean getConfig(String config){
        if (!TextUtils.isEmpty(config) && configMap != null)
            if (configMap.containsKey(config))
                return configMap.get(config);

        return null;
    }
}
