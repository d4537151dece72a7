/*
 * Holds the values needed to initialise a meeting session as public string fields, each starting
 * as an empty string rather than null, and implements Serializable so the whole object can be
 * serialised.
 */
package cn.norvavio.yun.meetingbase.brimezo.params;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class InitParams implements Serializable {
    public String id = "";
    public String token = "";
    public String name = "";
    public String companyId = "";
    public String eID = "";
    public String meetingUrl = "";
    public String clientId = "";
    public String clientSecret = "";

    @Override
    public String toString() {
        // A non-empty token or clientSecret prints as *** and an empty or null one prints blank,
        // so the text shows only whether each is set; eID is not printed.
        return "InitParams{" +
                "id='" + id + '\'' +
                ", token='" + (token == null || token.isEmpty() ? "" : "***") + '\'' +
                ", name='" + name + '\'' +
                ", companyId='" + companyId + '\'' +
                ", meetingUrl='" + meetingUrl + '\'' +
                ", clientId='" + clientId + '\'' +
                ", clientSecret='" + (clientSecret == null || clientSecret.isEmpty() ? "" : "***") + '\'' +
                '}';
    }
}
