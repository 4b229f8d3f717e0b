/*
 * Robolectric tests for the example activity's dialog and message handling. They cover showing and
 * finding dialogs by tag, delivering dialog results to subscribers of the dialog source, a
 * ContextMenu subclass that receives only its own DChoose results, Snackbars timed on the main
 * looper's clock, and RateHelperImp counting activity starts. Each test drives time with idle, so
 * checks on dialogs and Snackbars are made only after posted work has run. The rate tests rely on
 * start counts carried across activity instances, so the order of restarts within a test decides
 * what is expected.
 */
package su.j2e.af.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.dialog.DChoose;
import su.j2e.af.dialog.DInfo;
import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.example.ExampleActivity;
import su.j2e.af.function.Consumer;
import su.j2e.af.widgets.ContextMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static su.j2e.af.example.Robo.click;
import static su.j2e.af.example.Robo.idle;
import static su.j2e.af.example.Robo.infoMessages;
import static su.j2e.af.example.Robo.start;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndMessagesTest {
    /**
     * The class name plus ".TAG_D_RATE". The rate test finds the helper's dialog with findDialog
     * under this tag, so it has to match the tag RateHelperImp shows it under.
     */
    private static final String TAG_D_RATE = RateHelperImp.class.getName() + ".TAG_D_RATE";

    /**
     * Subscribes a recording consumer to the activity's dialog source and returns the live list.
     * Results that arrive later, from clicks, show up in the returned reference. Call this before
     * the dialog is clicked, or the result is missed.
     */
    private static List<DialogEvent.BaseData> results(ExampleActivity activity) {
        final List<DialogEvent.BaseData> results = new ArrayList<>();
        activity.getDialogSrc().add(new Consumer<DialogEvent.BaseData>() {
            @Override
            public void accept(DialogEvent.BaseData data) {
                results.add(data);
            }
        });
        return results;
    }

    /**
     * Takes its title and second item from data[0], tags its events "menu" and records every click
     * passed to onMenuClick. The bundle carries data[0] under "item", so a result can be traced
     * back to the object the menu was shown for.
     */
    private static class TestMenu extends ContextMenu {
        final List<DChoose.Data> clicks = new ArrayList<>();

        TestMenu(DialogEvent.Source src) {
            super(src);
        }

        @Override
        protected String getTitle(Object[] data) {
            return "Menu of " + data[0];
        }

        @Override
        protected String getEventTag() {
            return "menu";
        }

        @Override
        protected String[] getMenuItems(Object[] data) {
            return new String[]{"Open", "Delete " + data[0]};
        }

        @Override
        protected Bundle getBundle(Object[] data) {
            Bundle bundle = new Bundle();
            bundle.putString("item", (String) data[0]);
            return bundle;
        }

        @Override
        protected void onMenuClick(DChoose.Data data) {
            clicks.add(data);
        }
    }

    @Test
    public void dialogsAreShownFoundAndHandTheirResults() {
        ExampleActivity activity = start();
        List<DialogEvent.BaseData> results = results(activity);
        DInfo dialog = new DInfo.Builder(activity).setMessage("Sure?")
                .setPositiveButton(android.R.string.ok).setNegativeButton(android.R.string.cancel)
                .setSrcTag("ask").build();
        // The fragment tag is "shown", while "ask" is only the src tag carried in the result data.
        activity.show(dialog, "shown");
        idle(0);
        assertTrue(activity.isDialogExist("shown"));
        assertTrue(activity.isDialogVisible("shown"));
        assertSame(dialog, activity.findDialog("shown"));
        // The src tag is not a fragment tag, so lookups by "ask" find nothing.
        assertFalse(activity.isDialogExist("ask"));
        assertNull(activity.findDialog("ask"));

        // A negative click yields exactly one result, with src "ask" and which BUTTON_NEGATIVE,
        // and the dialog is then removed.
        click(dialog, R.id.d_info_negative);
        assertEquals(1, results.size());
        assertEquals("ask", results.get(0).src);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, ((DInfo.Data) results.get(0)).which);
        assertFalse(activity.isDialogExist("shown"));

        activity.showInfoDialog("Plain text");
        activity.showInfoDialog(R.string.c_rate);
        // The greeting dialog the activity shows on start comes first, then the two added ones.
        // showInfoDialog takes either plain text or a string resource, and c_rate reads "Rate".
        assertEquals(Arrays.asList(ExampleActivity.GREETING, "Plain text", "Rate"), infoMessages(activity));
    }

    @Test
    public void contextMenuShowsItsItemsAndTakesOnlyItsOwnResults() {
        ExampleActivity activity = start();
        TestMenu menu = new TestMenu(activity);
        menu.show("note");
        idle(0);
        // The DChoose is found by scanning fragments rather than by tag. If several were present,
        // the last one would win.
        DChoose choose = null;
        for (android.support.v4.app.Fragment f : activity.getFragments())
            if (f instanceof DChoose)
                choose = (DChoose) f;
        assertEquals("Menu of note", ((TextView) choose.getView().findViewById(R.id.d_choose_title)).getText().toString());
        ListView list = choose.getView().findViewById(R.id.d_choose_items);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Delete note", list.getAdapter().getItem(1));

        // Position 1 is "Delete note", so the recorded data has which 1 and the bundle built by
        // getBundle.
        list.performItemClick(null, 1, 1);
        idle(0);
        assertEquals(1, menu.clicks.size());
        assertEquals(1, menu.clicks.get(0).which);
        assertEquals("note", menu.clicks.get(0).bundle.getString("item"));

        // A DInfo with no src tag sends its result through the same dialog source. The menu must
        // ignore it, so clicks stays at 1.
        DInfo info = new DInfo.Builder(activity).setMessage("Info").setPositiveButton(android.R.string.ok).build();
        activity.show(info);
        idle(0);
        click(info, R.id.d_info_positive);
        assertEquals(1, menu.clicks.size());
    }

    /**
     * The text of the Snackbar shown on the root, or null.
     */
    private static String snackbar(ExampleActivity activity) {
        // findViewById returns null when no Snackbar is attached, and the tests read that as
        // "nothing shown".
        View bar = activity.getRoot().findViewById(R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    @Test
    public void messagesShowSnackbarsForTheirDurations() {
        ExampleActivity activity = start();
        // The activity shows HELLO on start. idle(5000) lets it expire, so each later check sees
        // only the helper's newest bar.
        assertEquals(ExampleActivity.HELLO, snackbar(activity));
        idle(5000);
        MessageHelperImp messages = new MessageHelperImp(activity.getRoot());
        assertEquals("Rate", messages.getString(R.string.c_rate));

        // The short bar is still up at 1000 ms and gone by 2500 ms.
        messages.showShort("Short");
        idle(1000);
        assertEquals("Short", snackbar(activity));
        idle(1500);
        assertNull(snackbar(activity));

        // With the flag true, the bar is still up at 2500 ms and gone by 4000 ms.
        messages.show(R.string.c_rate, true);
        idle(2500);
        assertEquals("Rate", snackbar(activity));
        idle(1500);
        assertNull(snackbar(activity));

        // idle(3000) after the check lets this bar expire before the action bar below is shown.
        messages.showNoAppsFound();
        idle(100);
        assertEquals(activity.getString(R.string.c_no_apps_found), snackbar(activity));
        idle(3000);

        final int[] runs = {0};
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        // With the flag false, the bar is still up after 10000 ms. Clicking Undo runs the Runnable
        // exactly once and dismisses the bar within 1000 ms.
        messages.showAction("Deleted", "Undo", action, false);
        idle(10000);
        assertEquals("Deleted", snackbar(activity));
        TextView button = activity.getRoot().findViewById(R.id.snackbar_action);
        assertEquals("Undo", button.getText().toString());
        assertEquals(0, runs[0]);
        button.performClick();
        idle(1000);
        assertEquals(1, runs[0]);
        assertNull(snackbar(activity));

        // The resource overload without a flag expires on a timer: it is visible at 2500 ms and
        // gone by 4000 ms.
        messages.showAction(R.string.c_rate, R.string.d_rate_it_later, action);
        idle(2500);
        assertEquals("Rate", snackbar(activity));
        idle(1500);
        assertNull(snackbar(activity));
    }

    /**
     * Stops and starts the activity again: one start (event 1).
     */
    private static void restart(ActivityController<ExampleActivity> controller) {
        // pause, stop, restart, resume produces exactly one new start for RateHelperImp to count.
        // idle(0) then lets any dialog it shows be committed.
        controller.pause().stop().restart().resume();
        idle(0);
    }

    private static int rateDialogs(ExampleActivity activity) {
        // Counts info dialogs whose text is d_rate_it, so a second rate dialog stacked on the
        // first would count as 2.
        return Collections.frequency(infoMessages(activity), activity.getString(R.string.d_rate_it));
    }

    @Test
    public void rateHelperAsksAtTheThresholdUntilRated() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        final int[] rated = {0};
        // The helper is built after setup(), so the setup start is not counted; only the restarts
        // below are.
        RateHelperImp helper = new RateHelperImp(activity.getActivityEventSrc());
        helper.setStartCountBeforeAsk(2);
        helper.setRateFunc(new Runnable() {
            @Override
            public void run() {
                rated[0]++;
            }
        });
        Toolbar toolbar = new Toolbar(activity);
        helper.setCallback(new RateHelperImp.OpenRateDialogCallback(activity, toolbar));

        // With the threshold at 2, the first restart shows nothing and the second shows one
        // dialog. Two more restarts while it is open add no second one.
        restart(controller);
        assertEquals(0, rateDialogs(activity));
        restart(controller);
        assertEquals(1, rateDialogs(activity));
        restart(controller);
        restart(controller);
        assertEquals(1, rateDialogs(activity));
        // Neutral closes the dialog without rating, so counting goes on and two more starts ask
        // again.
        click(activity.<DInfo>findDialog(TAG_D_RATE), R.id.d_info_neutral);
        assertFalse(helper.isAlreadyRate());

        restart(controller);
        restart(controller);
        // Negative marks the app as rated without calling the rate function, and later starts stop
        // asking.
        click(activity.<DInfo>findDialog(TAG_D_RATE), R.id.d_info_negative);
        assertTrue(helper.isAlreadyRate());
        assertEquals(0, rated[0]);
        restart(controller);
        restart(controller);
        assertEquals(0, rateDialogs(activity));

        // Clearing the flag makes the helper ask again after two starts. Positive both marks the
        // app as rated and runs the rate function once.
        helper.setAlreadyRate(false);
        restart(controller);
        restart(controller);
        click(activity.<DInfo>findDialog(TAG_D_RATE), R.id.d_info_positive);
        assertTrue(helper.isAlreadyRate());
        assertEquals(1, rated[0]);

        helper.setAlreadyRate(false);
        // The callback adds a "Rate" item to the toolbar. Invoking it rates directly, with no
        // dialog, and raises the count to 2.
        assertEquals("Rate", toolbar.getMenu().getItem(0).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(helper.isAlreadyRate());
        assertEquals(2, rated[0]);

        try {
            // A callback built with a null toolbar and attached to a helper on a freshly started
            // activity must throw IllegalStateException.
            new RateHelperImp(start().getActivityEventSrc()).setCallback(new RateHelperImp.OpenRateDialogCallback(activity, null));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void rateCountsLiveInPreferences() {
        // The first helper counts one start, which is below the threshold of 2. The second
        // activity's helper, also restarted once, reaches 2 and asks exactly once. This proves the
        // count carried over from the first instance.
        helperCounting(Robolectric.buildActivity(ExampleActivity.class).setup(), new int[1]);
        ActivityController<ExampleActivity> next = Robolectric.buildActivity(ExampleActivity.class).setup();
        int[] asked = new int[1];
        helperCounting(next, asked);
        assertEquals(1, asked[0]);
    }

    /**
     * A helper asking at the second start on the activity, which is then restarted once.
     */
    private static void helperCounting(ActivityController<ExampleActivity> controller, final int[] asked) {
        // Threshold 2 with a callback that only counts onAskToRate calls; onCallbackAttached does
        // nothing.
        RateHelperImp helper = new RateHelperImp(controller.get().getActivityEventSrc());
        helper.setStartCountBeforeAsk(2);
        helper.setCallback(new RateHelper.Callback() {
            @Override
            public void onCallbackAttached(RateHelper rateHelper) {
            }

            @Override
            public void onAskToRate() {
                asked[0]++;
            }
        });
        restart(controller);
    }
}
