/*
 * Makes a blocking Alipay payV2 call with the prepay order string, so it must run off the UI
 * thread, then posts the result map back to the UI thread through AliPayResultRunnable.
 */
package cn.norvavio.yun.pay.ui;

import android.util.Log;

import cn.norvavio.yun.pay.bean.PrepayResult;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AliPayRunnable implements Runnable {
    final MeetingPayActivity activity;
    final PrepayResult result;

    AliPayRunnable(MeetingPayActivity activity, PrepayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> resultMap = alipay.payV2(result.data.orderstr, true);
        // A null map ends the flow silently, with no toast and no order check.
        if (resultMap == null) {
            return;
        }
        Log.i("MeetingPayActivity", resultMap.toString());
        activity.showDebugToast(resultMap.toString());
        activity.runOnUiThread(new AliPayResultRunnable(this, resultMap));
    }
}
