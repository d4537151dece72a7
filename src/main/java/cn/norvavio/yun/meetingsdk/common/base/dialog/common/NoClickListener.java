/*
 * A negative-button listener whose only effect is an info log entry.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.util.Log;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;

public final class NoClickListener implements CommonBaseDialog.onNoOnclickListener{
    public NoClickListener() {
    }

    @Override
    public final void onNoClick() {
        Log.i("SelectItemDialog", "onNoClick");
    }
}
