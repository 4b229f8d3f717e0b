/*
 * Rewrites the text of an editable field whenever its whole content parses as an int that
 * AfMath.filterRange maps to a different value for the current bounds. The bounds can be changed
 * with the setters while the watcher is attached; new bounds are applied at the next edit.
 */
package su.j2e.af.ui;

import android.text.Editable;
import android.text.TextWatcher;

import su.j2e.af.utils.AfMath;

public class NumberRangeTextWatcher implements TextWatcher {
    private int mStart;
    private int mEnd;

    public NumberRangeTextWatcher(int start, int end) {
        this.mStart = start;
        this.mEnd = end;
    }

    public void setEnd(int end) {
        this.mEnd = end;
    }

    public void setStart(int start) {
        this.mStart = start;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Text that does not parse as an int, such as an empty field, a lone minus sign or a value
     * beyond int range, throws NumberFormatException and is left as typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            int number = Integer.parseInt(s.toString());
            // The filtered result is cast to int before it is compared with the parsed number.
            int newNumber = (int) AfMath.filterRange(number, mStart, mEnd);
            if (number != newNumber) {
                // Replacing the text fires afterTextChanged again on the new content; that nested
                // pass leaves the text alone once the parsed number equals its filtered value.
                s.replace(0, s.length(), String.valueOf(newNumber));
            }
        } catch (NumberFormatException ignored) {
        }
    }

}
