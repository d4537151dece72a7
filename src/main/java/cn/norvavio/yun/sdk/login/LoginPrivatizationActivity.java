/*
 * Login screen that loads the account service page and turns the results broadcast by that flow
 * into toasts or an activity result. onCreate builds a QingLoginHelper, registers a receiver for
 * three MsgUtil actions and then opens the account URL. A failure broadcast shows a toast chosen
 * by its error code. A success broadcast decodes a Session, reports its wps sid to
 * ProtocolUtil.userAgreement, sets RESULT_OK with the session string and sids, and finishes.
 */
package cn.norvavio.yun.sdk.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.ProtocolUtil;
import cn.norvavio.yun.sdk.utils.SystemUiUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.obderio.model.session.Session;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.util.Locale;

public class LoginPrivatizationActivity extends AppCompatActivity implements View.OnClickListener {

  private final static String TAG = "LoginPrivatizationActivity";


  private QingLoginHelper loginHelper;


  /**
   * Registered in onCreate for WAIT_SCREEN, LOGIN_SUCCESS and LOGIN_FAIL, unregistered in onDestroy.
   * WAIT_SCREEN matches no case below and does nothing.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      dispatchLoginReceive(LoginPrivatizationActivity.this, context, intent);
    }
  };

  /**
   * Asks WpsServiceEntry for the "account" service URI. Any exception during the lookup is
   * swallowed, and both that case and an empty string fall back to the default address, so the
   * result is never empty.
   */
  private String getAccountBaseUrl() {
    String url = "";
    try {
      url = WpsServiceEntry.INSTANCE.getService("account").getUriString();
    } catch (Exception e) {
      // ignore
    }
    if (TextUtils.isEmpty(url)) {
      url = "https://account.office-cloud.example/account";
    }
    return url;
  }


  /**
   * Static bridge from the anonymous receiver to the instance handler.
   */
  static void dispatchLoginReceive(LoginPrivatizationActivity activity, Context context, Intent intent) {
    activity.onReceiveWrap(context, intent);
  }

  private void onReceiveWrap(Context context, Intent intent) {
    String act = intent.getAction();
    // A broadcast without an action is ignored.
    if (TextUtils.isEmpty(act)) {
      return;
    }
    switch (act) {
      case LoginConst.MSG.LOGIN_FAIL:
        // An empty or missing code shows the generic error. Otherwise, for example,
        // "InvalidAccount" shows the account-or-password toast, while "TokenError" has no case and
        // shows the try-again toast.
        String msg = intent.getStringExtra("common_extra_key");
        if (TextUtils.isEmpty(msg)) {
          ToastUtil.show(R.string.wpsyunsdk_login_error);
        } else {
          switch (msg) {
            case LoginConst.Error.ERR_USER_NOT_EXISTS:
            case LoginConst.Error.ERR_WRONG_PASSWORD:
            case LoginConst.Error.ERR_INVALID_ACCOUNT:
              ToastUtil.show(R.string.wpsyunsdk_login_account_or_pwd_error);
              break;
            case LoginConst.Error.ERR_REGISTER_FAIL:
              ToastUtil.show(R.string.wpsyunsdk_register_fail);
              break;
            case LoginConst.Error.ERR_NO_NETWORK:
              ToastUtil.show(R.string.wpsyunsdk_no_network);
              break;
            case LoginConst.Error.ERR_LOGIN_ALL:
              ToastUtil.show(R.string.wpsyunsdk_logined_all);
              break;
            // Handled as a literal because LoginConst.Error has no constant for it.
            case "UserSuspend":
              ToastUtil.show(R.string.wpsyunsdk_login_user_suspend);
              break;
            default:
              ToastUtil.show(R.string.wpsyunsdk_login_failed_and_tip_try);
              break;
          }
        }
        break;
      case LoginConst.MSG.LOGIN_SUCCESS:
        try {
          LogUtil.d(TAG, "receiver login success msg");
          // The same encoded session string is decoded here and later parsed as the result URI.
          String data = intent.getStringExtra("common_extra_key");
          final Session session = Session.decodeFromString(data);
          ProtocolUtil.userAgreement(session.getWpsSid());
          // pass wpsSids back with the result
          String wpsSids = intent.getStringExtra("common_extra_key_2") == null ? "" :
              intent.getStringExtra("common_extra_key_2");
          Intent backIntent = new Intent();
          backIntent.putExtra(LoginConst.DataKey.KEY_WPS_SIDS, wpsSids);
          backIntent.setData(Uri.parse(data));
          setResult(Activity.RESULT_OK, backIntent);
        } catch (Exception e) {
          LogUtil.e(TAG, "receiver login callBack have exception:" + e.getMessage());
          e.printStackTrace();
        } finally {
          LogUtil.d(TAG, "receiver login success msg finish login activity");
          finish();
        }
        break;
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Copies the current configuration and forces Locale.getDefault(), so every resource this
    // activity loads resolves in the process default locale.
    Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
    configuration.setLocale(Locale.getDefault());
    super.attachBaseContext(newBase.createConfigurationContext(configuration));
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loginHelper = new QingLoginHelper(this);
    // The receiver is registered before the page is opened, so broadcasts produced by that login
    // flow are not missed.
    MsgUtil.register(mReceiver,
        LoginConst.MSG.WAIT_SCREEN,
        LoginConst.MSG.LOGIN_SUCCESS,
        LoginConst.MSG.LOGIN_FAIL);
    String jumpUrl = getAccountBaseUrl();
    LogUtil.d(TAG, "jumpUrl is " + jumpUrl);
    loginHelper.openPageUrl(jumpUrl);
    SystemUiUtil.initEdgeToEdge(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // Unregistered before super.onDestroy so the receiver cannot call finish or setResult on a
    // destroyed activity.
    MsgUtil.unRegister(mReceiver);
    super.onDestroy();
  }

}
