/*
 * Debug entry screen for the meeting SDK. onCreate wires buttons that open the meeting home, join
 * by meeting code, open the meeting tab, speech and chat-call screens, restart with a chosen
 * locale, and list projection meetings. Meeting launches made through KMeeting's start helper all
 * pass the shared static wpssid and the app's user agent. The home and join-by-code launches also
 * set the app ID as channel and a MeetingCallbackImpl. The projection flow fetches a meeting list
 * asynchronously, then shows a dialog with two rows per meeting, and a nested fragment hosts the
 * chat-call test button.
 */
package cn.norvavio.yun.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.common.StartChatCallUtil;
import cn.norvavio.yun.meetingsdk.custom.ICustomFeature;
import cn.norvavio.yun.meetingsdk.external.EnterMeetingData;
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionCallback;
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionListCallback;
import cn.norvavio.yun.meetingsdk.external.KMeetingProjectionMeetingItem;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;

import java.util.List;
import java.util.Locale;

public class TempActivity extends FragmentActivity {

    private static final String TAG = "TempActivity";

    /**
     * Static and shared by all instances, and both start as empty strings. wpssid is the session
     * value handed to each start-helper call below. url is only passed along as
     * startMeetingActivity's page argument.
     */
    public static String url = "";
    public static String wpssid = "";

    /**
     * Joins by code: the code goes into an EnterMeetingData, and the start helper is given
     * callback, context, wpssid, user agent and app ID before enterMeeting runs. Only the code's
     * length is logged, never the code itself.
     */
    private void enterMeetingByCode(@NonNull String accessCode) {
        LogUtil.d(TAG, "enterMeetingByCode | 调用会议码入会接口，会议码长度=" + accessCode.length());
        EnterMeetingData data = new EnterMeetingData();
        data.accessCode = accessCode;
        KMeeting.getInstance().getStartHelper()
                .setCallback(new MeetingCallbackImpl())
                .setContext(this)
                .setWpssid(wpssid)
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setChannel(YunHelper.AppInfo.getAppId())
                .setDebug(false)
                .enterMeeting(data);
    }

    /**
     * Maps a spinner position to a Locale in the same order as the label array in
     * initLanguageDebug. Position 0 and any value outside 1..18 fall to the default Simplified
     * Chinese; that includes -1, which a Spinner reports when nothing is selected. Example:
     * position 13 gives es-MX.
     */
    private Locale getLocaleByIndex(int index) {
        switch (index) {
            case 1:  return new Locale("zh", "TW");
            case 2:  return new Locale("zh", "HK");
            case 3:  return Locale.ENGLISH;
            case 4:  return Locale.JAPAN;
            case 5:  return new Locale("ko", "KR");
            case 6:  return new Locale("th", "TH");
            case 7:  return new Locale("vi", "VN");
            case 8:  return new Locale("ms", "MY");
            case 9:  return new Locale("id", "ID");
            case 10: return new Locale("fr", "FR");
            case 11: return new Locale("de", "DE");
            case 12: return new Locale("es", "ES");
            case 13: return new Locale("es", "MX");
            case 14: return new Locale("pt", "PT");
            case 15: return new Locale("pt", "BR");
            case 16: return new Locale("pl", "PL");
            case 17: return new Locale("ru", "RU");
            case 18: return new Locale("ar", "SA");
            default: return Locale.SIMPLIFIED_CHINESE;
        }
    }

    /**
     * Re-initialises the SDK with the chosen locale and the language value follow_sys, then opens
     * the meeting home. init runs first, so the start call happens only after the SDK has been
     * handed this config.
     */
    private void startMeetingWithLanguage(Locale locale) {
        Log.d(TAG, "startMeetingWithLanguage | locale = "
                + (locale == null ? "null" : locale.getLanguage() + "-" + locale.getCountry()));
        KMeetingInitConfig config = new KMeetingInitConfig();
        config.locale = locale;
        config.language = "follow_sys";
        KMeeting.getInstance().init(this, "", "", config, null);
        startMeetingActivity(this, wpssid, url);
    }

    private void initLanguageDebug() {
        Spinner spinner = findViewById(R.id.sp_language);
        // Display labels only; their order must match the cases of getLocaleByIndex, because the
        // selected position, not the text, is what gets mapped.
        String[] languages = new String[]{
                "中文 (zh-CN)",
                "台湾繁体 (zh-TW)",
                "香港繁体 (zh-HK)",
                "English (en-US)",
                "日本語 (ja-JP)",
                "한국어 (ko-KR)",
                "ภาษาไทย (th-TH)",
                "Tiếng Việt (vi-VN)",
                "Bahasa Melayu (ms-MY)",
                "Bahasa Indonesia (id-ID)",
                "Français (fr-FR)",
                "Deutsch (de-DE)",
                "Español (es-ES)",
                "Español MX (es-MX)",
                "Português (pt-PT)",
                "Português BR (pt-BR)",
                "Polski (pl-PL)",
                "Русский (ru-RU)",
                "العربية (ar-SA)"
        };
        spinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, languages));
        // The spinner position is read when the button is clicked, not when the listener is
        // created, so the current selection is always used.
        findViewById(R.id.bt_start_with_lang).setOnClickListener(
                v -> startMeetingWithLanguage(getLocaleByIndex(spinner.getSelectedItemPosition())));
    }

    /**
     * Registers the SDK's custom-feature hook; both send methods only log the message and return
     * false.
     */
    private void initCustomFeature() {
        KMeeting.getInstance().setCustomFeature(new ICustomFeature() {
            @Override
            public boolean sendByChat(FragmentActivity activity, String s) {
                Log.d(TAG, "sendByChat | msg = " + s);
                return false;
            }

            @Override
            public boolean sendByEmail(FragmentActivity activity, String s) {
                Log.d(TAG, "sendByEmail | msg = " + s);
                return false;
            }
        });
    }

    /**
     * 打开会议主页
     */
    private void openMeetingHome() {
        // 已在会议中时直接回到会议页面
        if (KMeeting.getInstance().isInMeeting()) {
            // Reopens the running MeetingActivity with the NOTIFY_BAR_JUMP intent type instead of
            // going through the start helper again.
            Intent intent = new Intent(this, MeetingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
            startActivity(intent);
        } else {
            startMeetingActivity(this, wpssid, url);
        }
    }

    /**
     * 拉起会议界面
     *
     * @param context  上下文
     * @param wpssid   WPS SID
     * @param pageUrl  未使用
     */
    private void startMeetingActivity(Context context, String wpssid, String pageUrl) {
        // Switches SDK logging off before each launch. The helper chain sets every value before
        // startMeeting is called; the wpssid argument, not the static field, is what gets passed.
        LogUtil.debug(false);
        KMeeting.getInstance().getStartHelper()
                .setCallback(new MeetingCallbackImpl())
                .setContext(context)
                .setWpssid(wpssid)
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setChannel(YunHelper.AppInfo.getAppId())
                .setDebug(false)
                .startMeeting();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // Edge-to-edge and log settings are applied right after the layout is set, before any
        // button can start a meeting.
        SystemUiUtil.initEdgeToEdge(this);
        LogUtil.debug(false);

        // The custom feature is registered before any launch button is wired, so it is in place
        // for every meeting started from this screen.
        initCustomFeature();

        findViewById(R.id.bt_enter_meeting).setOnClickListener(v -> {
            openMeetingHome();
        });

        EditText etMeetingCode = findViewById(R.id.et_meeting_code);
        findViewById(R.id.bt_enter_meeting_by_code).setOnClickListener(v -> {
            // The input is trimmed, so a code of only spaces becomes empty. It is then rejected
            // with an inline error and focus, without contacting the SDK.
            String code = etMeetingCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                etMeetingCode.setError("请输入会议码");
                etMeetingCode.requestFocus();
                return;
            }
            enterMeetingByCode(code);
        });

        findViewById(R.id.bt_meeting_tab).setOnClickListener(
                v -> startActivity(new Intent(TempActivity.this, MeetingTabActivity.class)));

        findViewById(R.id.bt_speech).setOnClickListener(v -> {
            Intent intent = new Intent(this, MeetingSpeechActivity.class);
            intent.putExtra("MeetingIntentType_action", "START_RECORD_AUTO_MINI");
            startActivity(intent);
        });

        findViewById(R.id.bt_chat_call).setOnClickListener(this::onChatCallClick);
        findViewById(R.id.bt_whiteboard_test).setOnClickListener(this::onBoardTestClick);

        initLanguageDebug();
    }

    private void onChatCallClick(View v) {
        startActivity(new Intent(TempActivity.this, ChatCallDebugActivity.class));
    }

    private void onBoardTestClick(View v) {
        showProjectionMeetingList();
    }

    /**
     * Asks the SDK for projection-capable meetings asynchronously. Errors and an empty list only
     * produce debug toasts, so showProjectionDialog is reached only with at least one item.
     */
    private void showProjectionMeetingList() {
        KMeeting.getInstance().getProjectionMeetingList(new IKMeetingProjectionListCallback() {
            @Override
            public void onError(int code, @NonNull String msg) {
                ToastUtil.showToastDebug("getProjectionMeetingList onError: " + msg);
            }

            @Override
            public void onSuccess(@NonNull List<KMeetingProjectionMeetingItem> list) {
                if (list.isEmpty()) {
                    ToastUtil.showToastDebug("getProjectionMeetingList onSuccess: list is empty");
                    return;
                }

                showProjectionDialog(list);
            }
        });
    }

    /**
     * Builds two rows per meeting: row 2i is the cast entry and row 2i+1 the whiteboard entry for
     * meeting i, each enabled by its item flag. Example: 3 meetings give 6 rows, and row 5 means
     * meeting 2, whiteboard.
     */
    private void showProjectionDialog(@NonNull List<KMeetingProjectionMeetingItem> list) {
        // 构建选项列表：每个会议显示两条，带 [cast]/[whiteboard] 标记区分投屏和白板
        String[] options = new String[list.size() * 2];
        boolean[] enabled = new boolean[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            KMeetingProjectionMeetingItem item = list.get(i);
            String theme = item.meetingTheme;
            options[i * 2] = "\uD83D\uDCFA  " + theme + "  [cast]";
            options[i * 2 + 1] = "\uD83D\uDCDD  " + theme + "  [whiteboard]";
            enabled[i * 2] = item.isSupportProjection;
            enabled[i * 2 + 1] = item.isSupportWhiteBoard;
        }

        // isEnabled keeps disabled rows from being clickable and getView greys their text. Both
        // read the same enabled array, so a row's look and behaviour always agree.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, options) {
            @Override
            public boolean isEnabled(int position) {
                return enabled[position];
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setEnabled(enabled[position]);
                TextView tv = (TextView) view;
                // Opaque ARGB colours: the first is for enabled rows, the second for disabled
                // ones.
                tv.setTextColor(enabled[position] ? 0xFF1A1A1A : 0xFFCCCCCC);
                return view;
            }
        };

        // One callback is shared by both start paths and reports the outcome as a short toast.
        IKMeetingProjectionCallback cb = new IKMeetingProjectionCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(TempActivity.this, "Projection onSuccess", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                Toast.makeText(TempActivity.this, "Projection onError: " + msg, Toast.LENGTH_SHORT).show();
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setAdapter(adapter, (d, which) -> {
                    // Maps the clicked row back to its meeting: which/2 picks the item, an odd row
                    // starts the whiteboard and an even row the cast. Example: row 2 gives meeting
                    // 1, cast.
                    int meetingIndex = which / 2;
                    boolean isWhiteboard = (which % 2 == 1);
                    KMeetingProjectionMeetingItem cur = list.get(meetingIndex);
                    if (isWhiteboard) {
                        KMeeting.getInstance().getStartHelper()
                                .setContext(this)
                                .setWpssid(wpssid)
                                .setUa(YunHelper.AppInfo.getUserAgent())
                                .startWhiteboardMeeting(cur, cb);
                    } else {
                        KMeeting.getInstance().getStartHelper()
                                .setContext(this)
                                .setWpssid(wpssid)
                                .setUa(YunHelper.AppInfo.getUserAgent())
                                .startProjectionMeeting(cur, cb);
                    }
                })
                .setNegativeButton("cancel", null)
                .create();
        // The list's item listener is replaced only after show(), so the replacement overrides the
        // one the builder installed.
        dialog.show();

        // 过滤不可用项：替换默认点击回调，禁用项直接不响应
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            // A disabled row is ignored and the dialog stays open. For enabled rows the dialog is
            // dismissed here, since this replacement listener, not the builder's, now handles
            // selection.
            if (!enabled[position]) return;
            dialog.dismiss();
            int meetingIndex = position / 2;
            boolean isWhiteboard = (position % 2 == 1);
            KMeetingProjectionMeetingItem cur = list.get(meetingIndex);
            if (isWhiteboard) {
                KMeeting.getInstance().getStartHelper()
                        .setContext(this)
                        .setWpssid(wpssid)
                        .setUa(YunHelper.AppInfo.getUserAgent())
                        .startWhiteboardMeeting(cur, cb);
            } else {
                KMeeting.getInstance().getStartHelper()
                        .setContext(this)
                        .setWpssid(wpssid)
                        .setUa(YunHelper.AppInfo.getUserAgent())
                        .startProjectionMeeting(cur, cb);
            }
        });
    }

    /**
     * Test fragment whose view is an empty vertical LinearLayout filling its parent. Once that
     * view exists, onViewCreated passes the fragment to StartChatCallUtil to add its test button.
     */
    public static class ChatCallTestFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(requireContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            return layout;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            new StartChatCallUtil(this).addTestButton();
        }
    }
}
