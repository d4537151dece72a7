/*
 * Click listener for a PinView. It moves focus to the first empty input box, or to the last box
 * when all are filled, then forwards the click to the pin view's pinClickListener.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.widget.EditText;

import cn.norvavio.yun.meetingbase.widget.CustomPasteEditText;

import java.util.ArrayList;
import java.util.Iterator;

public final class PinViewClickListener implements View.OnClickListener {
    public final PinView pinView;

    public PinViewClickListener(PinView pinView) {
        this.pinView = pinView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Iterator it = this.pinView.inputs.iterator();
        while (true) {
            if (!it.hasNext()) {
                // Reached only when no box is empty. With no boxes at all nothing gets focus, and
                // refreshState is not called on this path.
                if (this.pinView.inputs.size() > 0) {
                    ArrayList arrayList = this.pinView.inputs;
                    ((CustomPasteEditText) arrayList.get(arrayList.size() - 1)).requestFocus();
                    break;
                }
                break;
            } else {
                EditText editText = (EditText) it.next();
                // The first empty box wins. With boxes "1", "", "", focus goes to the second box,
                // refreshState runs and the loop stops.
                if (editText.length() == 0) {
                    editText.requestFocus();
                    this.pinView.refreshState();
                    break;
                }
            }
        }
        PinView pinView = this.pinView;
        // Called on every path, with the PinView itself as the argument rather than the view that
        // was clicked.
        if (pinView.pinClickListener != null) {
            pinView.pinClickListener.onClick(pinView);
        }
    }
}
