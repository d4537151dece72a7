package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** A link to share: channel type ("wechat", "timeline", "qq"…), texts, thumbnail and mini program data. */
public class ShareLinkBean implements Serializable {
    public String type;
    /** How it is sent to WeChat: "card" a web card, "wxmini" a mini program. */
    public String sendType;
    public String title;
    public String url;
    public String urlText;
    public String summary;
    public String thumbUrl;
    public String wxMiniAppID;
    public String wxMiniPath;
    public String wxminiProgramType;
}
