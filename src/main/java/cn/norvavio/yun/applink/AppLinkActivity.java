/*
 * Entry activity for deep links: it reads the incoming URI, works out whether it opens a meeting,
 * a calendar-style "rili" link, a file or just the app, and starts the matching screen. Web links
 * are routed by host and path, while custom-scheme links are routed by their last path segment and
 * logged through EventTracker first. Every route into MainActivity is wrapped in a Runnable and
 * sent through startMainActivity, which shows ProtocolActivity first when the user has not agreed
 * yet and runs the Runnable only after an OK result. The activity finishes at the end of onCreate
 * unless it is waiting for that protocol result, in which case onActivityResult finishes it.
 */
package cn.norvavio.yun.applink;

import app.logging.Logger2;
import app.util.EventTracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.bean.Const;
import cn.norvavio.yun.main.MainActivity;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.protocol.ProtocolActivity;
import cn.norvavio.yun.start.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class AppLinkActivity extends BaseActivity {

    private static final String TAG = "AppLinkActivity";

    /**
     * The launch deferred until the protocol check passes; each route sets it once, just before
     * calling startMainActivity.
     */
    private Runnable startMainRunnable;
    /**
     * Set when ProtocolActivity was opened, so the finally block in onCreate keeps this activity
     * alive to receive the result.
     */
    private boolean isEnterProtocol = false;
    private static final int REQUEST_CODE_PROTOCOL = 100;

    /**
     * Needs at least two path segments; the last one is the token and the b-code is read from the
     * whole link. With fewer segments nothing is launched and the activity just finishes.
     */
    private void handlerRiliLink(Uri link) {
        if (link != null && link.getPathSegments() != null && link.getPathSegments().size() > 1) {
            String token = link.getLastPathSegment();
            Logger2.log(TAG, "handlerRiliLink --> token = " + token);
            intentMainWithRili(token == null ? "" : token, MeetingUrlUtil.INSTANCE.getBCode(link));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri uri = getIntent().getData();
            if (uri == null) {
                Log.i(TAG, "onCreate --> data is null return");
                return;
            }
            Log.i(TAG, "onCreate --> data = " + (uri == null ? "null" : uri.toString()));
            // For custom-scheme links this segment is the action name; an empty one ends onCreate
            // with nothing started.
            String type = uri.getLastPathSegment();
            Log.i(TAG, "onCreate --> type = " + type);
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Set for every non-empty link before routing, so MainActivity and others can tell the
            // app was entered from a link.
            Const.IS_LINK_ENTER = true;
            if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
                String mid = "";
                // On this host, paths starting with "/meeting/rili" go to rili handling, other
                // "/meeting" paths carry the meeting id as their last segment, and any other path
                // finishes without opening anything.
                if (uri.getHost().equals("www.kdocs.cn")) {
                    if (uri.getEncodedPath() != null && uri.getEncodedPath().startsWith("/meeting/rili")) {
                        Logger2.log(TAG, "onCreate --> www.kdocs.cn enter rili");
                        handlerRiliLink(uri);
                        return;
                    } else if (uri.getEncodedPath().startsWith("/meeting")) {
                        if (uri.getPathSegments().size() > 1) {
                            mid = uri.getLastPathSegment();
                        }
                    } else {
                        return;
                    }
                } else if (uri.getHost() != null && uri.getHost().equals("meeting.kdocs.cn") && uri.getEncodedPath() != null && uri.getEncodedPath().startsWith("/meeting/rili")) {
                    Logger2.log(TAG, "onCreate --> meeting.kdocs.cn enter rili");
                    handlerRiliLink(uri);
                    return;
                } else {
                    // Any other web host must pass the meeting id as the "mid" query parameter.
                    mid = uri.getQueryParameter("mid");
                }
                // Without a meeting id the app opens at StartActivity, which skips the protocol
                // check; otherwise the meeting URL is built from the id.
                if (TextUtils.isEmpty(mid)) {
                    intentStart();
                } else {
                    intentMainWithMeeting(YunHelper.toMeetingUrl(mid), mid);
                }
                return;
            }

            // Only custom-scheme links reach this tracking call; the "from" value may be null when
            // the parameter is absent.
            sendDW(type, uri.getQueryParameter("from"));

            switch (type) {
                case "openfile":
                    String mFileId = uri.getQueryParameter("fileid");
                    String mSId = uri.getQueryParameter("sid");
                    String mName = uri.getQueryParameter("fname");

                    // With neither id the switch breaks, nothing is launched and the activity
                    // finishes.
                    if (TextUtils.isEmpty(mFileId) && TextUtils.isEmpty(mSId)) {
                        break;
                    }
                    // A file id wins over a share id when both are present.
                    String url = TextUtils.isEmpty(mFileId) ? YunHelper.linkUrl(mSId) : YunHelper.viewPageUrl(mFileId);

                    // The web type is derived from the file name parameter and passed to
                    // MainActivity as the "webtype" extra.
                    int webType= AppConfig.UrlTypeResolver.classify(mName);
                    intentMain(url,webType);
                    break;
                case "openmeeting":
                    String mid = uri.getQueryParameter("mid");
                    if (TextUtils.isEmpty(mid)) {
                        break;
                    }
                    String meeting = YunHelper.toMeetingUrl(mid);
                    intentMainWithMeeting(meeting, mid);
                    break;
                default:
                    intentMain();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during routing falls back to plain MainActivity, still behind the
            // protocol check.
            intentMain();
        } finally {
            // Runs after every return above as well, so each path that did not open
            // ProtocolActivity ends here.
            if (!isEnterProtocol) {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each intentMain variant builds the launch as a Runnable so it can be replayed after the
     * protocol screen; they differ only in the data and extras put on the intent.
     */
    private void intentMain() {
        startMainRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AppLinkActivity.this, MainActivity.class));
            }
        };
        startMainActivity();
    }

    private void intentMain(final String link, final int webType) {
        startMainRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppLinkActivity.this, MainActivity.class);
                intent.setData(Uri.parse(link));
                intent.putExtra("webtype",webType);
                startActivity(intent);
            }
        };
        startMainActivity();
    }

    private void intentMainWithMeeting(final String link, final String meetingId) {
        startMainRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppLinkActivity.this, MainActivity.class);
                intent.setData(Uri.parse(link));
                intent.putExtra("meetingID", meetingId);
                startActivity(intent);
            }
        };
        startMainActivity();
    }

    private void intentMainWithRili(final String token, final String bcode) {
        startMainRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppLinkActivity.this, MainActivity.class);
                intent.putExtra("meetingFrom", "rili");
                intent.putExtra("meetingToken", token);
                intent.putExtra("meetingBCode", bcode);
                startActivity(intent);
            }
        };
        startMainActivity();
    }

    /**
     * Started directly, not through startMainRunnable, so it is never held back for the protocol.
     */
    private void intentStart() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    private void sendDW(String type, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("from", from);
        EventTracker.trackEventWithStringParams("app_link", map);
    }

    /**
     * If the protocol is not agreed, opens ProtocolActivity for a result and defers the launch;
     * otherwise runs it at once.
     */
    private void startMainActivity() {
        boolean isAgree = YunHelper.ProtocolPrefs.isProtocolAgreed();
        if (!isAgree) {
            isEnterProtocol = true;
            startActivityForResult(new Intent(AppLinkActivity.this, ProtocolActivity.class), REQUEST_CODE_PROTOCOL);
        } else if (startMainRunnable != null) {
            startMainRunnable.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult | requestCode = " + requestCode);
        // Only the protocol request is handled; an OK result replays the deferred launch, and the
        // activity finishes whatever the result.
        if (requestCode == REQUEST_CODE_PROTOCOL) {
            if (resultCode == Activity.RESULT_OK) {
                if (startMainRunnable != null) {
                    Log.d(TAG, "onActivityResult | startMainRunnable run");
                    startMainRunnable.run();
                }
                finish();
            } else {
                finish();
            }
        }
    }
}
