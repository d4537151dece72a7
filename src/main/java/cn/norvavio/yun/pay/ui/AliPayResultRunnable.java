/*
 * Handles the Alipay result map on the UI thread: it either shows an unfinished-payment toast or
 * asks the activity to check the order's status.
 */
package cn.norvavio.yun.pay.ui;

import android.text.TextUtils;

import cn.norvavio.meeting.R;

import java.util.Map;

class AliPayResultRunnable implements Runnable {
    final AliPayRunnable aliPayRunnable;
    final Map resultMap;

    AliPayResultRunnable(AliPayRunnable aliPayRunnable, Map map) {
        this.aliPayRunnable = aliPayRunnable;
        this.resultMap = map;
    }

    @Override
    public void run() {
        // Only "6001" and "4000" count as unfinished; any other status, or a missing
        // "resultStatus" key, falls through to the order-status check using the prepay order
        // number.
        if (TextUtils.equals("6001", (CharSequence) resultMap.get("resultStatus"))
                || TextUtils.equals("4000", (CharSequence) resultMap.get("resultStatus"))) {
            this.aliPayRunnable.activity.showSingletonCenterToast(R.string.meeting_pay_unfinished);
        } else {
            AliPayRunnable payRunnable = this.aliPayRunnable;
            payRunnable.activity.checkOrderStatus(payRunnable.result.data.order_num);
        }
    }
}
