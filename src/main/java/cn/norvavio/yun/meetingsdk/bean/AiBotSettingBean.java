/*
 * Holds the AI assistant settings the server returns inside a CommonResult reply, as one nested
 * ai_bot block.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class AiBotSettingBean extends CommonResult<AiBotSettingBean> implements Serializable {
    public AiBot ai_bot;

    public static class AiBot {
        /**
         * Both flags are boxed Booleans with no default, so either stays null when unset, and
         * unboxing one without a null check throws.
         */
        public Boolean enabled;
        public Boolean ai_bot_enabled;

        @Override
        public String toString() {
            return "AiBot{" +
                    "enabled=" + enabled +
                    ", ai_bot_enabled=" + ai_bot_enabled +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AiBotSettingBean{" +
                "ai_bot=" + ai_bot +
                '}';
    }
}
