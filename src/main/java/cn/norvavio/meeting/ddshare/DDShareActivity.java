/*
 * Empty subclass that takes all of its behaviour from BaseDDShareActivity.
 */
package cn.norvavio.meeting.ddshare;

import cn.norvavio.yun.sdk.login.BaseDDShareActivity;

public class DDShareActivity extends BaseDDShareActivity {
}
