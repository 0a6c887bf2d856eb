/*
 * Drives the app from its launcher screen through up to five activity starts against a local stub
 * server, printing each screen's visible texts and saving the final screen as a PNG. Each hop
 * idles the main looper, then takes the next started intent from the application or, failing that,
 * from the current activity. It builds that activity from the intent's class name by reflection
 * and lets background replies settle before printing. The text walk is recursive, skips invisible
 * subtrees, and prints a text view's text, or its hint in brackets when the text is empty.
 */
package com.lorlanex.android.tiku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorlanex.android.tiku.activity.WelcomeActivity;
import com.lorlanex.stubserver.TikuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the stub server and the launcher activity, follows the app
 * to the screen it opens, prints that screen's visible texts and writes target/start.png.
 * Not part of the test run: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TikuServer server = AppTestSupport.startServer();
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(activity);
            // The cap of five hops ends the walk even if screens keep starting one another.
            for (int hop = 0; hop < 5; hop++) {
                // Three seconds of simulated time lets delayed starts, such as the splash screen's
                // timer, fire before the check.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    // Falls back to the current activity's own record when the start was not
                    // recorded on the application.
                    next = shadowOf(activity).getNextStartedActivity();
                }
                // A null intent means nothing new was started; an implicit intent has no component
                // to build, so the walk stops there too.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(cls, next).setup().get();
                // settle runs in real time rather than simulated time, so replies from the server
                // thread can reach the main looper before the texts are read.
                AppTestSupport.settle(2000);
                print(activity);
            }
            View decor = activity.getWindow().getDecorView();
            // With the qualifiers above, a full-screen decor is 720 by 1280 pixels, which is 360
            // by 640 dp at xhdpi's factor of 2; native graphics mode makes the drawing real.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopped in finally so a failed hop or screenshot still releases the server's port.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing beneath it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
