/*
 * Builds a ChatInputView in a plain activity, types into its edit text and presses its send
 * button, watching the button's visibility and what the send listener receives.
 */
package cn.norvavio.yun.meetingsdk.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;

/** The chat input of the meeting screens: the send button comes with text, emoji stay out, a send hands over the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatInputViewTest {

    @Test
    public void typedTextIsSentTrimmedAndTheInputEmptied() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is created after this line, so it picks up the AppCompat theme from the
        // activity.
        screen.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ChatInputView input = new ChatInputView(screen);
        screen.setContentView(input);
        shadowOf(Looper.getMainLooper()).idle();   // laid out
        List<String> sent = new ArrayList<>();
        // success returns whether the text was added, which for an ArrayList is true; failed is
        // not expected in this flow.
        input.setClickSendListener(new BoolNotifyCallback<String>() {
            @Override public boolean success(String msg) { return sent.add(msg); }
            @Override public boolean failed(String msg) { return false; }
        });

        // Leading and trailing spaces, then an emoji: getText below gives back neither the spaces
        // nor the emoji.
        input.inputEditText.append("  see you at ten ");
        input.inputEditText.append("\uD83D\uDE00");   // an emoji
        shadowOf(Looper.getMainLooper()).idle();
        // Any text in the field makes the send button visible.
        assertEquals(View.VISIBLE, input.sendButton.getVisibility());
        assertEquals("see you at ten", input.getText());

        // The click hands the listener the same trimmed text, clears the field and hides the
        // button again because the input is now empty.
        input.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("see you at ten"), sent);
        assertEquals("", input.inputEditText.getText().toString());
        assertEquals(View.GONE, input.sendButton.getVisibility());
    }
}
