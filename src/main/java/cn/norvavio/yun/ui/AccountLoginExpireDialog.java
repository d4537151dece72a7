/*
 * Dialog shown when the login has expired, offering close or re-login. The constructor inflates
 * the content view and wires both buttons, and onCreate later attaches that view and styles the
 * window. Re-login calls ApiServer's apiUsersLogout, clears the cached login and the default-agree
 * preference, then starts MainActivity and finishes the host activity.
 */
package cn.norvavio.yun.ui;

import app.logging.Logger2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.main.MainActivity;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

/**
 * 登录失效提示框，可重新登录
 */
public class AccountLoginExpireDialog extends Dialog {

    private Activity activity;

    private View contentView;
    private ILoginCore loginCore;

    public AccountLoginExpireDialog(Activity activity, ILoginCore loginCore){
        super(activity, R.style.wpsyunsdk_dialog_login_webview);
        // Touches outside are ignored; the back icon dismisses the dialog.
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.loginCore = loginCore;
        initViews();
    }

    private void initViews(){
        // Inflated without a parent in the constructor; it is only attached to the window when
        // onCreate calls setContentView.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.wpsyunsdk_login_expire_dialog, null);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this::onCloseClick);
        contentView.findViewById(R.id.bt_relogin).setOnClickListener(this::onReloginClick);
    }

    /**
     * 资源 wpsyunsdk_isPhone 为 false 时返回 true
     */
    private boolean isPhoneLayout(){
        Context context = getContext();
        // Without a context or resources this returns false, which selects the light-grey status
        // bar.
        if(context != null && context.getResources() != null){
            Resources resources = context.getResources();
            return !resources.getBoolean(cn.norvavio.yun.sdk.R.bool.wpsyunsdk_isPhone);
        }
        return false;
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 重新登录
     */
    private void onReloginClick(View view) {
        Logger2.log("AccountLoginExpireDialog", "click re login");
        // 先判断activity相关状态
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 清除已登录信息 && 清除本地默认选中
        ApiServer.getInstance().apiUsersLogout();
        YunHelper.UserCache.clearLogin();
        YunHelper.ProtocolPrefs.setLoginDefaultAgree(false);

        // 重新打开主页
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE stops this window's content from appearing in screenshots or screen
            // recordings.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // 设置状态栏颜色
        if(isPhoneLayout()){
            // White when isPhoneLayout returns true, light grey otherwise.
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#F5F7F9"));
        }
    }
}
