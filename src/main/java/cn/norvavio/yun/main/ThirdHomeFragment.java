/*
 * Fragment showing a page layout with back and join buttons, wired in onViewCreated. Back calls
 * close() on pageCallback, but only when that field is non-null. Join goes to a static handler
 * that does nothing.
 */
package cn.norvavio.yun.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingsdk.custom.ICustomPageCB;

public class ThirdHomeFragment extends Fragment {

    /**
     * Page callback used by the back button; while it is null, back taps have no effect.
     */
    private ICustomPageCB pageCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_third_home_page, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_back).setOnClickListener(this::onBackClick);
        view.findViewById(R.id.bt_join).setOnClickListener(ThirdHomeFragment::onJoinClick);
    }

    private static void onJoinClick(View view) {
        // no action on join
    }

    private void onBackClick(View v) {
        // notify meetingsdk
        if (pageCallback != null) {
            pageCallback.close();
        }
    }

}
