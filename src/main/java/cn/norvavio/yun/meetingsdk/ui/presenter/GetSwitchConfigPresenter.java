/*
 * Loads and saves the meeting switch settings, held as a string-to-object map, through ApiServer
 * and reports the results to the view. Both requests are tagged with this presenter, and onDestroy
 * cancels all requests carrying that tag. Results reach the view only while viewModelAvailable()
 * holds; otherwise a callback only logs. The view receives fixed localized failure messages, and
 * the server text goes only to the log.
 */
package cn.norvavio.yun.meetingsdk.ui.presenter;

import android.util.Log;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.common.base.BasePresenter;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import java.util.HashMap;

public class GetSwitchConfigPresenter extends BasePresenter<GetSwitchConfigModel.SwitchConfigView<HashMap<String, Object>>> implements GetSwitchConfigModel {

    private static final String TAG = "SwitchConfigPresenter";


    public GetSwitchConfigPresenter(SwitchConfigView<HashMap<String, Object>> swichConfigView) {
        super(swichConfigView);
    }

    @Override
    public void getSwitchConfig() {
        // Passing this as the tag lets onDestroy cancel the request.
        ApiServer.getInstance().getMeetingSwitchConfig(new HttpCallback<HashMap<String, Object>>() {
            @Override
            public void onFailed(int code, int subCode, String msg) {
                super.onFailed(code, subCode, msg);
                // The view gets a fixed localized message, and msg is only logged below.
                if (viewModelAvailable()) {
                    getViewModel().getFailed(AppUtil.getString(R.string.meetingsdk_failed_get_settings));
                }
                Log.i(TAG, "getSwitchConfig: " + msg);
            }

            @Override
            public void onSucceed(int code, HashMap<String, Object> data) {
                super.onSucceed(code, data);
                if (viewModelAvailable()) {
                    getViewModel().getSuccess(data);
                    Log.i(TAG, "获取设置配置成功！");
                }

            }
        }, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this presenter, which is the tag both getSwitchConfig and
        // saveSwitchConfig pass.
        MeetingCommonHttpManager.getInstance().cancelTag(this);
    }

    @Override
    public void saveSwitchConfig(HashMap<String, Object> switchData) {
        // Nothing is sent when no view is attached.
        if (!viewModelAvailable()) {
            return;
        }
        // A null map is replaced by an empty one, so a save request is still sent with no settings
        // in it.
        if (switchData == null) {
            switchData = new HashMap<>();
        }
        HashMap<String, Object> queryMap = switchData;
        // Uses a raw HttpCallback and handles success in onSucceedSource, which receives the whole
        // HttpResponse instead of a parsed body.
        ApiServer.getInstance().saveMeetingSwitchConfig(queryMap, new HttpCallback() {
            @Override
            public void onFailed(int code, int subCode, String msg) {
                super.onFailed(code, subCode, msg);
                if (viewModelAvailable()) {
                    getViewModel().saveFailed(AppUtil.getString(R.string.meetingsdk_failed_save_settings));
                    Log.i(TAG, "保存设置配置失败！");
                }
                Log.i(TAG, "saveMeetingSwitchConfig failed errorCode=" + msg + " errorMsg=" + msg);
            }

            @Override
            public void onSucceedSource(int code, HttpResponse response) {
                super.onSucceedSource(code, response);
                if (viewModelAvailable()) {
                    // The view is given null; it learns only that the save succeeded and gets no
                    // data back.
                    getViewModel().saveSuccess(null);
                    Log.i(TAG, "保存设置配置成功！");
                }
                Log.i(TAG, "" + response.getContent());
            }
        }, this);
    }
}
