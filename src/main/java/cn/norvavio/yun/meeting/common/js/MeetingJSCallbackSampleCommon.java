package cn.norvavio.yun.meeting.common.js;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallbackSample;

/**
 * The JS bridge of the pages shown outside the meeting page (the cydelix shared document): the
 * meeting page's MeetingJSCallbackSample, over an OperationInterface that has no record list, file,
 * member or TV pickers, external URLs, privilege dialog or page close; those page calls do nothing.
 */
public class MeetingJSCallbackSampleCommon extends MeetingJSCallbackSample {

    public interface OperationInterface extends MeetingJSCallbackSample.OperationInterface {
        @Override
        default void openUrl(String url, boolean isExternal) {
        }

        @Override
        default void openRecordList() {
        }

        @Override
        default void openRecordingView(String url) {
        }

        @Override
        default void openPrivilegeDialog(String params) {
        }

        @Override
        default void wordSelected(String json) {
        }

        @Override
        default void fileSelected(MeetingFileBean meetingFileBean) {
        }

        @Override
        default void memberSelect(MeetingContactBean contactBean) {
        }

        @Override
        default void tvJoinResult(TvJoinResult tvJoinResult) {
        }

        @Override
        default void closePage() {
        }
    }

    public MeetingJSCallbackSampleCommon(@NonNull OperationInterface operation) {
        super(operation);
    }
}
