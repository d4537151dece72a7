/*
 * Dialog fragment that inflates fragment_loading and shows an optional message in tv_content. The
 * message is read only in onViewCreated, so a value set after the view exists does not reach the
 * shown text. onStart turns off the background dim.
 */
package cn.norvavio.yun.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.R;

public class LoadingFragment extends DialogFragment {

	private String message;

	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loading, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart because the dialog window exists by then; a dimAmount of 0 leaves the
		// screen behind the dialog undimmed.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.dimAmount = 0f;
		window.setAttributes(attributes);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		// TextUtils.isEmpty treats null and an empty string alike, so either one hides the label
		// with GONE, which also frees its layout space.
		if (TextUtils.isEmpty(message)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(message);
		}
	}
}
