/*
 * Handles requests arriving from WeChat. Only requests of type 4 are handled; they are cast to
 * ShowMessageFromWX.Req and their extra text is read as key=value pairs joined by '&'. When action
 * is joinMeeting and accessCode is non-empty, MainActivity is opened on the meeting URL built from
 * that code. Any other request, or a message lacking either key, starts nothing.
 */
package cn.norvavio.meeting.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.main.MainActivity;
import cn.norvavio.yun.sdk.login.BaseWXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends BaseWXEntryActivity {
    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == 4) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;

            String msg = req.message.messageExt;

            Map<String, String> params = new HashMap<>();
            if(!TextUtils.isEmpty(msg)) {
                String[] msgArray = msg.split("&");
                for (String item :msgArray) {
                    // A pair with more than one '=' (a=b=c gives three parts) or none at all is
                    // skipped, and a repeated key keeps its last value.
                    String[] itemArray = item.split("=");
                    if(itemArray != null && itemArray.length == 2) {
                        params.put(itemArray[0], itemArray[1]);
                    }
                }
            }
            String accessCode = params.get("accessCode");
            String action = params.get("action");
            // The action must equal joinMeeting exactly; a value differing only in letter case
            // does not match.
            if(!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(action) && action.equals("joinMeeting")){
                String url = YunHelper.toMeetingUrl(accessCode);

                Intent intent = new Intent(this, MainActivity.class);
                intent.setData(Uri.parse(url));
                intent.putExtra("meetingID", accessCode);
                startActivity(intent);
            }
        }
    }
}
