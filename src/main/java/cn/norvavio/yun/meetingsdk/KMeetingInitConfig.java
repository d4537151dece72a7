/*
 * Holds the options an ISV passes when it initializes the SDK, as public mutable fields with
 * defaults that a caller overrides after the no-arg constructor. Nested holders group app
 * branding, foreground-service notification settings and per-feature switches. Only the
 * notification holder is Serializable. The toString methods give readable dumps for logging.
 */
package cn.norvavio.yun.meetingsdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.net.IMeetingSSLProxy;

import java.io.Serializable;
import java.util.Locale;

/**
 * ISV 初始化配置文件
 */
@Keep
public class KMeetingInitConfig {

    public boolean disableLog;//是否关闭日志，如果需要关闭日志，直接传true
    public boolean isBridge;//是否是bridge环境
    public String deviceID;//ISV业务侧获取当前deviceId值
    /**
     * Defaults to true, unlike the other top-level booleans, which start false, so a caller must
     * set it to false explicitly to change it.
     */
    public boolean isShowRiskTips = true;//是否显示风险页面
    //下面是可选参数
    public String language = "follow_sys";//全局切换语言,日文ja 英文en 简体中文zh-CN 繁体中文 zh-HK follow_sys 为跟随系统
    public Locale locale = null;//多语言使用加强版 传null则为默认的多语言
    public boolean isIgnorePackNameVerify = false;//是否忽略签名校验
    /**
     * Created eagerly, so it is non-null unless a caller replaces it with null. All of its
     * switches start false, so a fresh config turns off none of the listed features.
     */
    public KMeetingFunctionConfig functionConfig = new KMeetingFunctionConfig();//个性化设置
    /**
     * Left null unless the caller supplies one; the same holds for both notification configs and
     * logPath.
     */
    public KMeetingInfoConfig infoConfig;//SDK的信息配置相关
    public KMeetingNotificationConfig notificationConfig;//SDK前台服务的相关配置
    public KMeetingNotificationConfig screenShareNotificationConfig;//SDK屏幕共享前台服务的相关配置，可选
    public String logPath;//KMeeting SDK日志写入目录
    public String wpsSid;//可选参数，传入wpsSid
    public String channel;//可选参数，ISV自定义传入
    public boolean isBridgeSocket = false;//是否是bridge socket模式
    public boolean isOverseas = false;//是否是海外版本
    /**
     * Null by default, which means no IMeetingSSLProxy is handed over.
     */
    public IMeetingSSLProxy sslProxy = null;//证书检验相关配置，可选参数

    /**
     * Does nothing; all configuration happens by assigning the public fields after construction.
     */
    public KMeetingInitConfig() {
    }

    /**
     * Plain holder for app branding. It does not implement Serializable, unlike
     * KMeetingNotificationConfig.
     */
    @Keep
    public static class KMeetingInfoConfig {
        //APP的名称
        public String appName;
        //APP的logo例如：R.drawable.ic_app_logo
        public int appLogo;
        //公共分享到短信的URL的前缀
        public String shareBaseUrl;

        /**
         * Quotes the string fields and prints appLogo as its raw int resource id.
         */
        @Override
        public String toString() {
            return "KMeetingInfoConfig{" +
                    "appName='" + appName + '\'' +
                    ", appLogo=" + appLogo +
                    ", shareBaseUrl='" + shareBaseUrl + '\'' +
                    '}';
        }
    }

    /**
     * 通知栏设置
     */
    @Keep
    public static class KMeetingNotificationConfig implements Serializable {
        /**
         * 通知栏的频道id
         */
        public String channelId;

        /**
         * 通知栏的频道名字
         */
        public String channelName;

        /**
         * 通知栏的id值
         */
        public int notificationId;

        /**
         * 通知栏标题展示 可选
         */
        public String title;

        /**
         * 通知栏消息展示 可选
         */
        public String content;

        /**
         * 通知栏logo展示 可选
         */
        @DrawableRes
        public int logo;

        /**
         * Covers only the required parts: title and content stay null and logo stays 0, so the
         * optional display values are unset.
         */
        public KMeetingNotificationConfig(String channelId, String channelName, int notificationId) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.notificationId = notificationId;
        }

        /**
         * Sets the optional title, content and logo along with the required channel and id fields.
         * logo must be a drawable resource id.
         */
        public KMeetingNotificationConfig(String channelId, String channelName, int notificationId,
                                          String title, String content, @DrawableRes int logo) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.notificationId = notificationId;
            this.title = title;
            this.content = content;
            this.logo = logo;
        }

        /**
         * Prints the channel fields and notificationId only; title, content and logo do not appear
         * in the output.
         */
        @Override
        public String toString() {
            return "KMeetingNotificationConfig{" +
                    "channelId='" + channelId + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", notificationId=" + notificationId +
                    '}';
        }
    }

    //功能开关
    @Keep
    public static class KMeetingFunctionConfig {
        /**
         * Each switch defaults to false, so a caller opts out of a feature by setting its flag to
         * true.
         */
        public boolean disableCalendarFilter;//个人日历是否过滤隐藏
        public boolean disableCalendar;//是否关闭日历相关功能
        public boolean disableSystemFloatWindow;//是否关闭系统浮窗功能
        public boolean disableChat;//是否关闭聊天功能
        public boolean disableShareScreen;//是否关闭共享屏幕功能
        public boolean disableShareFile;//是否关闭共享文档功能
        public boolean disableScanTV;//是否关闭扫描TV
        public boolean disableReport;//是否关闭举报功能
        public boolean disableRiliUrl;//是否不需要链接到日历页面
        public boolean disableContactsUrl;//是否不需要链接到通讯录页面
        public boolean disableAttach;//是否关闭附件功能
        public boolean disableWhiteboard;//是否关闭白板功能


        /**
         * Lists every switch by name, in declaration order.
         */
        @Override
        public String toString() {
            return "KMeetingFunctionConfig{" +
                    "disableCalendarFilter=" + disableCalendarFilter +
                    ", disableCalendar=" + disableCalendar +
                    ", disableSystemFloatWindow=" + disableSystemFloatWindow +
                    ", disableChat=" + disableChat +
                    ", disableShareScreen=" + disableShareScreen +
                    ", disableShareFile=" + disableShareFile +
                    ", disableScanTV=" + disableScanTV +
                    ", disableReport=" + disableReport +
                    ", disableRiliUrl=" + disableRiliUrl +
                    ", disableContactsUrl=" + disableContactsUrl +
                    ", disableAttach=" + disableAttach +
                    ", disableWhiteboard=" + disableWhiteboard +
                    '}';
        }
    }

    /**
     * Nests the toString output of functionConfig, infoConfig, both notification configs and
     * sslProxy, so null sub-configs print as "null". wpsSid is not included in the output.
     */
    @Override
    public String toString() {
        return "KMeetingInitConfig{" +
                "disableLog=" + disableLog +
                ", isBridge=" + isBridge +
                ", deviceID='" + deviceID + '\'' +
                ", isIgnorePackNameVerify=" + isIgnorePackNameVerify +
                ", functionConfig=" + functionConfig +
                ", infoConfig=" + infoConfig +
                ", notificationConfig=" + notificationConfig +
                ", screenShareNotificationConfig=" + screenShareNotificationConfig +
                ", sslProxy=" + sslProxy +
                ", logPath='" + logPath + '\'' +
                ", channel='" + channel + '\'' +
                ", language='" + language + '\'' +
                ", locale=" + locale +
                ", isShowRiskTips=" + isShowRiskTips +
                ", isBridgeSocket=" + isBridgeSocket +
                ", isOverseas=" + isOverseas +
                '}';
    }
}
