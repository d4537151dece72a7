/*
 * Mutable bean of meeting and device facts that LogSubmitReq holds as its data field;
 * FeedbackMailVSecReq repeats the same thirteen fields at its top level. It has only the implicit
 * constructor, so every String field starts null and meetStatus starts 0.
 */
package com.sellelor.log.upload;

/** The meeting and device facts sent with a feedback log (field names as the server takes them). */
public class MeetingData {
    /**
     * An int, so an unset status reads 0 and cannot be told from a status of 0.
     */
    private int meetStatus;
    private String conferenceId;
    /**
     * Held apart from conferenceId; nothing here checks that the two agree.
     */
    private String tempConferenceId;
    private String billingCode;
    private String pcode1;
    private String pcode2;
    private String hostUserId;
    private String osVersion;
    private String osLanguage;
    private String formSDK;
    private String platFromVersion;
    /**
     * The spelling stands in field, getter and setter alike, and the class comment ties these
     * names to what the server takes, so renaming changes the request.
     */
    private String netWorkConnetType;
    private String confTitle;

    /**
     * Plain accessors with no checks: any value, null included, is stored and returned as given.
     */
    public int getMeetStatus() { return meetStatus; }

    public void setMeetStatus(int meetStatus) { this.meetStatus = meetStatus; }

    public String getConferenceId() { return conferenceId; }

    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }

    public String getTempConferenceId() { return tempConferenceId; }

    public void setTempConferenceId(String tempConferenceId) { this.tempConferenceId = tempConferenceId; }

    public String getBillingCode() { return billingCode; }

    public void setBillingCode(String billingCode) { this.billingCode = billingCode; }

    public String getPcode1() { return pcode1; }

    public void setPcode1(String pcode1) { this.pcode1 = pcode1; }

    public String getPcode2() { return pcode2; }

    public void setPcode2(String pcode2) { this.pcode2 = pcode2; }

    public String getHostUserId() { return hostUserId; }

    public void setHostUserId(String hostUserId) { this.hostUserId = hostUserId; }

    public String getOsVersion() { return osVersion; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public String getOsLanguage() { return osLanguage; }

    public void setOsLanguage(String osLanguage) { this.osLanguage = osLanguage; }

    public String getFormSDK() { return formSDK; }

    public void setFormSDK(String formSDK) { this.formSDK = formSDK; }

    public String getPlatFromVersion() { return platFromVersion; }

    public void setPlatFromVersion(String platFromVersion) { this.platFromVersion = platFromVersion; }

    public String getNetWorkConnetType() { return netWorkConnetType; }

    public void setNetWorkConnetType(String netWorkConnetType) { this.netWorkConnetType = netWorkConnetType; }

    public String getConfTitle() { return confTitle; }

    public void setConfTitle(String confTitle) { this.confTitle = confTitle; }

}
