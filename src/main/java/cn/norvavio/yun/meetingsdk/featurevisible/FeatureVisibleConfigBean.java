/*
 * Response bean whose nested flags say which meeting features should be shown; it takes its result
 * envelope from CommonResult, parameterized with itself, and keeps the flags in a Serializable
 * nested object.
 */
package cn.norvavio.yun.meetingsdk.featurevisible;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class FeatureVisibleConfigBean extends CommonResult<FeatureVisibleConfigBean> {

    /**
     * May be null when never filled, in which case toString prints features_configs=null.
     */
    public FeaturesConfigsBean features_configs;

    @Override
    public final String toString() {
        return "FeatureVisibleConfigBean{" +
                "features_configs=" + features_configs +
                '}';
    }

    public static class FeaturesConfigsBean implements Serializable {
        /**
         * Primitive flags default to false when never assigned.
         */
        public boolean screen_cast_visible;
        public boolean meeting_record_visible;
        public boolean smart_recording_visible;
        public boolean in_meeting_ai_visible;
        /**
         * Boxed unlike the other flags, so it can be null for no value, and unboxing it to boolean
         * then throws NullPointerException.
         */
        public Boolean ai_bot_visible;
        public boolean subtitle_visible;
        public boolean ai_minutes_visible;
        public boolean third_party_meeting_visible;

        @Override
        public final String toString() {
            return "FeaturesConfigsBean{" +
                    "screen_cast_visible=" + screen_cast_visible +
                    ", meeting_record_visible=" + meeting_record_visible +
                    ", smart_recording_visible=" + smart_recording_visible +
                    ", in_meeting_ai_visible=" + in_meeting_ai_visible +
                    ", ai_bot_visible=" + ai_bot_visible +
                    ", subtitle_visible=" + subtitle_visible +
                    ", ai_minutes_visible=" + ai_minutes_visible +
                    ", third_party_meeting_visible=" + third_party_meeting_visible +
                    '}';
        }
    }
}
