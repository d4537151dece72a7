/*
 * Holds the remote party's name and icon string for a voice call, built empty or from both values
 * at once.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ThirdVoiceCallConfig implements Serializable {
    public String remoteUserName;
    public String remoteUserIcon;

    /**
     * Leaves both fields null for callers that assign them afterward.
     */
    public ThirdVoiceCallConfig() {
    }

    @Override
    public String toString() {
        return "ThirdVoiceCallConfig{" +
                "remoteUserName='" + remoteUserName + '\'' +
                ", remoteUserIcon='" + remoteUserIcon + '\'' +
                '}';
    }

    public ThirdVoiceCallConfig(String remoteUserName, String remoteUserIcon) {
        this.remoteUserName = remoteUserName;
        this.remoteUserIcon = remoteUserIcon;
    }
}
