/*
 * Robolectric tests for the static helpers. AfDb reads distinct column values and closes what it
 * is given, AfContentValues builds single-entry values, and AfSms parses received PDUs and writes
 * to the SMS provider depending on default-app status and API level. AfViews covers animation,
 * visibility, links, focus and walking the view tree. The SMS test changes the static SDK_INT
 * through reflection and sets the shadow's default SMS package, so its steps only hold in the
 * order written.
 */
package su.j2e.af.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Build;
import android.provider.Telephony;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import su.j2e.af.example.ExampleActivity;
import su.j2e.af.function.Consumer;
import su.j2e.af.function.Function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static su.j2e.af.example.Robo.start;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    /**
     * A Closeable that only records that close ran, so tests can check when AfDb.tryWith closes
     * it.
     */
    private static class Resource implements Closeable {
        boolean closed;

        @Override
        public void close() throws IOException {
            closed = true;
        }
    }

    @Test
    public void afDbReadsUniqueValuesAndCloses() {
        MatrixCursor strings = new MatrixCursor(new String[]{"id", "name"});
        strings.addRow(new Object[]{1, "a"});
        strings.addRow(new Object[]{2, "b"});
        strings.addRow(new Object[]{1, "a"});
        // The repeated row (1, "a") collapses in the set, and index 1 picks the name column. Both
        // readers must close their cursor.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), AfDb.getUniqueStrings(strings, 1));
        assertTrue(strings.isClosed());
        MatrixCursor longs = new MatrixCursor(new String[]{"id"});
        longs.addRow(new Object[]{5L});
        longs.addRow(new Object[]{5L});
        assertEquals(new HashSet<>(Arrays.asList(5L)), AfDb.getUniqueLongs(longs, 0));
        assertTrue(longs.isClosed());

        Resource resource = new Resource();
        // The function sees closed still false, so tryWith closes only after the function returns.
        assertEquals("used", AfDb.tryWith(resource, new Function<Resource, String>() {
            @Override
            public String apply(Resource r) {
                return r.closed ? "closed too early" : "used";
            }
        }));
        assertTrue(resource.closed);
        Resource failing = new Resource();
        try {
            // The function throws. The same exception type reaches the caller, and the resource is
            // still closed.
            AfDb.tryWith(failing, new Function<Resource, String>() {
                @Override
                public String apply(Resource r) {
                    throw new IllegalStateException();
                }
            });
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(failing.closed);
        }
    }

    @Test
    public void afContentValuesHoldOneTypedEntry() {
        // Each overload must give exactly one entry and keep the boxed type: Boolean, String,
        // Integer, Long. assertEquals compares boxed objects, so 3 must not come back as a Long.
        ContentValues[] values = {AfContentValues.from("k", true), AfContentValues.from("k", "v"),
                AfContentValues.from("k", 3), AfContentValues.from("k", 4L)};
        Object[] expected = {true, "v", 3, 4L};
        for (int i = 0; i < values.length; i++) {
            assertEquals(1, values[i].size());
            assertEquals(expected[i], values[i].get("k"));
        }
    }

    /**
     * Two hex digits per byte: "0A" gives 10, and "FF" parses to 255, which the cast turns into
     * -1. An odd trailing digit is dropped, because length / 2 rounds down.
     */
    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    @Test
    public void afSmsReadsPdusAndWritesOnlyAsDefaultApp() {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Two SMS-DELIVER PDUs from +15551234567, GSM 7-bit: "Hello " and "world".
        sms.putExtra("pdus", new Object[]{hex("00040B915155214365F700006221512143000006C8329BFD0601"),
                hex("00040B915155214365F700006221512143000005F7B79C4D06")});
        // Both PDUs' bodies are joined in order into one string. An intent without pdus yields
        // null.
        assertArrayEquals(new String[]{"+15551234567", "Hello world"}, AfSms.getAddressAndBody(sms));
        assertNull(AfSms.getAddressAndBody(new Intent()));

        Context context = RuntimeEnvironment.getApplication();
        // With no default SMS package set, the app is not the default and the write records no
        // insert.
        assertFalse(AfSms.isDefaultSmsApp(context));
        AfSms.writeToSmsProvider(context, true, "+1555", "not written");
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().isEmpty());
        // Before API 19 there is no default SMS app, so any app writes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        // Under SDK_INT 18 the write goes through without default status. SDK_INT is set back to
        // 35 right away, so later steps run under the newer rule.
        AfSms.writeToSmsProvider(context, true, "+1555", "written before API 19");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals(1, shadowOf(context.getContentResolver()).getInsertStatements().size());

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        assertTrue(AfSms.isDefaultSmsApp(context));
        AfSms.writeToSmsProvider(context, false, "+1555", "written");
        // Index 1 is the insert made as the default app, following the one made under API 18.
        // Passing false stores the message with type MESSAGE_TYPE_SENT.
        ContentValues inserted = shadowOf(context.getContentResolver()).getInsertStatements().get(1).getContentValues();
        assertEquals("written", inserted.getAsString(Telephony.Sms.BODY));
        assertEquals(Telephony.Sms.MESSAGE_TYPE_SENT, (int) inserted.getAsInteger(Telephony.Sms.TYPE));
    }

    @Test
    public void afViews() {
        ExampleActivity activity = start();
        FrameLayout root = (FrameLayout) activity.getRoot();
        LinearLayout group = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView text = new TextView(activity);
        EditText edit = new EditText(activity);
        inner.addView(text);
        group.addView(inner);
        group.addView(edit);
        root.addView(group);

        // fadeOut sets GONE at once and leaves an AlphaAnimation on the view, while fadeIn
        // restores VISIBLE.
        AfViews.fadeOut(group);
        assertEquals(View.GONE, group.getVisibility());
        assertTrue(group.getAnimation() instanceof AlphaAnimation);
        AfViews.fadeIn(group);
        assertEquals(View.VISIBLE, group.getVisibility());
        AfViews.rotate(text, 90, 300);
        assertTrue(text.getAnimation() instanceof RotateAnimation);
        assertNotNull(AfViews.getCenterRevealAnim(group, true));

        Spannable linked = AfViews.getLinkifiedText("see https://example.org");
        assertEquals(1, linked.getSpans(0, linked.length(), URLSpan.class).length);
        // An equal but distinct string returns the very same Spannable, so results are reused by
        // content.
        assertSame(linked, AfViews.getLinkifiedText(new String("see https://example.org")));

        AfViews.setVisible(text, false);
        assertEquals(View.GONE, text.getVisibility());
        AfViews.setVisibility(View.INVISIBLE, text, edit);
        assertEquals(View.INVISIBLE, edit.getVisibility());
        MenuItem item = new Toolbar(activity).getMenu().add("item");
        AfViews.setVisible(item, false);
        // Hiding a MenuItem also disables it, and a null item is accepted without throwing.
        assertFalse(item.isVisible() || item.isEnabled());
        AfViews.setVisible((MenuItem) null, true);
        AfViews.setTextIsSelectable(text, true);
        assertTrue(text.isTextSelectable());

        // The views are made visible again first, because Android gives focus only to visible
        // views.
        AfViews.setVisibility(View.VISIBLE, text, edit);
        AfViews.showSoftInput(edit);
        assertTrue(edit.hasFocus());

        final List<View> visited = new ArrayList<>();
        AfViews.forEachViewIn(group, new Consumer<View>() {
            @Override
            public void accept(View view) {
                visited.add(view);
            }
        });
        // The walk is depth-first and pre-order: the parent comes before its children, and inner's
        // child text comes before its sibling edit.
        assertEquals(Arrays.<View>asList(group, inner, text, edit), visited);
    }
}
