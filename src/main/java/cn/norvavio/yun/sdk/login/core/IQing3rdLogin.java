/*
 * Contract for a platform login adapter: login starts it with an activity, an entry string and a
 * result callback, and the host forwards permission and activity results to it.
 */
package cn.norvavio.yun.sdk.login.core;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface IQing3rdLogin {

    void login(Activity activity, String entry, Qing3rdLoginCallback qing3rdLoginCallback);

    void onQing3rdActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults);
}
