/*
 * Sends the home page's recent-meeting requests through the shared MeetingCommonHttpManager, each
 * tagged with TAG. Every answer goes straight to the caller's HttpCallback and is not parsed here.
 * Listing and deleting chosen meetings use the same MEETING_HISTORY endpoint, told apart by GET
 * and DELETE, while clearing the whole list uses MEETING_HISTORY_ALL.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model;

import java.util.HashMap;
import java.util.Map;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingsdk.net.ApiConstant;
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleViewModel;

/**
 * Requests of the home page's recent-meeting list: one page after a cursor, deleting chosen
 * meetings, and clearing the whole list.
 */
public class HomeMainScheduleModel extends ModelBase<HomeMainScheduleViewModel> {
    private static final String TAG = "HomeMainScheduleModel";

    public HomeMainScheduleModel(HomeMainScheduleViewModel viewModel) {
        super(viewModel);
    }

    /** An empty lastId asks for the first page. */
    public void getRecentList(String lastId, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty lastId leaves last_id out of the query, rather than sending it blank.
        if (lastId != null && !lastId.isEmpty()) {
            params.put("last_id", lastId);
        }
        MeetingCommonHttpManager.getInstance().get(ApiConstant.MEETING_HISTORY, params, null, callback, TAG);
    }

    public void deleteRecentMeeting(long[] ids, HttpCallback callback) {
        // Joins the ids with commas and no spaces, so {3, 7, 12} becomes "3,7,12"; an empty array
        // sends ids as an empty string.
        StringBuilder joined = new StringBuilder();
        for (long id : ids) {
            if (joined.length() > 0) joined.append(',');
            joined.append(id);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ids", joined.toString());
        MeetingCommonHttpManager.getInstance().delete(ApiConstant.MEETING_HISTORY, params, callback, TAG);
    }

    public void deleteAllMeeting(HttpCallback callback) {
        // Takes no ids: an empty parameter map goes to the clearing endpoint.
        MeetingCommonHttpManager.getInstance().delete(ApiConstant.MEETING_HISTORY_ALL, new HashMap<>(), callback, TAG);
    }
}
