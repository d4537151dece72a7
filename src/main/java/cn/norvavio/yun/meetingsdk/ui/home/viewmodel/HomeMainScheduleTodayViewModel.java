/*
 * Backs the home screen's today-schedule panel. initData loads the model's cache, posts today's
 * month/day/week text to mCurTime, then starts the network request for today's schedule. Lists
 * arrive through the TodayDataCallBack methods: update posts a partial list at once, tagged type
 * 1, while refresh hands the full list to the AI custody coordinator and posts a type 0 wrapper
 * only when the coordinator runs the supplied callback. Both paths post true to mRefreshFinishCtr,
 * and a failed request posts false. Click handlers forward the bean to a shared MeetingViewModel
 * or the share helper, and the custody methods delegate to the coordinator, which onCleared
 * releases.
 */
package cn.norvavio.yun.meetingsdk.ui.home.viewmodel;

import app.meeting.LogBuilder;

import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingScheduleList;
import cn.norvavio.yun.meetingsdk.ui.base.ViewModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyCoordinator;
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyItemUiState;
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyStateChange;
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyUiEvent;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataCallBack;
import cn.norvavio.yun.meetingsdk.ui.home.model.HomeMainScheduleTodayModel;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareStartHelper;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.util.List;
import java.util.Map;

public class HomeMainScheduleTodayViewModel extends ViewModelBase<HomeMainScheduleTodayModel> implements TodayDataCallBack {
    private static final String TAG = "HomeMainScheduleTodayPresenter";
    private MutableLiveData<String> mCurTime = new MutableLiveData<>();
    private MutableLiveData<HomePageListWrapBean> mListData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mRefreshFinishCtr = new MutableLiveData<>();
    /**
     * Owns all AI custody state for the listed meetings; it is built with the Application here and
     * released in onCleared.
     */
    private final AiCustodyCoordinator mAiCustodyCoordinator;
    private MeetingScheduleList.MeetingScheduleItem mTodaySchedule;


    public HomeMainScheduleTodayViewModel(Application application) {
        super(application);
        mAiCustodyCoordinator = new AiCustodyCoordinator(application);
    }

    private String getMonthDayWeekStr() {
        return MeetingCldrDateTimeUtil.formatTodayMonthDayWeek();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        mAiCustodyCoordinator.release();
        if (model != null) {
            model.onDestroy();
        }
    }

    /**
     * The success branch only logs and posts nothing. A failure posts false to mRefreshFinishCtr,
     * so observers learn the refresh ended without new data. Nothing happens if initModel has not
     * yet created the model.
     */
    private void getTodayScheduleList() {
        LogUtil.d(TAG, "getTodayScheduleList() called");
        if (model != null) {
            model.getTodayData(new HttpCallback<List<HomePageListBean>>() {
                @Override
                public void onSucceed(int code, List<HomePageListBean> model) {
                    super.onSucceed(code, model);
                    LogUtil.d(TAG, "onSuccess()");
                }

                @Override
                public void onFailed(int errCode, int cnCode, String msg) {
                    super.onFailed(errCode, cnCode, msg);
                    AgoraLogger.concatAndLog("onError() called with:  e = [", msg, "]", TAG);
                    if (mRefreshFinishCtr != null) {
                        mRefreshFinishCtr.postValue(false);
                    }
                }
            });
        }
    }

    /**
     * Partial update path: the list skips the custody coordinator, so no custody status is
     * re-queried. It is posted at once with type 1, which tells observers it is not a full reload.
     */
    @Override
    public void update(List<HomePageListBean> listBeans) {
        LogBuilder.appendAndLog(new StringBuilder("收到日程局部数据更新，不触发托管状态查询，itemCount="), listBeans == null ? 0 : listBeans.size(), TAG);
        if (mRefreshFinishCtr != null) {
            mRefreshFinishCtr.postValue(true);
        }
        if (mListData != null) {
            HomePageListWrapBean wrp = new HomePageListWrapBean();
            wrp.type = 1;
            wrp.dataList = listBeans;
            // postValue lets these callbacks run off the main thread; LiveData delivers only the
            // latest wrapper if several are posted before the main thread runs.
            mListData.postValue(wrp);
        }
    }

    /**
     * Full reload path: the finish flag and the type 0 list are posted only from inside the
     * runnable given to the coordinator. If the coordinator never runs it, the view receives
     * neither.
     */
    @Override
    public void refresh(List<HomePageListBean> listBeans) {
        LogBuilder.appendAndLog(new StringBuilder("收到完整日程列表，准备同步托管状态，itemCount="), listBeans == null ? 0 : listBeans.size(), TAG);
        mAiCustodyCoordinator.onScheduleListRefreshed(listBeans, () -> {
            if (mRefreshFinishCtr != null) {
                mRefreshFinishCtr.postValue(true);
            }
            if (mListData != null) {
                HomePageListWrapBean wrp = new HomePageListWrapBean();
                wrp.type = 0;
                wrp.dataList = listBeans;
                mListData.postValue(wrp);
            }
        });
    }

    private void setViewTime(String time) {
        mCurTime.postValue(time);
    }

    /**
     * Dereferences model without a null check, so initModel must run first. Cached data is
     * requested before the date text and the network fetch.
     */
    public void initData() {
        model.getCache();
        setViewTime(getMonthDayWeekStr());
        getTodayScheduleList();
    }

    @Override
    public void initModel() {
        // The view model is passed twice to the model's constructor.
        model = new HomeMainScheduleTodayModel(this,this);
    }

    /**
     * A null bean is logged and dropped. Otherwise it is posted to the shared MeetingViewModel,
     * whose observers handle the navigation.
     */
    public void onClickItem(MeetingViewModel meetingViewModel, HomePageListBean homePageListBean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("onClickItem homePageListBean:"), homePageListBean == null ? "null" : homePageListBean.toString(), TAG);
        if (homePageListBean != null) {
            meetingViewModel.getClickListEventLiveData().postValue(homePageListBean);
        }
    }

    public void onClickJoin(MeetingViewModel meetingViewModel, HomePageListBean homePageListBean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("onClickItem homePageListBean:"), homePageListBean == null ? "null" : homePageListBean.toString(), TAG);
        if (homePageListBean != null) {
            meetingViewModel.getClickListJoinBtLiveData().postValue(homePageListBean);
        }
    }

    /**
     * Unlike the two handlers above, this one has no null check: the bean goes to the share helper
     * as it is.
     */
    public void onClickShare(IFragmentCallback iFragmentCallback, MeetingViewModel meetingViewModel, HomePageListBean homePageListBean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("onClickShare homePageListBean:"), homePageListBean == null ? "null" : homePageListBean.toString(), TAG);
        MeetingShareStartHelper.INSTANCE.start(iFragmentCallback, homePageListBean);
    }

    /**
     * Re-runs only the network request; the cache and the date text are left as they are.
     */
    public void onRefreshData() {
        LogUtil.d(TAG, "onRefreshData");
        getTodayScheduleList();
    }

    public MutableLiveData<String> getCurTime() {
        return mCurTime;
    }

    public MutableLiveData<HomePageListWrapBean> getListData() {
        return mListData;
    }

    public MutableLiveData<Boolean> getRefreshFinishCtr() {
        return mRefreshFinishCtr;
    }

    public LiveData<AiCustodyUiEvent> getAiCustodyEvents() {
        return mAiCustodyCoordinator.getEvents();
    }

    public LiveData<AiCustodyStateChange> getAiCustodyStateChanges() {
        return mAiCustodyCoordinator.getStateChanges();
    }

    /**
     * Returns whatever map the coordinator provides, keyed by a String.
     */
    public Map<String, AiCustodyItemUiState> getAiCustodyStateSnapshot() {
        return mAiCustodyCoordinator.getStateSnapshot();
    }

    /**
     * Each of these custody methods delegates to the coordinator with its argument unchanged.
     */
    public void setAiCustodyEnabled(boolean enabled) {
        mAiCustodyCoordinator.setEnabled(enabled);
    }

    public void onAiCustodyClick(HomePageListBean bean) {
        mAiCustodyCoordinator.onAiCustodyClick(bean);
    }

    public void confirmAiCustodyStart(String meetingId) {
        mAiCustodyCoordinator.confirmStart(meetingId);
    }

    public void cancelAiCustodyFirstConfirm(String meetingId) {
        mAiCustodyCoordinator.cancelFirstConfirm(meetingId);
    }

    public void onAiCustodyButtonShown(HomePageListBean bean) {
        mAiCustodyCoordinator.onButtonShown(bean);
    }

}
