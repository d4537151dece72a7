/*
 * Lists the user's time bills. The first page is requested when the view is built, and each later
 * page is requested when a downward scroll reaches the list's end. The page, pageMax and loading
 * fields form the paging state shared by the scroll listener and both response paths. A request is
 * only sent when none is pending and the last loaded page is below pageMax.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.MeetingTimeDetailBean;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.personal.adpter.MeetingTimeDetailAdapter;

/**
 * Time detail list (WebMeetingWrap page 8): the user's time bills page by page from the
 * timebilling/bills endpoint; the next page loads when the list is scrolled to its end.
 */
public class MeetingTimeDetailFragment extends BaseFragment {
    private static final String TAG = "MeetingTimeDetailFragment";
    private static final int PAGE_SIZE = 20;
    private MeetingTimeDetailAdapter adapter;
    private View tvEmpty;
    /**
     * page holds the last page number loaded, and is 0 before any response.
     */
    private int page = 0;
    /**
     * Starts at 1 so that the first check in loadPage passes while page is still 0.
     */
    private int pageMax = 1;
    /**
     * Set while a request is pending so that repeated end-of-list scroll events send only one
     * request.
     */
    private boolean loading;

    public static MeetingTimeDetailFragment newInstance(String wpsSid, String ua) {
        MeetingTimeDetailFragment fragment = new MeetingTimeDetailFragment();
        Bundle args = new Bundle();
        args.putString("wpsSid", wpsSid);
        args.putString("ua", ua);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_meeting_time_detail, container, false);
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this);
        tvEmpty = view.findViewById(MeetingSdkResources.id.tv_time_detail_empty);
        RecyclerView rv = view.findViewById(MeetingSdkResources.id.rv_time_detail);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetingTimeDetailAdapter(getContext());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps only downward scrolls. canScrollVertically(1) is false once the
                // list's bottom is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPage();
            }
        });
        loadPage();
        return view;
    }

    /** Loads the page after the last one loaded, unless one is loading or all are in. */
    private void loadPage() {
        // Example: with page 2 and pageMax 2 nothing is sent. With page 1 and pageMax 2, page 2 is
        // requested.
        if (loading || page >= pageMax) return;
        loading = true;
        ApiServer.getInstance().getMeetingTimeCostInfo(page + 1, PAGE_SIZE, new HttpCallback<MeetingTimeDetailBean>() {
            @Override
            public void onSucceed(int code, MeetingTimeDetailBean bean) {
                super.onSucceed(code, bean);
                loading = false;
                if (bean != null) {
                    // When the response has no positive page number, the page advances locally,
                    // for example from 3 to 4.
                    page = bean.page > 0 ? bean.page : page + 1;
                    // pageMax comes from the response. If page_max is not above the new page, the
                    // check in loadPage stops further requests.
                    pageMax = bean.page_max;
                    if (adapter != null) adapter.setData(bean.list);
                }
                // The empty text is shown only while the adapter has no rows. This also runs when
                // the bean is null.
                if (tvEmpty != null && adapter != null) tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int errCode, int cnCode, String msg) {
                super.onFailed(errCode, cnCode, msg);
                // Clearing loading here while page stays unchanged means the next scroll to the
                // end asks for the same page again.
                loading = false;
                LogUtil.e(TAG, "loadPage failed: " + errCode + " " + msg);
                if (tvEmpty != null && adapter != null) tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, TAG);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        if (view.getId() == MeetingSdkResources.id.iv_back) {
            closeSelf(MeetingTimeDetailFragment.class.getName());
        }
    }
}
