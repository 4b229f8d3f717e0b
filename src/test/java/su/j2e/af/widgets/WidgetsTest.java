/*
 * Robolectric tests for widgets attached to the example activity's root. They cover an overlay
 * found by id, AfEditText dropping focus after a delay, a text-input wrapper with a clear
 * callback, EditTextSrc publishing text, focus and edit events, and a number-range watcher. attach
 * puts a focusable sibling ahead of each widget, so that clearing focus moves it there and the
 * widget's hasFocus turns false. Timed behaviour is checked by moving the looper's clock with
 * idle.
 */
package su.j2e.af.widgets;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.example.ExampleActivity;
import su.j2e.af.function.BoolConsumer;
import su.j2e.af.function.Consumer;
import su.j2e.af.ui.NumberRangeTextWatcher;
import su.j2e.af.ui.TextChangeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static su.j2e.af.example.Robo.idle;
import static su.j2e.af.example.Robo.start;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * One shared id: attach sets it on the widget, and the overlay, text input and source look it
     * up under the root.
     */
    private static final int ID = 42;

    /**
     * Adds the view under ID to the root, after a focusable view that takes focus when it is
     * cleared.
     */
    private static <T extends View> T attach(ExampleActivity activity, T view) {
        // When focus is cleared, Android hands it to the first focusable view. Without this
        // sibling, that would be the widget itself, and it would take focus back.
        View focusTaker = new View(activity);
        focusTaker.setFocusable(true);
        ((FrameLayout) activity.getRoot()).addView(focusTaker);
        view.setId(ID);
        ((FrameLayout) activity.getRoot()).addView(view);
        return view;
    }

    /**
     * The overlay resolves getLayoutId under the root, so it works on the FrameLayout that attach
     * added under ID.
     */
    private static class TestOverlay extends AbsBaseOverlay {
        TestOverlay(View rootView) {
            super(rootView);
        }

        @Override
        protected int getLayoutId() {
            return ID;
        }
    }

    @Test
    public void overlayShowsHidesAndTellsClicks() {
        ExampleActivity activity = start();
        FrameLayout view = attach(activity, new FrameLayout(activity));
        TestOverlay overlay = new TestOverlay(activity.getRoot());
        final int[] clicks = {0};
        // Two listeners are registered, so one click must call both and raise the count to 2.
        for (int i = 0; i < 2; i++)
            overlay.addOnClickListener(new BaseOverlay.OnClickListener() {
                @Override
                public void onOverlayClick() {
                    clicks[0]++;
                }
            });

        overlay.hide(false);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertFalse(overlay.isShowed());
        overlay.show(false);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(overlay.isShowed());
        // An animated hide reports not showed at once, but the view turns INVISIBLE only once the
        // clock has moved on.
        overlay.hide(true);
        assertFalse(overlay.isShowed());
        idle(1000);
        assertEquals(View.INVISIBLE, view.getVisibility());
        // An animated show sets VISIBLE immediately.
        overlay.show(true);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(overlay.isShowed());

        // Clicking the view under ID is what reaches the overlay's listeners.
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void afEditTextClearsFocusShortlyAfterDoneOrBack() {
        ExampleActivity activity = start();
        AfEditText editText = attach(activity, new AfEditText(activity, null));
        editText.requestFocus();
        // After Done, focus is kept at 50 ms and lost by 100 ms.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(50);
        assertTrue(editText.hasFocus());
        idle(50);
        assertFalse(editText.hasFocus());

        editText.requestFocus();
        // Back before the IME keeps focus at first and drops it within 100 ms.
        editText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editText.hasFocus());
        idle(100);
        assertFalse(editText.hasFocus());
    }

    @Test
    public void baseTextInSetsAddsAndClears() {
        ExampleActivity activity = start();
        EditText editText = attach(activity, new EditText(activity));
        final List<String> cleared = new ArrayList<>();
        BaseTextInImp textIn = new BaseTextInImp(activity.getRoot(), ID, new BaseTextIn.ClearListener() {
            @Override
            public void onTextClear(String removedText) {
                cleared.add(removedText);
            }
        });
        // addText appends to what setText put in. clear empties the field and reports the removed
        // "abc" exactly once.
        textIn.setText("ab");
        textIn.addText("c");
        assertEquals("abc", textIn.getText());
        textIn.clear();
        assertEquals("", editText.getText().toString());
        assertEquals(Arrays.asList("abc"), cleared);
    }

    @Test
    public void editTextSrcPublishesTextFocusAndEdits() {
        ExampleActivity activity = start();
        AfEditText editText = attach(activity, new AfEditText(activity, null));
        EditTextSrc src = new EditTextSrc(activity.getRoot(), ID);
        final List<String> events = new ArrayList<>();
        src.getTextSrc().add(new Consumer<TextChangeInfo>() {
            @Override
            public void accept(TextChangeInfo info) {
                events.add("text " + info.text + " " + info.start + " " + info.before + " " + info.count);
            }
        });
        src.getFocusSrc().add(new BoolConsumer() {
            @Override
            public void accept(boolean hasFocus) {
                events.add("focus " + hasFocus);
            }
        });
        src.getEditSrc().add(new Consumer<String>() {
            @Override
            public void accept(String text) {
                events.add("edit " + text);
            }
        });

        // Expected events: focus gain, then append "ab" (start 0, before 0, count 2), then insert
        // "x" at 1 (start 1, count 1). replaceAll with the same text and replaceAllNoEvent add
        // nothing. With text events off, setText still publishes an edit event, and clearFocus
        // ends with focus false.
        editText.requestFocus();
        editText.append("ab");
        editText.getText().insert(1, "x");
        src.replaceAll("axb");
        src.replaceAllNoEvent("quiet");
        src.setTextChangeEventsEnabled(false);
        src.setText("muted");
        src.setTextChangeEventsEnabled(true);
        editText.clearFocus();
        assertEquals(Arrays.asList("focus true", "text ab 0 0 2", "text axb 1 0 1", "edit muted", "focus false"), events);
    }

    @Test
    public void numberRangeWatcherClampsIntegers() {
        EditText editText = new EditText(start());
        editText.addTextChangedListener(new NumberRangeTextWatcher(0, 100));
        // Values above or below the range are clamped to 100 or 0, while non-numeric and empty
        // text are left as typed.
        String[][] typedAndShown = {{"150", "100"}, {"-5", "0"}, {"42", "42"}, {"abc", "abc"}, {"", ""}};
        for (String[] pair : typedAndShown) {
            editText.setText(pair[0]);
            assertEquals(pair[1], editText.getText().toString());
        }
    }
}
