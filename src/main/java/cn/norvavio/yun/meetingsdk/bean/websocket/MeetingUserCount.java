/*
 * Gson model for a user-count message: the JSON member "data" maps to UserCountData, whose fields
 * bind to the receiver, access_code, sender and count keys through @SerializedName, so Java names
 * may differ from JSON names. The fields are public and also have plain getters and setters.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import com.google.gson.annotations.SerializedName;

public class MeetingUserCount {
    @SerializedName("data")
    public UserCountData userCountData;

    public static class UserCountData {
        @SerializedName("receiver")
        public String receiver;

        @SerializedName("access_code")
        public String accessCode;

        @SerializedName("sender")
        public String sender;

        /**
         * A missing count key leaves the int default 0, which looks the same as a real count of
         * zero.
         */
        @SerializedName("count")
        public int count;

        public String getAccessCode() {
            return this.accessCode;
        }

        public int getCount() {
            return this.count;
        }

        public String getReceiver() {
            return this.receiver;
        }

        public String getSender() {
            return this.sender;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }
    }
}
