/*
 * Registers through an OAuth call with params[0] and broadcasts the returned Session, encoded, as
 * a login success.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.obderio.model.session.Session;

public class RegisterTask extends BaseLoginTask<Session>{
    public RegisterTask(ILoginCore iLoginCore) {
        super(iLoginCore);
    }

    @Override
    protected String getErrCode(Response<Session> response) {
        // Every failure reports the fixed code RegisterFail, whatever the server returned.
        return "RegisterFail";
    }

    @Override
    protected String getTAG() {
        return "RegisterTask";
    }

    @Override
    protected void onSuccess(Response<Session> response, ILoginCore iLoginCore) {
        Session session = response.getResult();
        // The result is used directly, without the empty-session fallback the other login tasks
        // apply.
        MsgUtil.send("cn.norvavio.yun.login.LOGIN_SUCCESS", session.encodeToString());
    }

    @Override
    protected Response<Session> doInBackground(String... params) {
        return YunApi.getInstance().oauthRegister(params[0]);
    }
}
