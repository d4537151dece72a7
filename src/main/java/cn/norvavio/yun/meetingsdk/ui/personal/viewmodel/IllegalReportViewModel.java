package cn.norvavio.yun.meetingsdk.ui.personal.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.ReportIllegalInfo;
import cn.norvavio.yun.meetingsdk.net.ApiConstant;

/** Sends a meeting complaint and publishes its progress (uploading, then success or failure). */
public class IllegalReportViewModel extends ViewModel {
    private static final String TAG = "IllegalReportViewModel";

    public enum UploadingState { UPLOADING, SUCCESS, FAILED }

    public MutableLiveData<UploadingState> state = new MutableLiveData<>();

    /** Posts the complaint to the complain API; tag lets the page cancel the request. */
    public void reportIllegalInfo(ReportIllegalInfo info, Object tag) {
        if (info == null) return;
        state.postValue(UploadingState.UPLOADING);
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, Object> body = gson.fromJson(gson.toJson(info), new TypeToken<HashMap<String, Object>>() {}.getType());
        MeetingCommonHttpManager.getInstance().post(ApiConstant.COMPLAIN, body, new HttpCallback<Object>() {
            @Override
            public void onSucceed(int what, Object response) {
                state.postValue(UploadingState.SUCCESS);
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                LogUtil.e(TAG, "report failed: " + errorCode + " " + errorMsg);
                state.postValue(UploadingState.FAILED);
            }
        }, tag);
    }
}
