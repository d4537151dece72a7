/*
 * Declares the operations a start helper must provide: starting or creating a meeting, entering
 * one from supplied data, opening the meeting home page, and starting projection or whiteboard
 * meetings. No implementation is given here.
 */
package cn.norvavio.yun.meetingsdk.kit;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.external.CreateMeetingData;
import cn.norvavio.yun.meetingsdk.external.EnterMeetingData;
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionCallback;
import cn.norvavio.yun.meetingsdk.external.KMeetingProjectionMeetingItem;

@Keep
public interface IStartHelper {

    void startMeeting();

    void startMeetingShareCast();

    void createMeeting(CreateMeetingData creatingMeetingData);

    void enterMeeting(EnterMeetingData enteringMeetingData);

    void startMeetingHomePage();

    /**
     * The projection and whiteboard starts take the same item type and the same callback type.
     */
    void startProjectionMeeting(KMeetingProjectionMeetingItem item, IKMeetingProjectionCallback projectionCallback);

    void startWhiteboardMeeting(KMeetingProjectionMeetingItem item, IKMeetingProjectionCallback projectionCallback);

}
