// Stand-in for SeparatedEditText (the boxed code input the cast module vendors; not served): a
// plain EditText; the code is typed and read as in any text field, without drawn boxes.
package com.sellelor.cast.ui.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SeparatedEditText extends EditText {
    public SeparatedEditText(Context context) {
        super(context);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
