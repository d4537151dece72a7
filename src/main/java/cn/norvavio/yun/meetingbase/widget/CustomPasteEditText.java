package cn.norvavio.yun.meetingbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** One box of a PIN input; the pin view focuses and fills these boxes. */
public class CustomPasteEditText extends AppCompatEditText {
    public CustomPasteEditText(Context context) {
        super(context);
    }

    public CustomPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
