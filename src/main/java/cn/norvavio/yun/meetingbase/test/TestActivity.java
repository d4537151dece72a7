/*
 * Bare activity that shows the shared loading layout and, in onCreate, keeps a reference to its
 * progress bar view.
 */
package cn.norvavio.yun.meetingbase.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.R;

public class TestActivity extends Activity {

    private View targetView;
    private String test;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingbase_loading_common_layout);
        // findViewById returns null if the layout has no view with this id.
        targetView = findViewById(R.id.loading_progressbar);
    }

}
