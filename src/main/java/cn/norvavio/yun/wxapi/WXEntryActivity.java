/*
 * Activity with no members of its own; all behavior comes from BaseWXEntryActivity.
 */
package cn.norvavio.yun.wxapi;

import cn.norvavio.yun.sdk.login.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
