/*
 * Collects a feedback submission before upload: the four sender fields can be given to the
 * constructor, the device type, product version and nested MeetingData by setter, and the zip to
 * send by setZipFile. Nothing here validates a field or checks that the zip exists.
 */
package com.sellelor.log.upload;

import java.io.File;

/** A feedback submission: who sends it, the app, the meeting facts and the zipped logs (zipFile is not serialised). */
public class LogSubmitReq {
    private String userId;
    private String name;
    private String email;
    private String phone;
    private String deviceType;
    private String productVersion;
    /**
     * Nested object; FeedbackMailVSecReq carries the same meeting fields flat instead.
     */
    private MeetingData data;
    /**
     * Stays in memory only, for the uploader to read back with getZipFile.
     */
    private transient File zipFile;

    /**
     * Leaves every field null so the request can be built by setters alone.
     */
    public LogSubmitReq() {
    }

    /**
     * Sets only the sender fields; deviceType, productVersion, data and zipFile stay null until
     * set.
     */
    public LogSubmitReq(String userId, String name, String email, String phone) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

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

    /**
     * May be null when setData was never called.
     */
    public MeetingData getData() { return data; }

    public void setData(MeetingData data) { this.data = data; }

    public File getZipFile() { return zipFile; }

    public void setZipFile(File zipFile) { this.zipFile = zipFile; }

}
