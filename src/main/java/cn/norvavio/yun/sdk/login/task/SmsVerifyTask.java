/*
 * Checks the SMS code entered in the dialog. On success it passes the returned value to
 * PerformLoginByTwiceVerifyTask, with the same login core and dialog, to finish the login.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;

/**
 * mobile sms验证 - 第二步 校验验证码 verify第二步
 */
public class SmsVerifyTask extends BaseTwiceVerifyTask<String>{
    public SmsVerifyTask(ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        super(iLoginCore,twiceVerifyDialog);
    }

    @Override
    protected String getTAG() {
        return "SmsVerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        new PerformLoginByTwiceVerifyTask(iLoginCore,twiceVerifyDialog).doPostExecute(response.getResult());
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        // The three params are forwarded to smsVerify in the same order.
        return YunApi.getInstance().smsVerify(params[0],params[1],params[2]);
    }
}
