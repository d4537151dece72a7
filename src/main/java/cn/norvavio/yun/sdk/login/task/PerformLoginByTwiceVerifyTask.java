/*
 * Finishes login after a second verification step. The verified value is sent to the server, and
 * the returned credentials become an encoded Session that is broadcast as a login-success message.
 * Whether this is a new login or an added one depends on whether the SDK already holds session
 * ids.
 */
package cn.norvavio.yun.sdk.login.task;

import android.text.TextUtils;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.obderio.model.session.Session;

public class PerformLoginByTwiceVerifyTask extends BaseTwiceVerifyTask<LoginSession>{
    public PerformLoginByTwiceVerifyTask(ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        super(iLoginCore,twiceVerifyDialog);
    }

    @Override
    protected String getTAG() {
        return "PerformLoginByTwiceVerifyTask";
    }

    @Override
    protected void onSuccess(Response<LoginSession> response,ILoginCore iLoginCore,TwiceVerifyDialog twiceVerifyDialog) {
        // The dialog is closed before the message goes out; it may be null.
        if(twiceVerifyDialog != null){
            twiceVerifyDialog.dismiss();
        }
        LoginSession loginSession = response.getResult();
        String sessionStr;
        Session session;
        // A missing result still produces a Session with empty fields. Unlike PerformLoginTask, no
        // session id list is sent with the message.
        if(loginSession == null){
            session = createSession("", "", "", "");
        }else{
            session = createSession(loginSession.accessid == null?"":loginSession.accessid,
                    loginSession.secretkey == null?"":loginSession.secretkey,
                    loginSession.wps_sid == null?"":loginSession.wps_sid, "" +loginSession.userid);
        }
        sessionStr = session.encodeToString();
        MsgUtil.send("cn.norvavio.yun.login.LOGIN_SUCCESS", sessionStr);
    }

    @Override
    protected Response<LoginSession> doInBackground(String... params) {
        // With no stored session ids, loginNew starts a first login; otherwise addLogin adds this
        // account. Both calls get params[0] and the ids from getUserIds.
        if(TextUtils.isEmpty(SdkAgent.getWpsSids())){
            return YunApi.getInstance().loginNew(params[0], getUserIds());
        }else{
            return YunApi.getInstance().addLogin(params[0], getUserIds());
        }
    }
}
