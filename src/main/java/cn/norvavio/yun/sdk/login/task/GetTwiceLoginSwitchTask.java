/*
 * Asks whether an account needs a second check before login, given an ssid and a user id. With no
 * check types it logs in straight away. Otherwise it opens the /saveverify web page with userid
 * and ssid as parameters.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class GetTwiceLoginSwitchTask extends BaseLoginTask<DoubleCheckData> {

    private String mSSID;
    private String userId;

    public GetTwiceLoginSwitchTask(ILoginCore loginCore) {
        super(loginCore);
    }

    @Override
    protected String getTAG() {
        return "GetTwiceLoginSwitchTask";
    }

    @Override
    protected void onSuccess(Response<DoubleCheckData> response, ILoginCore core) {
        List<String> double_check_types = response.getResult().double_check_types;
        if (double_check_types == null || double_check_types.isEmpty()) {
            new PerformLoginTask(core).doPostExecute(mSSID);
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userid", userId);
            param.put("ssid", mSSID);
            core.goWebOpenUrlWhitParameter("/saveverify", param, true);
        }
    }

    @Override
    protected Response<DoubleCheckData> doInBackground(String... params) {
        mSSID = params[0];
        userId = params[1];
        // Saves the ssid and user id to the core's process data before the request, on the
        // background thread. Later steps can read them even when this request fails.
        saveLoginProcessData(mSSID, userId);
        return YunApi.getInstance().isDoubleCheck(mSSID, userId);
    }
}
