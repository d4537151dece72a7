package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

public class NotificationAuditRisk implements Serializable {

    /**
     * data : {"access_code":"339975234","tips":"您的内容经平台审核，存在违法违规风险","sender":"正常","label":"正常","level":1,"receiver":"正常","content_type":""}
     * event : risk-audit
     * type : alert_notice
     */

    public DataDTO data;
    public String event;
    public String type;

    public static class DataDTO implements Serializable {
        /**
         * access_code : 339975234
         * tips : 您的内容经平台审核，存在违法违规风险
         * sender : 正常
         * label : 正常
         * level : 1
         * receiver : 正常
         * content_type :
         */

        public String access_code;
        public String tips;
        public String sender;
        public String label;
        public int level;
        public String receiver;
        public String content_type;
    }
}
