/*
 * Holds the codes, link and third-party ids, uuid, cydelix CAS URL and region id for a meeting as
 * public serializable fields, with toString printing them.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming these fields, so readers that match by field
 * name still find them.
 */
@Keep
public class QSBaseInitBean implements Serializable {
    public String accessCode;
    public String pCode;

    /**
     * 会议连接ID
     */
    public String link_id;

    /**
     * 第三方id
     */
    public String third_user_id;

    /**
     * 会议id
     */
    public String third_meeting_id;

    public String uuid;
    /**
     * 全时cas地址
     */
    public String cydelix_cas_url;

    /**
     * 会议服务器所在地
     */
    public int region_id;


    @Override
    public String toString() {
        // String fields print as null when unset, while region_id, an int, prints as 0.
        return "QSBaseInitBean{" +
                "accessCode='" + accessCode + '\'' +
                ", pCode='" + pCode + '\'' +
                ", link_id='" + link_id + '\'' +
                ", third_user_id='" + third_user_id + '\'' +
                ", third_meeting_id='" + third_meeting_id + '\'' +
                ", cydelix_cas_url='" + cydelix_cas_url + '\'' +
                ", region_id=" + region_id +
                '}';
    }
}
