/*
 * Launches StartActivity under Robolectric with native graphics and follows one started activity
 * if it asked for one. It then prints the application class, the shown screen's class and every
 * visible, non-empty text, and saves a PNG of that screen's window. The PNG path is relative to
 * the directory the test runs in.
 */
package cn.norvavio.yun.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the application comes from the manifest (YunApp), StartActivity is
 * launched, and the screen it shows is printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup drives the activity through create, start and resume, so an activity it starts is
        // already recorded on its shadow.
        Activity shown = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only one hop is followed; a screen started by the next screen is not shown.
        if (next != null) {
            // StartActivity opens the next screen (the protocol screen on a first start).
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        print(root);
        // Uses the decor view's laid-out size; if it were never laid out its width would be 0 and
        // createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path: the target directory must exist under the working directory or the
        // stream cannot be opened.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped along with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their text is printed too; empty text is
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
