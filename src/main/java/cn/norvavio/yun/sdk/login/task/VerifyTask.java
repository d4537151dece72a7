/*
 * First login step. It verifies either an account name and password or a third-party user type,
 * then hands the returned value to GetAuthedUsersTask.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

public class VerifyTask extends BaseLoginTask<String>{

    /**
     * params[0] must be one of these two values; it selects the branch and decides how the
     * remaining params are read.
     */
    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String THIRD_PARTY_LOGIN = "third_party_login";
    public VerifyTask(ILoginCore iLoginCore) {
        super(iLoginCore);
    }

    @Override
    protected String getTAG() {
        return "VerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore iLoginCore) {
        new GetAuthedUsersTask(iLoginCore).doPostExecute(response.getResult());
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        String loginType = params[0];
        Response<String> resp = null;
        if(ACCOUNT_LOGIN.equals(loginType)){
            String userName = params[1];
            String password = params[2];
            resp = YunApi.getInstance().verify(userName, password);
        }else if(THIRD_PARTY_LOGIN.equals(loginType)){
            String utype = params[1];
            String deviceName = params[2];
            String deviceId = params[3];
            String browsername = params[4];
            resp = YunApi.getInstance().oauthVerify("",utype,deviceName,deviceId,browsername,"");
        }
        // Any other login type leaves resp null.
        return resp;
    }

}
