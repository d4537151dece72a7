package cn.norvavio.yun.meetingsdk.bean.websocket;

import com.google.gson.r.c_2;

/**
 * Plain holder with public fields and matching accessors.
 */
public class MeetingUserCount {
    @c_2("data")
    public UserCountData userCountData;

    /**
     * count is a primitive and reads 0 when never set. The String fields stay null in that case.
     */
    public static class UserCountData {
        @c_2("receiver")
        public String receiver;

        @c_2("access_code")
        public String accessCode;

        @c_2("sender")
        public String sender;

        @c_2("count")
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
