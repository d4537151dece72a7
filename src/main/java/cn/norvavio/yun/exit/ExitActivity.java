/*
 * Activity that finishes itself inside onCreate, so it closes as soon as it is launched.
 */
package cn.norvavio.yun.exit;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
