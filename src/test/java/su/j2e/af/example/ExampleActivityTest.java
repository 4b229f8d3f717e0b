/*
 * Checks that starting ExampleActivity from scratch leaves the greeting info dialog on screen with
 * GREETING in its message view.
 */
package su.j2e.af.example;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import su.j2e.af.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void startShowsTheInfoDialog() {
        // setup runs through resume, so the dialog shown in onCreate is already up.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message view is found by its DInfo layout id, so this also checks that the greeting
        // dialog is a DInfo.
        assertEquals(ExampleActivity.GREETING, ((TextView) dialog.findViewById(R.id.d_info_message)).getText().toString());
    }
}
