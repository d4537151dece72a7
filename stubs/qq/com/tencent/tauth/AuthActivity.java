// Stand-in for the QQ Open SDK (com.tencent.tauth.AuthActivity, not served): the screen that takes
// QQ's sign-in reply; only its intent key is used.
package com.tencent.tauth;

public class AuthActivity extends android.app.Activity {
    public static final String ACTION_KEY = "action";
}
