package cn.norvavio.yun.meetingsdk.ui.home.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfo;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

/** The pad top bar's data: the account (avatar, name) and the meeting-time bill. */
public class HomeMainTopViewModel extends ViewModel {

    private final MutableLiveData<AccountInfo> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<TimeBillBatchData> timeBillBatchData = new MutableLiveData<>();

    public MutableLiveData<AccountInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<TimeBillBatchData> getTimeBillBatchData() {
        return timeBillBatchData;
    }

    /** Asks the server for the account; the answer is posted to getUserInfoLiveData. */
    public void getUserInfo() {
        ApiServer.getInstance().getAccountInfo(new HttpCallback<AccountInfo>() {
            @Override
            public void onSucceed(int what, AccountInfo response) {
                super.onSucceed(what, response);
                userInfoLiveData.postValue(response);
            }
        }, this);
    }

    /** Asks the server for the time bill; the answer is posted to getTimeBillBatchData. */
    public void getTimeBill() {
        ApiServer.getInstance().postTimeBillBatch(new HttpCallback<TimeBillBatchData>() {
            @Override
            public void onSucceed(int what, TimeBillBatchData response) {
                super.onSucceed(what, response);
                timeBillBatchData.postValue(response);
            }
        }, this);
    }
}
