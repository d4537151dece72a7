/*
 * Server result holding a list of share entries, each with a title and a link. share_data stays
 * null until it is filled, and toString prints the entries through the list's own toString.
 */
package com.dalralia.sdk.cydelix.feature.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class QSMeetingShareInfo extends CommonResult<QSMeetingShareInfo> implements Serializable {

    public List<ThirdShareBean> share_data;


    @Override
    public String toString() {
        return "QSMeetingShareInfo{" +
                "share_data=" + share_data +
                '}';
    }

    /**
     * ThirdShareBean is an inner (non-static) class, so each instance is created with and keeps a
     * reference to an enclosing QSMeetingShareInfo.
     */
    public class ThirdShareBean implements Serializable {

        public String title;
        public String link;

        @Override
        public String toString() {
            return "ThirdShareBean{" +
                    "title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }
}
