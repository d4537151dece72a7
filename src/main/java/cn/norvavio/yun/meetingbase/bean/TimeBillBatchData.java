/*
 * Models a response envelope made of a numeric code, a message and a data payload. The payload
 * holds company flags, duration balances and an alarm threshold next to two booleans. Every nested
 * holder implements Serializable, so the whole tree can go through Java serialization. All access
 * goes through plain getters and setters with no checks, so each nested object is null until set
 * and each number or flag is 0 or false until set.
 */
package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

public class TimeBillBatchData implements Serializable {

    /**
     * code and msg are stored exactly as given; nothing here interprets the code value.
     */
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Returns null when no payload was set, so callers must check it before reading nested values.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Groups the payload. Its three object fields are set independently, so any one of them may be
     * null while the others are present.
     */
    public static class DataBean implements Serializable {

        private CompanyInfo company;
        private DurationBalanceBean duration_balance;
        private ThresholdsBean thresholds;
        private boolean free_awarded;
        private boolean white_user;

        public CompanyInfo getCompany() {
            return company;
        }

        public DurationBalanceBean getDuration_balance() {
            return duration_balance;
        }

        public ThresholdsBean getThresholds() {
            return thresholds;
        }

        public boolean isFree_awarded() {
            return free_awarded;
        }

        public boolean isWhite_user() {
            return white_user;
        }

        public void setCompany(CompanyInfo company) {
            this.company = company;
        }

        public void setDuration_balance(DurationBalanceBean duration_balance) {
            this.duration_balance = duration_balance;
        }

        public void setFree_awarded(boolean free_awarded) {
            this.free_awarded = free_awarded;
        }

        public void setThresholds(ThresholdsBean thresholds) {
            this.thresholds = thresholds;
        }

        public void setWhite_user(boolean white_user) {
            this.white_user = white_user;
        }

        /**
         * Exposes its fields both directly and through getters and setters, so direct writes and
         * setter calls change the same state.
         */
        public static class CompanyInfo implements Serializable {

            public long id;
            public boolean certified;
            public boolean paid;
            public boolean whited;

            public long getId() {
                return id;
            }

            public boolean isCertified() {
                return certified;
            }

            public boolean isPaid() {
                return paid;
            }

            public boolean isWhited() {
                return whited;
            }

            public void setCertified(boolean certified) {
                this.certified = certified;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setPaid(boolean paid) {
                this.paid = paid;
            }

            public void setWhited(boolean whited) {
                this.whited = whited;
            }

            /**
             * Only this nested class overrides toString; the other holders print with Object's
             * default form.
             */
            @Override
            public String toString() {
                return "CompanyInfo{" +
                        "id=" + id +
                        ", certified=" + certified +
                        ", paid=" + paid +
                        ", whited=" + whited +
                        '}';
            }
        }

        /**
         * Keeps two separate counters, duration and duration_free. Neither is derived from the
         * other here.
         */
        public static class DurationBalanceBean implements Serializable {

            private int duration;
            private int duration_free;

            public int getDuration() {
                return duration;
            }

            public int getDuration_free() {
                return duration_free;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setDuration_free(int duration_free) {
                this.duration_free = duration_free;
            }
        }

        /**
         * Holds the single value duration_alarm, and its setter accepts any int without a range
         * check.
         */
        public static class ThresholdsBean implements Serializable {

            private int duration_alarm;

            public int getDuration_alarm() {
                return duration_alarm;
            }

            public void setDuration_alarm(int duration_alarm) {
                this.duration_alarm = duration_alarm;
            }
        }
    }
}
