/*
 * Immutable record of one edit: count characters starting at start replaced before old ones in
 * text. For example, typing x at the end of "ab" gives start 2, before 0 and count 1.
 */
package su.j2e.af.ui;

import android.text.Editable;

/**
 * One text change: the new text, and where and how much of it changed (as in
 * TextWatcher.onTextChanged).
 */
public class TextChangeInfo {
    public final Editable text;
    public final int start;
    public final int before;
    public final int count;

    public TextChangeInfo(Editable text, int start, int before, int count) {
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }
}
