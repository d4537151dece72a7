package cn.norvavio.yun.share;

/**
 * One target of the share dialog. titleRes names the channel (WeChat, QQ, more, or a system app by
 * packageName/className); the other fields are the content to send.
 */
public class ShareItem2 {
    public int titleRes;
    public int iconRes;
    public String urlText;
    public String url;
    public String title;
    public String description;
    public String thumbImage;
    public String thumbUrl;
    public String type;
    public String appId;
    public String path;
    public String miniTitle;
    public int miniIconRes;
    public String miniThumbImage;
    public String miniProgramType;
    public String packageName;
    public String className;
}
