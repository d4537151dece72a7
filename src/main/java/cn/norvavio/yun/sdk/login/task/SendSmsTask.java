/*
 * Requests an SMS verification code for a second-verify dialog. On success it shows a toast and
 * starts the dialog's SMS timer.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;
import cn.norvavio.yun.sdk.utils.ToastUtil;

/**
 * mobile sms验证 - 第一步 获取验证码
 */
public class SendSmsTask extends BaseTwiceVerifyTask<Void>{
    public SendSmsTask(ILoginCore iLoginCore, TwiceVerifyDialog twiceVerifyDialog) {
        super(iLoginCore, twiceVerifyDialog);
    }

    @Override
    protected String getTAG() {
        return "SendSmsTask";
    }

    @Override
    protected void onSuccess(Response<Void> response,ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        ToastUtil.show(R.string.wpsyunsdk_login_sms_send_success);
        if(twiceVerifyDialog != null){
            // The timer starts only after the server accepts the request; a failed send does not
            // start it.
            twiceVerifyDialog.startSmsTimer();
        }
    }

    @Override
    protected Response<Void> doInBackground(String... params) {
        // params[0] goes to the sms call together with the current session id from SdkAgent.
        return YunApi.getInstance().sms(params[0], SdkAgent.getWpsSid());
    }
}
