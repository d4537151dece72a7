/*
 * Holds the user's entitlement quotas, one read-only Privilege per feature, each reached through a
 * getter named after its field. No code here sets the fields, so each one stays null until it is
 * filled from outside. toString then prints such an entry as null.
 */
package cn.norvavio.yun.meetingsdk.bean.wpsplus;

/**
 * The user's meeting entitlements: maximum duration and participants, and the AI summary, ASR and
 * AI recording quotas. Times are in seconds.
 */
public class WpsPlusPrivilege {
    private Privilege kmeeting_time;
    private Privilege kmeeting_max_duration;
    private Privilege kmeeting_participants;
    private Privilege saas_meeting_aisummary;
    private Privilege saas_meeting_aiasr;
    private Privilege saas_meeting_airecording_zone;

    public Privilege getKmeeting_time() {
        return kmeeting_time;
    }

    public Privilege getKmeeting_max_duration() {
        return kmeeting_max_duration;
    }

    public Privilege getKmeeting_participants() {
        return kmeeting_participants;
    }

    public Privilege getSaas_meeting_aisummary() {
        return saas_meeting_aisummary;
    }

    public Privilege getSaas_meeting_aiasr() {
        return saas_meeting_aiasr;
    }

    public Privilege getSaas_meeting_airecording_zone() {
        return saas_meeting_airecording_zone;
    }

    @Override
    public String toString() {
        return "WpsPlusPrivilege{kmeeting_time=" + kmeeting_time + ", kmeeting_max_duration=" + kmeeting_max_duration + ", kmeeting_participants="
                + kmeeting_participants + ", saas_meeting_aisummary=" + saas_meeting_aisummary
                + ", saas_meeting_aiasr=" + saas_meeting_aiasr + ", saas_meeting_airecording_zone="
                + saas_meeting_airecording_zone + '}';
    }

    /** One entitlement: its amount, how much is used, when it starts and ends, and whether it is a trial. */
    public static class Privilege {
        /**
         * Boxed Long and Boolean rather than long and boolean, so a missing value stays null
         * instead of reading as 0 or false; callers must check for null before unboxing, or a
         * NullPointerException follows.
         */
        private Long value;
        private Long consumed;
        private Long effect_time;
        private Long expire_time;
        private Boolean trial;

        public Long getValue() {
            return value;
        }

        public Long getConsumed() {
            return consumed;
        }

        public Long getEffect_time() {
            return effect_time;
        }

        public Long getExpire_time() {
            return expire_time;
        }

        public Boolean getTrial() {
            return trial;
        }

        @Override
        public String toString() {
            // Prints without a class name because it appears nested inside WpsPlusPrivilege's own
            // toString, for example kmeeting_time={value=..., consumed=...}.
            return "{value=" + value + ", consumed=" + consumed + ", effect_time=" + effect_time
                    + ", expire_time=" + expire_time + ", trial=" + trial + '}';
        }
    }
}
