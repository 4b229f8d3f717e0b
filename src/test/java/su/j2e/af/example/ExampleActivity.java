/*
 * Minimal activity on AbsAfActivity used by the tests. Only on a first creation does it show a
 * GREETING info dialog and a short HELLO message.
 */
package su.j2e.af.example;

import android.os.Bundle;

import su.j2e.af.R;
import su.j2e.af.base.AbsAfActivity;
import su.j2e.af.ui.MessageHelperImp;

/**
 * The README's example: an app's activity built on the library.
 */
public class ExampleActivity extends AbsAfActivity {
    public static final String GREETING = "Welcome to the example";
    public static final String HELLO = "Hello from su.j2e.af";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the base class sets up the
        // window.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        // This is null only on a first creation, so a recreated instance does not show them again.
        if (savedInstanceState == null) {
            showInfoDialog(GREETING);
            new MessageHelperImp(getRoot()).showShort(HELLO);
        }
    }
}
