/*
 * Gets a third-party login URL for a user type and check type, then passes it to the core's
 * goWebOpenUrl. Errors are shown through the inherited twice-verify handling.
 */
package cn.norvavio.yun.sdk.login.task;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;

public class Open3rdWebLoginByTwiceVerifyTask extends BaseTwiceVerifyTask<String> {

    public Open3rdWebLoginByTwiceVerifyTask(ILoginCore loginCore, TwiceVerifyDialog twiceVerifyDialog) {
        super(loginCore, twiceVerifyDialog);
    }

    @Override
    protected String getTAG() {
        return "Open3rdWebLoginByTwiceVerifyTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore core, TwiceVerifyDialog twiceVerifyDialog) {
        core.goWebOpenUrl(response.getResult(), true);
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        // Sets the inherited mUType, so a failure toast can name qq or wechat. The response is
        // built by Open3rdWebLoginTask.getUrl.
        mUType = params[0];
        String checkType = params[1];
        return Open3rdWebLoginTask.getUrl(mUType, checkType);
    }
}
