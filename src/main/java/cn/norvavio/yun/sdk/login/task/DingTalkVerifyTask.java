/*
 * Verifies a DingTalk login using a state and a user id. It then hands the returned string to
 * GetAuthedUsersTask, which treats it as the ssid when fetching the accounts that can log in.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

public class DingTalkVerifyTask extends BaseLoginTask<String> {

    public DingTalkVerifyTask(ILoginCore loginCore) {
        super(loginCore);
    }

    @Override
    protected String getTAG() {
        return "DingTalkVerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore core) {
        new GetAuthedUsersTask(core).doPostExecute(response.getResult());
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        // Expects at least two params: state first, then user id.
        String state = params[0];
        String userId = params[1];
        return YunApi.getInstance().dingTalkVerify(state, userId);
    }
}
