/*
 * Robolectric tests that drive ExampleActivity and a recording fragment through real lifecycles.
 * They pin down what the base activity and fragment promise: the order of events, how back presses
 * are resolved, and when permission results arrive. They also cover how IntentHelperImp routes
 * starts and results, message dispatch to fragments, saved state across recreation, restart and
 * purchase flows, and screen queries. Each test builds its own activity, through start or through
 * an ActivityController when it must step the lifecycle by hand. Fragments are added with
 * commitNow, so their callbacks have run before the assertions.
 */
package su.j2e.af.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.example.ExampleActivity;
import su.j2e.af.function.Consumer;
import su.j2e.af.function.VoidPredicate;
import su.j2e.af.system.intent.IntentHelperImp;
import su.j2e.af.system.intent.IntentListener;
import su.j2e.af.system.perm.PermsHelper;
import su.j2e.afcommon.IntEventConsumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static su.j2e.af.example.Robo.infoMessages;
import static su.j2e.af.example.Robo.start;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * A plain AbsAfFragment with a view, recording what reaches it.
     */
    public static class TestFragment extends AbsAfFragment {
        /**
         * Each message or permission result is appended as text, so a test can compare it with a
         * plain list of strings.
         */
        final List<String> messages = new ArrayList<>();
        /**
         * This is what onBackPressed returns. True means the fragment took the back press and the
         * activity does not finish.
         */
        boolean consumeBack;
        /**
         * Set by the fragment's Statable when a saved state is restored, and left null on a fresh
         * start.
         */
        String restored;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered after super.onCreate on every creation. The recreation test expects the
            // value saved here to come back through restoreState in the new instance.
            add(new Statable() {
                @Override
                public void saveState(Bundle outState) {
                    outState.putString("fragment", "fragment state");
                }

                @Override
                public void restoreState(Bundle savedState) {
                    restored = savedState.getString("fragment");
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough, because the tests need the fragment to have a view but never
            // look into it.
            return new View(getContext());
        }

        @Override
        public void onMessage(int code, Object data) {
            messages.add(code + ":" + data);
        }

        @Override
        public boolean onBackPressed() {
            return consumeBack;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the first grant is recorded, so a result must carry at least one. The
            // permission test passes a single grant of 0.
            messages.add("perms " + requestCode + ":" + grantResults[0]);
        }
    }

    /**
     * commitNow runs the transaction at once, so when this returns the fragment has gone through
     * its creation callbacks.
     */
    private static <T extends Fragment> T addFragment(AbsAfActivity activity, T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Records each event and its extras at the same index, so extras.get(i) belongs to
     * events.get(i).
     */
    private static IntEventConsumer recorder(final List<Integer> events, final List<Object[]> extras) {
        return new IntEventConsumer() {
            @Override
            public void accept(int event, Object... extData) {
                events.add(event);
                extras.add(extData);
            }
        };
    }

    @Test
    public void activityEventsFollowTheLifecycle() {
        // The consumer is added before setup so that every event from onCreate onward is caught.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);
        List<Integer> events = new ArrayList<>();
        List<Object[]> extras = new ArrayList<>();
        controller.get().getActivityEventSrc().add(recorder(events, extras));

        controller.setup();
        // setup takes the activity from creation to resume, which the base activity is expected to
        // report as these four codes in this order.
        assertEquals(Arrays.asList(0, 1, 101, 2), events);
        Configuration config = new Configuration();
        controller.get().onConfigurationChanged(config);
        // The config change is the fifth event recorded, at index 4, and its first extra is the
        // very Configuration passed in.
        assertSame(config, extras.get(4)[0]);
        controller.pause().stop().destroy();
        // In the final list, the 100 at index 4 is the config change event. Pause, stop and
        // destroy add the last three codes.
        assertEquals(Arrays.asList(0, 1, 101, 2, 100, 3, 4, 5), events);
    }

    @Test
    public void backPressGoesToInterruptersThenFragmentsThenDefault() {
        // A one-element array lets the anonymous predicate read a value that the test changes
        // later.
        final boolean[] interrupt = {true};
        ExampleActivity activity = start();
        activity.getBackInterrupters().add(new VoidPredicate() {
            @Override
            public boolean test() {
                return interrupt[0];
            }
        });
        TestFragment fragment = addFragment(activity, new TestFragment());
        fragment.consumeBack = true;

        // On the first press the interrupter returns true, so the press stops there even though
        // the fragment would also consume it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        interrupt[0] = false;
        // The interrupter now lets the press through, so the fragment gets it and consumes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        fragment.consumeBack = false;
        // Nothing consumes this press, so the default handling finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ExampleActivity other = start();
        other.getBackInterrupters().add(new VoidPredicate() {
            @Override
            public boolean test() {
                return true;
            }
        });
        // back() is expected to finish even though this interrupter always returns true, so it
        // does not go through the interrupters.
        other.back();
        assertTrue(other.isFinishing());
    }

    @Test
    public void permissionResultReachesListenersOnceAtTheNextResume() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        final List<Object[]> results = new ArrayList<>();
        controller.get().addRawPermsListener(new PermsHelper.RawPermsListener() {
            @Override
            public void onRawPermsResult(int requestCode, String[] permissions, int[] grantResults) {
                results.add(new Object[]{requestCode, permissions, grantResults});
            }
        });
        String[] permissions = {"android.permission.CAMERA"};
        int[] grants = {0};
        // A result that arrives while the activity is resumed is held rather than handed on at
        // once.
        controller.get().onRequestPermissionsResult(7, permissions, grants);
        assertTrue(results.isEmpty());

        // The held result is handed over at the next resume, with code 7 and the very same arrays.
        controller.pause().resume();
        assertEquals(1, results.size());
        assertArrayEquals(new Object[]{7, permissions, grants}, results.get(0));
        // A further resume hands nothing, so the result is cleared once it has been delivered.
        controller.pause().resume();
        assertEquals(1, results.size());

        TestFragment fragment = addFragment(controller.get(), new TestFragment());
        fragment.requestPermissions(permissions, 9);
        // Passes back the code the activity itself recorded for the fragment's request. The
        // fragment then receives its own code 9 and grant 0 without waiting for a resume.
        controller.get().onRequestPermissionsResult(shadowOf(controller.get()).getLastRequestedPermission().requestCode, permissions, grants);
        assertEquals(Arrays.asList("perms 9:0"), fragment.messages);
    }

    @Test
    public void intentHelperStartsResolvesAndHandsResults() {
        ExampleActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        final List<String> calls = new ArrayList<>();
        // The listener records each callback as text, so the final list shows both the order of
        // the calls and their arguments.
        IntentHelperImp helper = new IntentHelperImp(activity);
        helper.addListener(new IntentListener() {
            @Override
            public void onCantResolveActivity(int requestCode) {
                calls.add("cant " + requestCode);
            }

            @Override
            public void onIntentResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode + " " + resultCode);
            }

            @Override
            public void onIntentResultOk(int requestCode, Intent data) {
                calls.add("ok " + requestCode + " " + data.getAction());
            }
        });
        Intent intent = new Intent(activity, ExampleActivity.class);
        // Registers ExampleActivity with the shadow package manager so the explicit intent
        // resolves. The NO_SUCH_ACTION intents below match nothing.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, ExampleActivity.class));

        final boolean[] ran = {false};
        // When the intent can't be resolved and a Runnable is given, the Runnable runs and no
        // listener is told, so calls stays empty.
        helper.start(new Intent("su.j2e.af.NO_SUCH_ACTION"), 2, false, new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        assertTrue(ran[0]);
        assertTrue(calls.isEmpty());
        // Without a Runnable, the listener gets onCantResolveActivity with code 3 and nothing is
        // started.
        helper.start(new Intent("su.j2e.af.NO_SUCH_ACTION"), 3, true);
        assertNull(shadow.getNextStartedActivity());

        // With false the intent is started as a plain activity. With true it is started for a
        // result with the given code.
        helper.start(intent, 1, false);
        assertSame(intent, shadow.getNextStartedActivity());
        helper.start(intent, 5, true);
        assertEquals(5, shadow.getNextStartedActivityForResult().requestCode);

        // All three results match request code 5. RESULT_OK is -1 and RESULT_CANCELED is 0. OK
        // with data gives result then ok, OK with null data gives only result, and CANCELED gives
        // only result.
        shadow.receiveResult(intent, Activity.RESULT_OK, new Intent("data"));
        shadow.receiveResult(intent, Activity.RESULT_OK, null);
        shadow.receiveResult(intent, Activity.RESULT_CANCELED, new Intent("data"));
        assertEquals(Arrays.asList("cant 3", "result 5 -1", "ok 5 data", "result 5 -1", "result 5 0"), calls);
    }

    @Test
    public void messagesAndQueriesReachFragments() {
        ExampleActivity activity = start();
        TestFragment first = addFragment(activity, new TestFragment());
        TestFragment second = addFragment(activity, new TestFragment());

        // The message reaches every fragment, and each fragment gets it once.
        activity.dispatchMessage(3, "hi");
        assertEquals(Arrays.asList("3:hi"), first.messages);
        assertEquals(Arrays.asList("3:hi"), second.messages);

        final List<Object> visited = new ArrayList<>();
        // Only fragments of the given class are visited, in the order they were added.
        activity.forEachFragment(TestFragment.class, new Consumer<TestFragment>() {
            @Override
            public void accept(TestFragment f) {
                visited.add(f);
            }
        });
        assertEquals(Arrays.<Object>asList(first, second), visited);
        // The count is three although only two TestFragments were added, so getFragments also
        // counts a fragment the test did not add, which forEachFragment skipped by class.
        assertEquals(3, activity.getFragments().size());

        activity.removeAllFragments();
        // Runs pending transactions so the removal has taken effect before the check.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragments().isEmpty());
    }

    @Test
    public void statablesSaveAndRestoreAcrossRecreation() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        // Added after setup, so this Statable takes part only in saving.
        controller.get().add(new Statable() {
            @Override
            public void saveState(Bundle outState) {
                outState.putString("activity", "activity state");
            }

            @Override
            public void restoreState(Bundle savedState) {
            }
        });
        addFragment(controller.get(), new TestFragment());
        Bundle saved = new Bundle();
        // Saving happens between pause and stop, and the saved bundle then holds both the
        // statable's entry and the state needed to recreate the fragment.
        controller.pause().saveInstanceState(saved).stop();

        // A fresh controller stands in the recreated activity's place. Its Statable is added
        // before setup(saved) so it is registered when creation restores state.
        ActivityController<ExampleActivity> next = Robolectric.buildActivity(ExampleActivity.class);
        final Bundle[] restored = {null};
        next.get().add(new Statable() {
            @Override
            public void saveState(Bundle outState) {
            }

            @Override
            public void restoreState(Bundle savedState) {
                restored[0] = savedState;
            }
        });
        next.setup(saved);
        // The bundle handed to restoreState carries what the previous instance's statable wrote.
        assertEquals("activity state", restored[0].getString("activity"));
        final List<String> fragmentStates = new ArrayList<>();
        next.get().forEachFragment(TestFragment.class, new Consumer<TestFragment>() {
            @Override
            public void accept(TestFragment f) {
                // The fragment is recreated by the fragment manager, and its statable, registered
                // again in onCreate, gets back the saved string.
                fragmentStates.add(f.restored);
            }
        });
        assertEquals(Arrays.asList("fragment state"), fragmentStates);
    }

    @Test
    public void restartAndPurchaseCongratulations() {
        ExampleActivity activity = start();
        Intent intent = activity.getIntent();
        // restart is expected to finish the activity and to start again the same Intent object it
        // was started with.
        activity.restart();
        assertTrue(activity.isFinishing());
        assertSame(intent, shadowOf(activity).getNextStartedActivity());

        ExampleActivity buyer = start();
        // The intent started here carries what makes the next instance thank the user. The
        // finishing activity itself does not show the thanks.
        buyer.finishWithPurchaseCongratulations();
        assertTrue(buyer.isFinishing());
        Intent again = shadowOf(buyer).getNextStartedActivity();
        String thanks = buyer.getString(R.string.c_thank_you_for_purchase);
        assertFalse(infoMessages(buyer).contains(thanks));

        // An activity started with that intent shows the greeting and then the thanks.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, again).setup();
        assertEquals(Arrays.asList(ExampleActivity.GREETING, thanks), infoMessages(controller.get()));
        // After a pause and resume the list is unchanged, so the thanks appears once, not on every
        // resume.
        controller.pause().resume();
        assertEquals(Arrays.asList(ExampleActivity.GREETING, thanks), infoMessages(controller.get()));
    }

    @Test
    public void screenQueries() {
        ExampleActivity activity = start();
        // getRoot is the android.R.id.content view, which is also where addFragment puts
        // fragments.
        assertSame(activity.findViewById(android.R.id.content), activity.getRoot());
        assertFalse(activity.isSmallScreen());
        assertFalse(activity.isMultiWindow());
        assertFalse(activity.isChangingConfig());
        // The activity supplies itself both as the context and as the activity.
        assertSame(activity, activity.context());
        assertSame(activity, activity.activity());

        // With the small qualifier set, an activity started afterwards reports a small screen.
        RuntimeEnvironment.setQualifiers("small");
        assertTrue(start().isSmallScreen());
    }

    @Test
    public void fragmentEventsFollowItsLifecycle() {
        ExampleActivity activity = start();
        TestFragment fragment = new TestFragment();
        final List<Integer> events = new ArrayList<>();
        // The source is taken before the fragment is attached, so its first event is not missed.
        fragment.getFragmentEventSrc().add(recorder(events, new ArrayList<Object[]>()));
        final int[] destroyedAt = {-1};
        // The callback registered here records how many events exist at the moment it runs.
        fragment.onDestroy(new Runnable() {
            @Override
            public void run() {
                destroyedAt[0] = events.size();
            }
        });

        addFragment(activity, fragment);
        // Adding runs the fragment from creation to resume, which is expected to be reported as
        // these four codes.
        assertEquals(Arrays.asList(200, 206, 201, 203), events);
        // Once attached, the fragment reaches its activity through getAfActivity.
        assertSame(activity, fragment.getAfActivity());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment adds three more codes.
        assertEquals(Arrays.asList(200, 206, 201, 203, 202, 204, 205), events);
        // The value 7 means the destroy callback ran only after all seven events, the last being
        // 205, were recorded.
        assertEquals(7, destroyedAt[0]);
    }
}
