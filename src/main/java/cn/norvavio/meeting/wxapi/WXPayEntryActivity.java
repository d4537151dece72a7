/*
 * Runs a WeChat Pay payment through the WeChat open SDK and reports the outcome. A caller uses
 * startActivity with a PrepayResult, and onCreate builds a PayReq from its fields and sends it.
 * The SDK later hands the reply to onResp through handleIntent, either in onNewIntent or in a
 * fresh onCreate that carries no prepay data. onResp sets the activity result, broadcasts the
 * error code and finishes.
 */
package cn.norvavio.meeting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.yun.util.AppLogger;
import cn.norvavio.yun.pay.bean.PrepayResult;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Result and broadcast extra keys are public so callers and broadcast receivers can read them.
     */
    public static final String INTENT_DATA_RESULT_CODE = "result_code";
    public static final String INTENT_DATA_ORDER_ID = "order_id";
    private static final String INTENT_DATA_PREPAY_PARAM = "prepay_param";
    private static final String INTENT_DATA_REQUEST_CODE = "request_code";
    private static final String TAG = "WXPayEntryActivity";
    private int requestCode;
    private PrepayResult prepayResult;

    private IWXAPI api;

    /**
     * The request code goes into the intent and also into startActivityForResult, so the caller's
     * onActivityResult receives the result set in onResp.
     */
    public static void startActivity(Activity activity, PrepayResult prepayResult, int requestCode) {
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.putExtra(INTENT_DATA_PREPAY_PARAM, prepayResult);
        intent.putExtra(INTENT_DATA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent currentIntent = getIntent();
        if (currentIntent == null) {
            return;
        }
        prepayResult = (PrepayResult) currentIntent.getSerializableExtra(INTENT_DATA_PREPAY_PARAM);
        requestCode = currentIntent.getIntExtra(INTENT_DATA_REQUEST_CODE, 0);
        // Without prepay data the launch is treated as a reply delivery: the intent is handed to
        // the SDK, which may call onResp, and no payment is started.
        if (prepayResult == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.handleIntent(getIntent(), this);
            return;
        }
        // The app id from the prepay data registers the API before the request is sent.
        api = WXAPIFactory.createWXAPI(this, prepayResult.data.appid);
        api.handleIntent(currentIntent, this);
        PayReq request = new PayReq();
        request.appId = prepayResult.data.appid;
        request.partnerId = prepayResult.data.partnerid;
        request.prepayId = prepayResult.data.prepayid;
        request.nonceStr = prepayResult.data.noncestr;
        request.timeStamp = prepayResult.data.timestamp;
        request.packageValue = prepayResult.data.packageX;
        request.sign = prepayResult.data.sign;

        // If sendReq returns false the activity ends at once with RESULT_CANCELED; if it returns
        // true the activity waits for the reply.
        boolean result = api.sendReq(request);
        if (!result) {
            showDebugToast("支付失败");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent, and handleIntent dispatches
        // any reply to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.log(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only payment responses are acted on; other types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    showDebugToast("支付成功");
                    if (prepayResult != null) {
                        Intent intent = new Intent();
                        // On success the order number from the prepay data goes back under
                        // order_id.
                        intent.putExtra(INTENT_DATA_ORDER_ID, prepayResult.data.order_num);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showDebugToast("用户取消");
                    setResult(RESULT_CANCELED);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    showDebugToast("支付异常");
                    setResult(RESULT_CANCELED);
                    break;
                // Other error codes set no result, so the caller gets the Activity default,
                // RESULT_CANCELED.
                default:
                    break;
            }

            // Every payment response, whatever its code, is broadcast with the raw errCode before
            // finishing.
            Intent intent = new Intent();
            intent.setAction("cn.norvavio.meeting.WXPAY_RESULT");
            intent.putExtra(INTENT_DATA_RESULT_CODE, resp.errCode);
            sendBroadcast(intent);
            finish();
        }
    }

    private void showDebugToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }
}
