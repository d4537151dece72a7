/*
 * Holds the paged recent-meetings list and its manage mode for batch deletion. getRecentList
 * fetches one page using the mLastId cursor: an empty cursor means a first pull, which replaces
 * the list and posts 1; otherwise the page is appended and 2 is posted. transDataList turns each
 * room into a content row of type 1 and inserts a date header row of type 2 when the date changes
 * and no header for that date exists yet. mListMapData maps each header to its content rows.
 * onItemCheckBox keeps header and content checkboxes in step and collects checked content rows in
 * mDeleteDataList, which onClickDeleteSelected sends for deletion. initRecentList resets the
 * cursor and selection, so the next fetch replaces the list.
 */
package cn.norvavio.yun.meetingsdk.ui.home.viewmodel;

import app.log.BooleanLogger;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.MeetingRecentListBean;
import cn.norvavio.yun.meetingsdk.ui.base.ViewModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.model.HomeMainScheduleModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class HomeMainScheduleViewModel extends ViewModelBase<HomeMainScheduleModel> {
    private static final String TAG = "HomeMainSchedulePresenter";
    /**
     * Paging cursor. An empty value marks the next fetch as a first pull; after each successful
     * page it holds that page's last_id.
     */
    private String mLastId = "";
    private LinkedList<HomePageListBean> mListData = new LinkedList<>();
    /**
     * Maps each header row to its content rows. Kept across pages, so a date that spans two pages
     * reuses one header; only initRecentList clears it.
     */
    private LinkedHashMap<HomePageListBean, List<HomePageListBean>> mListMapData = new LinkedHashMap<>();
    private MutableLiveData<LinkedList<HomePageListBean>> mListDataLiveData = new MutableLiveData<>();
    /**
     * Checked content rows in the order they were checked; only type 1 rows are ever added.
     */
    private LinkedList<HomePageListBean> mDeleteDataList = new LinkedList<>();
    private MutableLiveData<List<HomePageListBean>> mDeleteDataListLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mIsManagerModeLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mRefreshFinishType = new MutableLiveData<>(); //1 刷新完成， 2 加载完成

    public HomeMainScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    public void initData() {

    }

    @Override
    public void initModel() {
        model = new HomeMainScheduleModel(this);
    }


    /**
     * Returns silently when there is no model.
     */
    public void getRecentList() {
        if (model == null) {
            return;
        }
        model.getRecentList(mLastId, new HttpCallback<MeetingRecentListBean>() {
            @Override
            public void onSucceed(int code, MeetingRecentListBean recentListBean) {
                super.onSucceed(code, recentListBean);
                // A null body returns without posting a finish type, so refresh and load-more
                // observers get no signal.
                if (recentListBean == null) {
                    return;
                }
                // Must be read before mLastId is overwritten two lines below. For example, with
                // mLastId "" and last_id 42, this call replaces the list and the next call
                // appends.
                boolean isFirstPull = isFirstPull();
                BooleanLogger.logWithFlag("getRecentList isFirstPull:", TAG, isFirstPull);
                mLastId = "" + recentListBean.last_id;
                LinkedList<HomePageListBean> list = transDataList(recentListBean.rooms);
                // transDataList returns null for an empty page. The empty list used instead lets a
                // first pull clear the displayed rows.
                if (list == null) {
                    list = new LinkedList<>();
                }
                if (isFirstPull) {
                    mListData = list;
                    mRefreshFinishType.postValue(1);
                } else {
                    if (mListData == null) {
                        mListData = new LinkedList<>();
                    }
                    mListData.addAll(list);
                    mRefreshFinishType.postValue(2);
                }
                // The same LinkedList instance is posted after each append, so observers see it
                // grow in place.
                mListDataLiveData.postValue(mListData);
            }

            @Override
            public void onFailed(int errCode, int cnCode, String msg) {
                super.onFailed(errCode, cnCode, msg);
                // On failure mLastId is unchanged, so the next call asks for the same page again.
                if (isFirstPull()) {
                    mRefreshFinishType.postValue(1); //刷新完成
                } else {
                    mRefreshFinishType.postValue(2); //加载完成
                }
            }
        });
    }


    private boolean isFirstPull() {
        return TextUtils.isEmpty(mLastId);
    }

    /**
     * Rooms are expected in date order. Example with an empty map and dates A, A, B: the result is
     * header A, content, content, header B, content, which is five rows. If a later page starts
     * with date B, the existing header B is found, no new header is added, and the content row
     * joins B in the map.
     */
    private LinkedList<HomePageListBean> transDataList(List<MeetingRecentListBean.RoomsBean> listRecent) {
        LinkedList<HomePageListBean> list = null;
        if (listRecent != null && listRecent.size() > 0) {
            list = new LinkedList<>();
            HomePageListBean tempTitleBean = null;
            for (int i = 0; i < listRecent.size(); i++) {
                MeetingRecentListBean.RoomsBean recentBean = listRecent.get(i);
                if (tempTitleBean == null || !tempTitleBean.date.equals(recentBean.date)) {
                    //走到这里 说明是新的日期数据 时间 和 内容 成对存在 因此判断需要加一条时间数据(换日期没有时间数据就不成数据)
                    tempTitleBean = isMapContains(recentBean);
                    if (tempTitleBean == null) {
                        tempTitleBean = createListTimeData(recentBean);
                        //map里面没有这个日期的表头 表头得加上
                        list.add(tempTitleBean);
                    }
                }
                //每次遍历完之后有一个新的数据
                HomePageListBean contentBean = createListContentData(recentBean, tempTitleBean);
                // Registering each row under its header lets a header checkbox reach every row of
                // its date, including rows from earlier pages.
                addDataToMap(tempTitleBean, contentBean);
                list.add(contentBean);
            }

        }
        return list;
    }

    //把内容数据按表头装进map
    private void addDataToMap(HomePageListBean mTempTitleBean, HomePageListBean mContentBean) {
        if (null == mListMapData) {
            mListMapData = new LinkedHashMap<>();
        }
        List<HomePageListBean> mMapList = mListMapData.get(mTempTitleBean);
        if (null == mMapList) {
            mMapList = new ArrayList<>();
        }
        mMapList.add(mContentBean);
        mListMapData.put(mTempTitleBean, mMapList);
    }

    /**
     * Scans the header keys in linear time and returns the first whose date equals the room's
     * date. A null or empty room date never matches, so such rooms always get a new header.
     */
    private HomePageListBean isMapContains(MeetingRecentListBean.RoomsBean recentBean) {
        if (recentBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(recentBean.date)) {
            return null;
        }
        if (mListMapData != null && mListMapData.size() != 0) {
            for (HomePageListBean v : mListMapData.keySet()) {
                if (v == null) {
                    continue;
                }
                if (v.date == null) {
                    continue;
                }
                if (v.date.equals(recentBean.date)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * A header row carries only its type and date.
     */
    private HomePageListBean createListTimeData(MeetingRecentListBean.RoomsBean bean) {
        HomePageListBean timeBean = new HomePageListBean();
        timeBean.type = 2;
        timeBean.date = bean != null ? bean.date : "";
        return timeBean;
    }

    /**
     * Times from the server are seconds and are stored as milliseconds, so start_time 90 becomes
     * 90000. The head link lets checkbox handling find this row's header.
     */
    private HomePageListBean createListContentData(MeetingRecentListBean.RoomsBean recentBean, HomePageListBean headBean) {
        if (recentBean == null) {
            return new HomePageListBean();
        }
        HomePageListBean contentBean = new HomePageListBean();
        contentBean.id = recentBean.id;
        contentBean.start = recentBean.start_time * 1000L;
        contentBean.end = recentBean.end_time * 1000L;
        contentBean.title = recentBean.title;
        contentBean.nike = recentBean.nickname;
        contentBean.type = 1;
        contentBean.date = recentBean.date;
        contentBean.isSelected = false;
        contentBean.head = headBean;
        return contentBean;
    }

    /**
     * Header rows are ignored. Rows are matched by id: checking adds a row only if its id is
     * absent, and unchecking removes the entry found at that index. The list is posted even when
     * nothing changed.
     */
    private void updateSelectedList(HomePageListBean bean, boolean isChecked) {
        if (bean == null) {
            return;
        }
        if (bean.type == 2) {
            return;
        }
        int index = getDataIndexById(bean.id);
        if (index == -1) {
            if (isChecked) {
                if (mDeleteDataList == null) {
                    mDeleteDataList = new LinkedList<>();
                }
                mDeleteDataList.add(bean);
            }
        } else if (!isChecked) {
            if (mDeleteDataList == null || mDeleteDataList.size() <= index) {
                return;
            }
            mDeleteDataList.remove(index);
        }
        mDeleteDataListLiveData.postValue(mDeleteDataList);
    }

    /**
     * Linear search by id; returns -1 for a null or empty list and when no row matches.
     */
    private int getDataIndexById(long id) {
        if (mDeleteDataList == null || mDeleteDataList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < mDeleteDataList.size(); i++) {
            if (id == mDeleteDataList.get(i).id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The view's tag must hold the row position as an Integer, because it is cast and unboxed
     * directly.
     */
    public void onItemCheckBox(View checkView, boolean isChecked) {

        if (checkView == null) {
            return;
        }
        //需要isPress操作 来判断当前要响应的操作是用户操作还是系统操作
        if (!checkView.isPressed()) return;
        int position = (int) checkView.getTag();
        LogUtil.d(TAG, "onItemCheckBox : position : " + position + "       isChecked : " + isChecked);
        // Positions at or beyond the list size are ignored.
        if (mListData != null && position < mListData.size()) {
            HomePageListBean titleBean = mListData.get(position);
            titleBean.isSelected = isChecked;
            updateSelectedList(titleBean, isChecked);
            if (mListMapData != null) {
                //如果当前为内容数据 则按照内容数据处理
                if (titleBean.type == 1) {
                    List<HomePageListBean> listContentBean = mListMapData.get(titleBean.head);
                    if (null != listContentBean && listContentBean.size() > 0) {
                        boolean isAllSelected = true;
                        //遍历内容数据 更新表头的勾选状态
                        for (HomePageListBean bean : listContentBean) {
                            if (bean.isSelected) {
                                continue;
                            }
                            isAllSelected = false;
                            break;
                        }
                        //内容数据全部勾选时 表头也勾选
                        if (titleBean.head != null) {
                            titleBean.head.isSelected = isAllSelected;
                        }
                    }
                    //如果当前为表头数据 则按照表头处理
                } else {
                    // A header pushes its new state onto every row of its date and adds or removes
                    // each row from the delete list. The header itself is never added, because
                    // updateSelectedList skips type 2.
                    List<HomePageListBean> listContentBean = mListMapData.get(titleBean);
                    if (listContentBean != null && listContentBean.size() > 0) {
                        //循环表头数据  把此时表头改变的状态赋值给content数据的isSelect
                        for (HomePageListBean bean : listContentBean) {
                            bean.isSelected = isChecked;
                            updateSelectedList(bean, isChecked);
                        }
                    }
                }
            }
            mListDataLiveData.postValue(mListData);
        }
    }

    /**
     * 获取正在编辑的数据（选择到的数据）
     */
    public MutableLiveData<List<HomePageListBean>> getDeleteDataList() {
        return mDeleteDataListLiveData;
    }


    public MutableLiveData<Boolean> getIsManagerModeLiveData() {
        return mIsManagerModeLiveData;
    }

    public MutableLiveData<LinkedList<HomePageListBean>> getRecentListData() {
        return mListDataLiveData;
    }

    public MutableLiveData<Integer> getRefreshFinishType() {
        return mRefreshFinishType;
    }

    /**
     * With rows selected, their ids are sent in check order; for example, checked ids 5 then 9
     * give [5, 9]. With nothing selected, the whole recent list is deleted instead.
     */
    public void onClickDeleteSelected() {
        if (model == null) {
            return;
        }
        if (mDeleteDataList != null && mDeleteDataList.size() != 0) {
            long[] ids = new long[mDeleteDataList.size()];
            for (int i = 0; i < mDeleteDataList.size(); i++) {
                ids[i] = mDeleteDataList.get(i).id;
            }
            model.deleteRecentMeeting(ids, new HttpCallback<String>() {
                @Override
                public void onSucceedSource(int code, @NonNull HttpResponse httpResponse) {
                    super.onSucceedSource(code, httpResponse);
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_5cc232));
                    // Resets the cursor first, so the reload replaces the list.
                    initRecentList();
                    getRecentList();
                }

                @Override
                public void onFailed(int errCode, int cnCode, String msg) {
                    super.onFailed(errCode, cnCode, msg);
                }
            });
        } else {
            // After deleting everything, getRecentList runs with whatever mLastId currently holds.
            model.deleteAllMeeting(new HttpCallback() {
                @Override
                public void onSucceedSource(int code, @NonNull HttpResponse httpResponse) {
                    super.onSucceedSource(code, httpResponse);
                    //刷新数据
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_1fe7b3));
                    getRecentList();
                }
            });
        }

    }

    //初始化列表
    public void initRecentList() {
        if (mDeleteDataList == null) {
            mDeleteDataList = new LinkedList<>();
        }
        mDeleteDataList.clear();
        mDeleteDataListLiveData.postValue(mDeleteDataList);
        if (mListMapData != null) {
            mListMapData.clear();
        }
        if (mIsManagerModeLiveData != null) {
            mIsManagerModeLiveData.postValue(false);
        }
        mLastId = "";
    }

    /**
     * Only resets state. A fetch must follow through getRecentList to reload the rows.
     */
    public void onRecentListRefresh() {

        initRecentList();

    }

    /**
     * Fetches the next page using the current cursor; when the cursor is empty, this acts as a
     * first pull.
     */
    public void onRecentListLoadMore() {
        getRecentList();

    }

}
