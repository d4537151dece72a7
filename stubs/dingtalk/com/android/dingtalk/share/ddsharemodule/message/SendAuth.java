// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.SendAuth, not served): the sign-in request and reply.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendAuth {
    private SendAuth() {
    }

    /** A sign-in request: DingTalk answers with an authorization code. */
    public static class Req extends BaseReq {
        public static final String SNS_LOGIN = "sns_login";
        public String scope;
        public String state;

        @Override
        public void toIntent(android.content.Intent intent) {
            intent.putExtra(com.android.dingtalk.share.ddsharemodule.DDShareIntents.EXTRA_TYPE, 100)
                    .putExtra(com.android.dingtalk.share.ddsharemodule.DDShareIntents.EXTRA_SCOPE, scope)
                    .putExtra(com.android.dingtalk.share.ddsharemodule.DDShareIntents.EXTRA_STATE, state);
        }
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
