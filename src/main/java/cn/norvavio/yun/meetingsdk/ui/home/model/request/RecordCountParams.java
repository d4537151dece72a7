package cn.norvavio.yun.meetingsdk.ui.home.model.request;

/** The schedule and day whose recordings HomeMainRecordRequest counts. */
public class RecordCountParams extends MeetingCountParams {
}
