/*
 * Runs the OAuth verify call for a second-verify step. It then hands the result to
 * PerformLoginByTwiceVerifyTask with the same login core and dialog.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;

/**
 * 中间包装类 校验verify接口 - 第二步 校验验证
 */
public class TwiceVerifyTask extends BaseTwiceVerifyTask<String>{

    public TwiceVerifyTask(ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        super(iLoginCore,twiceVerifyDialog);
    }

    @Override
    protected String getTAG() {
        return "TwiceVerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response,ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        // mUType is set in doInBackground, which runs before onSuccess, so the follow-up task
        // receives this request's user type.
        new PerformLoginByTwiceVerifyTask(iLoginCore,twiceVerifyDialog).setUType(mUType).doPostExecute(response.getResult());
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        String ssid = params[0];
        // params must hold five entries: ssid, user type, device name, device id and browser name.
        // The last argument to oauthVerify is always empty.
        mUType = params[1];
        String deviceName = params[2];
        String deviceId = params[3];
        String browserName = params[4];

        return YunApi.getInstance().oauthVerify(ssid, mUType, deviceName, deviceId, browserName, "");
    }
}
