package cn.norvavio.yun.sdk.login.core;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public class BaseLoginApi {
    /**
     * The default does no third-party work and always falls back to web view login.
     */
    public void login(Activity activity, Qing3rdLoginCallback qing3rdLoginCallback) {
        qing3rdLoginCallback.onGoWebViewLogin();
    }

    public void onRequestPermissionsResult(int i10, @NonNull String[] strArr, @NonNull int[] iArr) {
    }

    public void onQing3rdActivityResult(int i10, int i11, Intent intent) {
    }
}
