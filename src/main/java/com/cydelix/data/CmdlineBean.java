/*
 * parse splits the query into name=value pairs and looks up a declared field of the same name for
 * each. It converts the text by that field's type in convert and writes it into a fresh bean.
 * Fields never named in the key keep their initial values, and the getters only read what parse or
 * the few setters stored.
 */
package com.cydelix.data;

import android.net.Uri;

import com.cydelix.sdk.AllowUserChooseVoiceType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The launch command line of a meeting: the join key or URL carries the meeting's ids and switches
 * as query parameters (key=value&amp;…); {@link #parse} reads every parameter whose name is one of the
 * fields below. Booleans accept "1" or "true".
 */
public class CmdlineBean {
    /**
     * The initial values are the defaults for missing parameters: empty strings here, true for
     * allowHostCall, showChat, showVoip and showPstn, and 500 for scaleThreshold.
     */
    private String confId = "";
    private String cid = "";
    private String huid = "";
    private String userId = "";
    private String puid;
    private long umsUserId;
    private String customerCode = "";
    private String pcode = "";
    private String pinCode = "";
    private String deployment = "";
    private String uuid = "";
    private String roleList;
    private String fromProductId;
    private String confscalePSTN;
    private String allowUserUnmute;
    private String setting; // the meeting's setting (SettingBean JSON) its conference service gives with the key
    /**
     * The boxed Integer fields stay null when their parameter is absent, so a missing value can be
     * told from 0 (see hasVideoConferenceMode).
     */
    private Integer videoConferenceMode;
    private Integer videoStandardSet;
    private Integer videoControl;
    private Integer share;
    private Integer attendeeSeq;
    private int live;
    private int autoRec;
    private int recType;
    private int hwv;
    private int productStatus;
    private int cmsId;
    private int scaleThreshold = 500;
    private long awmid;
    private boolean myConf;
    private boolean ecrptTp;
    private boolean audioEcrptTp;
    private boolean allowHostCall = true;
    private boolean showChat = true;
    private boolean max;
    private boolean login;
    private boolean hidePCode;
    private boolean callIn;
    private boolean showVoip = true;
    private boolean showSpeaker;
    private boolean showPstn = true;
    private boolean autoConnectVoipVoice;
    private boolean waterMark;
    private boolean sharedWhiteboard;
    private AllowUserChooseVoiceType allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil;

    /** Reads the query parameters of a join key (a URL or a bare "a=1&amp;b=2" string). */
    public static CmdlineBean parse(String joinKey) {
        CmdlineBean bean = new CmdlineBean();
        // A null key gives an all-default bean. An empty key splits into one empty pair, which has
        // no '=' and is skipped, with the same result.
        if (joinKey == null) return bean;
        String query = joinKey.contains("?") ? joinKey.substring(joinKey.indexOf('?') + 1) : joinKey;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name such as "=5" are skipped. "name=" still goes
            // on with an empty value: a String field gets "", while a number field throws and is
            // left as it was.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            // Splitting happens before decoding, so an encoded "%26" in a value stays part of that
            // value.
            String value = Uri.decode(pair.substring(eq + 1));
            try {
                // The name must match a field exactly, case included. Writing a private field
                // needs no setAccessible because the caller is the declaring class, which holds
                // only while parse stays in this class.
                Field f = CmdlineBean.class.getDeclaredField(key);
                if (Modifier.isStatic(f.getModifiers())) continue;
                // A parameter given twice ends with its last value.
                f.set(bean, convert(f.getType(), value));
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
                // a parameter that is no field here, or a value of the wrong form, is skipped
            }
        }
        return bean;
    }

    private static Object convert(Class<?> type, String v) {
        if (type == String.class) return v;
        // Any other text, "0" or "yes" included, gives false. So "showChat=0" turns off a field
        // whose default is true.
        if (type == boolean.class) return "1".equals(v) || "true".equalsIgnoreCase(v);
        // A non-number throws NumberFormatException, an IllegalArgumentException, which parse
        // catches so the field keeps its old value.
        if (type == int.class || type == Integer.class) return Integer.parseInt(v);
        if (type == long.class) return Long.parseLong(v);
        // The value is the constant's position in the enum; a position out of range throws
        // ArrayIndexOutOfBoundsException, which parse also skips.
        if (type == AllowUserChooseVoiceType.class) return AllowUserChooseVoiceType.values()[Integer.parseInt(v)];
        // Any field type not listed above cannot be set from the key; parse catches this and moves
        // on.
        throw new IllegalArgumentException(v);
    }

    public String getConfId() { return confId; }
    public void setConfId(String confId) { this.confId = confId; }
    public String getCid() { return cid; }
    public String getHuid() { return huid; }
    public String getUserId() { return userId; }
    public String getPuid() { return puid; }
    public long getUmsUserId() { return umsUserId; }
    public String getCustomerCode() { return customerCode; }
    public String getPcode() { return pcode; }
    public String getPinCode() { return pinCode; }
    public String getDeployment() { return deployment; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getRoleList() { return roleList; }
    public String getFromProductId() { return fromProductId; }
    public String getConfscalePSTN() { return confscalePSTN; }
    public String getAllowUserUnmute() { return allowUserUnmute; }
    public String getSetting() { return setting; }
    /**
     * True only when the key carried a videoConferenceMode parameter that parsed as a number.
     */
    public boolean hasVideoConferenceMode() { return videoConferenceMode != null; }
    public Integer getVideoConferenceMode() { return videoConferenceMode; }
    public Integer getVideoStandardSet() { return videoStandardSet; }
    public Integer getVideoControl() { return videoControl; }
    public Integer getShare() { return share; }
    public Integer getAttendeeSeq() { return attendeeSeq; }
    public int getLive() { return live; }
    public int getAutoRec() { return autoRec; }
    public int getRecType() { return recType; }
    public int getHwv() { return hwv; }
    public int getProductStatus() { return productStatus; }
    public int getCmsId() { return cmsId; }
    public int getScaleThreshold() { return scaleThreshold; }
    public long getAwmid() { return awmid; }
    public boolean isMyConf() { return myConf; }
    public boolean isEcrptTp() { return ecrptTp; }
    public boolean isAudioEcrptTp() { return audioEcrptTp; }
    public boolean isAllowHostCall() { return allowHostCall; }
    public void setAllowHostCall(boolean allowHostCall) { this.allowHostCall = allowHostCall; }
    public boolean isShowChat() { return showChat; }
    public boolean getShowChat() { return showChat; }
    public void setShowChat(boolean showChat) { this.showChat = showChat; }
    public boolean isMax() { return max; }
    public void setMax(boolean max) { this.max = max; }
    public boolean isLogin() { return login; }
    public boolean isHidePCode() { return hidePCode; }
    public boolean isCallIn() { return callIn; }
    public boolean isShowVoip() { return showVoip; }
    public boolean isShowSpeaker() { return showSpeaker; }
    public boolean isShowPstn() { return showPstn; }
    public boolean isAutoConnectVoipVoice() { return autoConnectVoipVoice; }
    public boolean isWaterMark() { return waterMark; }
    public boolean isSharedWhiteboard() { return sharedWhiteboard; }
    public AllowUserChooseVoiceType getAllowUserChooseVoiceType() { return allowUserChooseVoiceType; }
    public void setAllowUserChooseVoiceType(AllowUserChooseVoiceType type) { this.allowUserChooseVoiceType = type; }
}
