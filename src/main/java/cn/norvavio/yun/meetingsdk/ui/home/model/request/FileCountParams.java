package cn.norvavio.yun.meetingsdk.ui.home.model.request;

/** The schedule (or access code) whose attachments and shared files HomeMainFileRequest counts. */
public class FileCountParams extends MeetingCountParams {
}
