/*
 * Default login handler that does no native login: each login call asks the callback to switch to
 * web-view login, and permission and activity results are ignored.
 */
package cn.norvavio.yun.sdk.login.core;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public class BaseLoginApi {
    public void login(Activity activity, Qing3rdLoginCallback qing3rdLoginCallback) {
        qing3rdLoginCallback.onGoWebViewLogin();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onQing3rdActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
