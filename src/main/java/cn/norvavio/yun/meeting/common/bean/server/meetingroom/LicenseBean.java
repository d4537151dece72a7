/*
 * Holds one license entry that Gson fills from the JSON keys "type" and "license";
 * MeetingRoomDeviceInfo keeps a list of these in its licenses field.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LicenseBean extends BaseMeetingRoomNotificationData implements Serializable {
    @SerializedName("type")
    @LicenseType
    public int licenseType;
    @SerializedName("license")
    public String license;

    /**
     * When the "type" key is absent, licenseType stays 0, which matches LICENSE_TYPE_UNKNOW.
     */
    public static final int LICENSE_TYPE_UNKNOW = 0;
    public static final int LICENSE_TYPE_ESHARE = 1;

    /**
     * Source retention means the compiler drops this marker, so nothing checks licenseType at
     * runtime and any int from "type" is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LicenseType {
    }

    @Override
    public String toString() {
        return "LicenseBean{" +
            "license='" + license + '\'' +
            ", licenseType=" + licenseType +
            '}';
    }
}
