/*
 * Test helpers that start the example activity through Robolectric's full lifecycle setup, move
 * the main looper's clock forward, click views inside dialogs and read the messages of info
 * dialogs. click and infoMessages both run idle(0) first. That way, work already posted to the
 * main looper, such as fragment commits and click results, has run before callers look at
 * fragments or collected results.
 */
package su.j2e.af.example;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.base.AbsAfActivity;
import su.j2e.af.dialog.DInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the started example activity and what its dialogs show.
 */
public class Robo {
    public static ExampleActivity start() {
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    public static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward by the given span and runs every
        // task that falls due. With 0, only tasks that are already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks a view of a dialog and lets what it posts run.
     */
    public static void click(DialogFragment dialog, int viewId) {
        // The dialog's view is looked up at click time, so the dialog must already be committed
        // and shown.
        dialog.getView().findViewById(viewId).performClick();
        idle(0);
    }

    /**
     * The messages of the DInfo dialogs that the activity holds.
     */
    public static List<String> infoMessages(AbsAfActivity activity) {
        idle(0);
        List<String> messages = new ArrayList<>();
        // Messages follow the order in which getFragments returns the fragments, and every DInfo
        // found must have its view created.
        for (Fragment f : activity.getFragments())
            if (f instanceof DInfo)
                messages.add(((TextView) f.getView().findViewById(R.id.d_info_message)).getText().toString());
        return messages;
    }
}
