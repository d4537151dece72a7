/*
 * Base for second-verification login steps. Failures never reach the shared LOGIN_FAIL broadcast;
 * they are shown to the user instead. The twice-verify dialog shows them if it is still alive,
 * otherwise a toast does. The dialog is held weakly and passed, possibly as null, to the
 * three-argument onSuccess that subclasses implement.
 */
package cn.norvavio.yun.sdk.login.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.yun.sdk.R_2;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;
import cn.norvavio.yun.sdk.utils.ToastUtil;

import java.lang.ref.WeakReference;

public abstract class BaseTwiceVerifyTask<T> extends BaseLoginTask<T> {

    /**
     * User type such as qq or wechat; it chooses the wording of the failure toast. Set through
     * setUType or directly by subclasses in doInBackground.
     */
    protected String mUType = "";
    private WeakReference<TwiceVerifyDialog> mTwiceVerifyDialogRef;

    public BaseTwiceVerifyTask(ILoginCore loginCore, TwiceVerifyDialog twiceVerifyDialog) {
        super(loginCore);
        if (twiceVerifyDialog != null) {
            mTwiceVerifyDialogRef = new WeakReference<>(twiceVerifyDialog);
        }
    }

    private void showTwiceVerifyErrorMsg(String errCode) {
        // An error code containing "Exception" gets the no-network toast. For qq or wechat,
        // SecondVerifyFail puts the type's label from LoginConst.loginTypeTextMap into the
        // not-bound message, or empty text when the type has no entry. Every other code gets the
        // generic verify-failed toast.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("Exception")) {
            ToastUtil.show(R_2.string.wpsyunsdk_no_network_operation_fail);
            return;
        }
        int errorRes = R_2.string.wpsyunsdk_login_verify_fail;
        if ("qq".equals(mUType) || "wechat".equals(mUType)) {
            if ("SecondVerifyFail".equalsIgnoreCase(errCode)) {
                Integer integer = LoginConst.loginTypeTextMap.get(mUType);
                String text = integer == null ? "" : SdkAgent.getContext().getString(integer);
                ToastUtil.show(SdkAgent.getContext().getString(R_2.string.wpsyunsdk_login_verify_no_bind, text));
                return;
            }
        }
        ToastUtil.show(errorRes);
    }

    @Override
    protected boolean dealError(Response<T> response) {
        // return true：不走统一接异常处理
        String errorCode = getErrCode(response);
        TwiceVerifyDialog twiceVerifyDialog = mTwiceVerifyDialogRef == null ? null : mTwiceVerifyDialogRef.get();
        if (twiceVerifyDialog != null) {
            twiceVerifyDialog.showErrorMsg(errorCode);
        } else {
            showTwiceVerifyErrorMsg(errorCode);
        }
        // Because this is always true, BaseLoginTask never sends LOGIN_FAIL for these tasks.
        return true;
    }

    @Override
    protected final void onSuccess(Response<T> response, ILoginCore core) {
        TwiceVerifyDialog twiceVerifyDialog = mTwiceVerifyDialogRef == null ? null : mTwiceVerifyDialogRef.get();
        onSuccess(response, core, twiceVerifyDialog);
    }

    protected BaseTwiceVerifyTask<T> setUType(String uType) {
        mUType = uType;
        return this;
    }

    protected abstract void onSuccess(Response<T> response, ILoginCore core, @Nullable TwiceVerifyDialog twiceVerifyDialog);
}
