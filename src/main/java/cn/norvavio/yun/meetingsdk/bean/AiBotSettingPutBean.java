/*
 * Carries the AI assistant switch sent to the server as a single primitive flag, where the
 * read-side bean has two boxed ones.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

public class AiBotSettingPutBean implements Serializable {

    public AiBot ai_bot;

    public static class AiBot {
        /**
         * Starts true, so a newly built block reports the assistant as on unless it is changed.
         */
        public boolean enabled = true;

        @Override
        public String toString() {
            return "AiBot{" +
                    "enabled=" + enabled +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AiBotSettingPutBean{" +
                "ai_bot=" + ai_bot +
                '}';
    }
}
