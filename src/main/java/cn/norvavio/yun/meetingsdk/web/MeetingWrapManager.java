/*
 * Singleton that owns one WebMeetingWrap, built in the private constructor. getInstance returns
 * the instance held by the nested Holder class, and JVM class initialisation creates it exactly
 * once.
 */
package cn.norvavio.yun.meetingsdk.web;

public class MeetingWrapManager {

    /**
     * Public and non-final, so any caller can read or replace the shared wrap.
     */
    public WebMeetingWrap mMeetingWrap;

    private MeetingWrapManager() {
        mMeetingWrap = new WebMeetingWrap();
    }

    //静态内部类Holder,只有在getInstance()方法第一次被调用时才会被装载
    public static class Holder {
        private static MeetingWrapManager INSTANCE = new MeetingWrapManager();

        private Holder() {
        }
    }

    // 公共访问点
    public static MeetingWrapManager getInstance() {
        return MeetingWrapManager.Holder.INSTANCE;
    }
}
