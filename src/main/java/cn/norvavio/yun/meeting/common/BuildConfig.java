package cn.norvavio.yun.meeting.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.norvavio.yun.meeting.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kmeeting";
  public static final String VERSION_NAME = "2.04.330";
  public static final String CHANNEL = "";
  public static final String MEETINGBASE_BUILD_TYPE = "1";
  public static final String MEETING_BASE_MAVEN_PATH = "cn.norvavio.yun.meetingbase:meetingbase-kmeeting:1.82.1152";
}
