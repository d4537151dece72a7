/*
 * A debug screen for chat calls. The activity sets its layout and edge-to-edge display, calls
 * LogUtil.debug(false), then places a fragment in the container. That fragment builds an empty
 * full-size vertical layout and hands itself to StartChatCallUtil to add a test button.
 */
package cn.norvavio.yun.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.common.StartChatCallUtil;

public class ChatCallDebugActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_call_debug);
        SystemUiUtil.initEdgeToEdge(this);
        LogUtil.debug(false);
        // replace drops any fragment already in the container, including one restored after
        // recreation. commitAllowingStateLoss avoids the exception a plain commit throws once
        // state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_chat_call_container, new ChatCallTestFragment(), "chat_call_fragment")
                .commitAllowingStateLoss();
    }


    public static class ChatCallTestFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built in code rather than inflated; it fills the parent and stacks its children
            // vertically.
            LinearLayout fl = new LinearLayout(requireContext());
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.setOrientation(LinearLayout.VERTICAL);
            return fl;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // This runs after onCreateView has returned, so the helper receives a fragment whose
            // view already exists.
            StartChatCallUtil startChatCallUtil = new StartChatCallUtil(this);
            startChatCallUtil.addTestButton();
        }
    }
}
