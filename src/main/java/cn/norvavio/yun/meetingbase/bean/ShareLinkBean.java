package cn.norvavio.yun.meetingbase.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link to share: channel type ("wechat", "timeline", "qq"…), texts, thumbnail and mini program data.
 * Its JSON carries the names that ShareUtil's share info reads (link, text, description …).
 */
public class ShareLinkBean implements Serializable {
    @Expose
    public String type;
    /** How it is sent to WeChat: "card" a web card, "wxmini" a mini program. */
    @Expose
    public String sendType;
    @Expose
    @SerializedName(value = "text", alternate = {"title"})
    public String title;
    @Expose
    @SerializedName(value = "link", alternate = {"url"})
    public String url;
    @Expose
    public String urlText;
    @Expose
    @SerializedName(value = "description", alternate = {"summary"})
    public String summary;
    @Expose
    public String thumbUrl;
    @Expose
    @SerializedName(value = "wxminiAppID", alternate = {"wxMiniAppID"})
    public String wxMiniAppID;
    @Expose
    @SerializedName(value = "wxminiPath", alternate = {"wxMiniPath"})
    public String wxMiniPath;
    @Expose
    public String wxminiProgramType;
}
