package pl.obdanex.m;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import apistub.ApiStub;
import app.repository.EventLog;
import app.repository.Repository;

/**
 * Base of the app's Robolectric tests: the stub API server runs, the clients point at it, and the
 * process-wide repositories and event log start empty.
 */
public abstract class AppTest {
    @Before
    public void startServer() {
        ApiStub.start();
        Repository.getRepository(0).reset();
        Repository.getRepository(1).reset();
        EventLog.getInstance().clear();
    }

    /**
     * Runs the main looper until the condition holds, while background tasks work.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts that the activity's window shows, action bar included, one a line.
     */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageButton) {
            text.append('[').append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
