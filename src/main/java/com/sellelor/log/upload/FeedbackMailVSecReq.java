/*
 * Flat request bean that carries the sender fields of LogSubmitReq and, at the same level, the
 * meeting and device fields that LogSubmitReq nests in MeetingData. It has only the implicit
 * no-argument constructor, so every String field starts null and meetStatus starts 0 until its
 * setter is called. Every getter and setter only reads or assigns its field, with no checks, so
 * null and empty values pass through unchanged.
 */
package com.sellelor.log.upload;

/** Body of rest/user/feedback/feedbackMailVSec: the uploaded log's URL with the sender, description and meeting facts. */
public class FeedbackMailVSecReq {
    /**
     * The address of the log once it is uploaded; the remaining fields describe who sends it and
     * from which meeting.
     */
    private String logUrl;
    private String userId;
    private String name;
    private String email;
    private String phone;
    private String deviceType;
    private String productVersion;
    /**
     * The user's own words about the problem.
     */
    private String description;
    /**
     * The only int field, so it reads 0 rather than null when never set, and an unset status
     * cannot be told from a status of 0.
     */
    private int meetStatus;
    private String conferenceId;
    private String tempConferenceId;
    private String billingCode;
    private String pcode1;
    private String pcode2;
    private String hostUserId;
    private String osVersion;
    private String osLanguage;
    /**
     * Spellings such as formSDK, platFromVersion and netWorkConnetType stay as they are in field,
     * getter and setter alike; renaming any of them changes the accessor names too.
     */
    private String formSDK;
    private String platFromVersion;
    private String netWorkConnetType;
    private String confTitle;

    /**
     * Every accessor below stores or returns its field exactly as given.
     */
    public String getLogUrl() { return logUrl; }

    public void setLogUrl(String logUrl) { this.logUrl = logUrl; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getDeviceType() { return deviceType; }

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getProductVersion() { return productVersion; }

    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public int getMeetStatus() { return meetStatus; }

    /**
     * Takes a primitive int, so a caller holding a null status must choose a number before
     * calling.
     */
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
