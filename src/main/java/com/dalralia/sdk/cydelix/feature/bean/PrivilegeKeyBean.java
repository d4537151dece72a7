package com.dalralia.sdk.cydelix.feature.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

/**
 * Each field is preset to a config key name, so a fresh instance already carries every key.
 * Assigning a field replaces its default key. aisummary uses the saas_ prefix instead of
 * kmeeting_.
 */
public class PrivilegeKeyBean extends CommonResult<PrivilegeKeyBean> implements Serializable {
    // 获取 qs live config key
    public String qs_live = "kmeeting_qs_live";
    // 获取 qs cn pstn config key
    public String qs_cn_pstn = "kmeeting_qs_cn_pstn";
    // 获取 qs interpretation config key
    public String qs_interpretation = "kmeeting_qs_interpretation";
    // 获取 qs template key
    public String qs_template = "kmeeting_qs_template";
    // 获取 qs aisummary key
    public String aisummary = "saas_meeting_aisummary";

    @Override
    public String toString() {
        return "PrivilegeKeyBean{" +
                "qs_live='" + qs_live + '\'' +
                ", qs_cn_pstn='" + qs_cn_pstn + '\'' +
                ", qs_interpretation='" + qs_interpretation + '\'' +
                ", qs_template='" + qs_template + '\'' +
                ", aisummary='" + aisummary + '\'' +
                '}';
    }
}
