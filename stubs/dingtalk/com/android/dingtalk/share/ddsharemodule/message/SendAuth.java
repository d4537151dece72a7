// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.SendAuth, not served): the sign-in reply.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        private final int type;
        /** The authorization code that the app exchanges at its server. */
        public String code;

        public Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
