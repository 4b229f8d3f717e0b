/*
 * An EditText that drops its focus shortly after the keyboard's Done action, or after a Back key
 * reaches it before the input method. Focus listeners, such as the one in EditTextSrc, therefore
 * see editing end.
 */
package su.j2e.af.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class AfEditText extends AppCompatEditText {
    public AfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Handler handler = new Handler();
                    // clearFocus runs 100 ms later on the looper of the thread that built the
                    // view. Returning false below leaves the default Done handling in place.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            clearFocus();
                        }
                    }, 100);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key code is checked, so both the down and up events of Back schedule a
        // clearFocus. The event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    clearFocus();
                }
            }, 100);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
