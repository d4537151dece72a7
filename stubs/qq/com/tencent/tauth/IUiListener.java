// Stand-in for the QQ Open SDK (com.tencent.tauth.IUiListener, not served): callback of login and share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
