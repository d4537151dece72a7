/*
 * Sends an OAuth code, together with the user type, ssid and redirect URI, to the verify API. On
 * success it returns the result string to the core along with the user type.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

public class OauthVerifyTask extends BaseLoginTask<String> {

    private String mUType;

    public OauthVerifyTask(ILoginCore loginCore) {
        super(loginCore);
    }

    @Override
    protected String getTAG() {
        return "OauthVerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore core) {
        core.oauthVerifyCallback(response.getResult(), mUType);
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        // Params must be in this order: user type, ssid, code, redirect URI. mUType is kept so
        // onSuccess can pass it back to the core.
        mUType = params[0];
        String ssid = params[1];
        String code = params[2];
        String redirectUri = params[3];
        return YunApi.getInstance().oauthVerify(null, mUType, ssid, code, redirectUri, "");
    }
}
