/*
 * Describes extended meeting settings: host, who may join and how, muting, video, live streaming,
 * recording, template, password and network meeting options. Most options are public fields with
 * defaults given at declaration, some as booleans and some as int codes. The nested Record,
 * Template and NetWorkMeetingConfig objects stay null until assigned. Every class here is
 * Serializable, so the object and its nested parts serialize together.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import java.io.Serializable;

public class MeetingExtend implements Serializable {

    public long hostWpsUserId;
    /**
     * Starts as the string no_limit, so an untouched instance carries that value rather than null.
     */
    public String allowUserRange = "no_limit";
    public boolean joinNeedApprove = false;
    public boolean allowStartAdvanced = false;
    public boolean needGenSummary = false;
    public boolean needOpenVideo = false;
    public int joinMuteMic = 0;
    /**
     * Empty string by default, whereas uninitialized strings such as eventWatchword, livePassword
     * or password start as null.
     */
    public String provider = "";
    public boolean delOnOver;
    public int openWatchword;
    public String eventWatchword;
    public int joinLogin;
    public int liveOpenFlag;
    public int liveViewFlag;
    public String livePassword;
    public int livePlaybackFlag;
    public int livePlaybackTime;
    public int useWaitingRoom;
    public int joinConfSelTag;
    public String joinConfTags;
    public boolean ai_bot_enabled;
    /**
     * Unlike most int fields, relieveMute starts at 1 and videoConferenceMode and videoControl at
     * 2, so a freshly built object already carries these codes.
     */
    public int confMute = 0;
    public int relieveMute = 1;
    public int videoConferenceMode = 2;
    public int videoControl = 2;
    public int autoRecord = 0;
    /**
     * No initializer, so record and template are null until assigned and toString then prints null
     * for them.
     */
    public Record record;
    public Template template;
    public boolean needPassword;
    public String password;

    public int from;
    public String resource;
    public boolean onlyEnterpriseUserAllowed;
    public NetWorkMeetingConfig networkMeetingConfig;

    /**
     * The nested option classes implement Serializable because they are reachable from the
     * Serializable outer object and would otherwise make its serialization fail.
     */
    public static class Record implements Serializable {
        public boolean enable = false;
        public String view_permission_range = "";
        public boolean enable_summary = false;
        public int content_type = 0;

        @Override
        public String toString() {
            return "Record{" +
                    "enable=" + enable +
                    ", view_permission_range='" + view_permission_range + '\'' +
                    ", enable_summary=" + enable_summary +
                    '}';
        }
    }
    public static class Template implements Serializable {
        public String scene = "";

        @Override
        public String toString() {
            return "Template{" +
                    "scene='" + scene + '\'' +
                    '}';
        }
    }


    /**
     * Booleans start false and pin starts null; toString quotes pin, so an unset pin prints as
     * pin='null'.
     */
    public static class NetWorkMeetingConfig implements Serializable {
        public boolean allowLiveStreaming;
        public String pin;
        public boolean waitingRoom;

        @Override
        public String toString() {
            return "NetWorkMeetingConfig{" +
                    "allowLiveStreaming=" + allowLiveStreaming +
                    ", pin='" + pin + '\'' +
                    ", waitingRoom=" + waitingRoom +
                    '}';
        }
    }
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and nested objects use their own toString, so a
        // default instance prints allowUserRange='no_limit' and record=null.
        return "MeetingExtend{" +
                "hostWpsUserId=" + hostWpsUserId +
                ", allowUserRange='" + allowUserRange + '\'' +
                ", joinNeedApprove=" + joinNeedApprove +
                ", allowStartAdvanced=" + allowStartAdvanced +
                ", needGenSummary=" + needGenSummary +
                ", needOpenVideo=" + needOpenVideo +
                ", joinMuteMic=" + joinMuteMic +
                ", provider='" + provider + '\'' +
                ", delOnOver=" + delOnOver +
                ", openWatchword=" + openWatchword +
                ", eventWatchword='" + eventWatchword + '\'' +
                ", joinLogin=" + joinLogin +
                ", liveOpenFlag=" + liveOpenFlag +
                ", liveViewFlag=" + liveViewFlag +
                ", livePassword='" + livePassword + '\'' +
                ", livePlaybackFlag=" + livePlaybackFlag +
                ", livePlaybackTime=" + livePlaybackTime +
                ", useWaitingRoom=" + useWaitingRoom +
                ", joinConfSelTag=" + joinConfSelTag +
                ", joinConfTags='" + joinConfTags + '\'' +
                ", confMute=" + confMute +
                ", relieveMute=" + relieveMute +
                ", videoConferenceMode=" + videoConferenceMode +
                ", videoControl=" + videoControl +
                ", autoRecord=" + autoRecord +
                ", record=" + record +
                ", template=" + template +
                ", needPassword=" + needPassword +
                ", password='" + password + '\'' +
                ", from=" + from +
                ", resource='" + resource + '\'' +
                ", onlyEnterpriseUserAllowed=" + onlyEnterpriseUserAllowed +
                ", networkMeetingConfig=" + networkMeetingConfig +
                '}';
    }
}
