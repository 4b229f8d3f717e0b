/*
 * Builds a titled single-choice list dialog whose content lives entirely in its fragment
 * arguments. The Builder writes the title, the items, an extra Bundle and a src tag into one
 * Bundle. onCreateView reads them back, so a rebuilt fragment shows the same content. Tapping an
 * item wraps the tag, the item's position and the extra Bundle in a Data, passes it to the host
 * activity and then dismisses the dialog.
 */
package su.j2e.af.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import su.j2e.af.R;

/**
 * Shows a title and a list of items. Choosing one hands a {@link Data} to the activity, which
 * must be a {@link DialogEvent.Host}. All it shows is kept in its arguments.
 */
public class DChoose extends DialogFragment {
    /**
     * These are the keys of the argument Bundle. The Builder writes under them and the dialog
     * reads them back, so both sides must use the same constants.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_ITEMS = "KEY_ITEMS";
    private static final String KEY_BUNDLE = "KEY_BUNDLE";
    private static final String KEY_SRC_TAG = "KEY_SRC_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog drops the window title because the layout carries its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is final so the click listener below can read the tag and the extra Bundle at click
        // time.
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.d_choose, container, false);
        ((TextView) view.findViewById(R.id.d_choose_title)).setText(args.getString(KEY_TITLE));
        ListView items = view.findViewById(R.id.d_choose_items);
        // The items array goes straight into the adapter, so setItems must have been called first.
        // A list position is the index into this array.
        items.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, args.getStringArray(KEY_ITEMS)));
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ((DialogEvent.Host) getActivity()).handleDialogEvent(
                        new Data(args.getString(KEY_SRC_TAG), position, args.getBundle(KEY_BUNDLE)));
                // The dialog is dismissed only after the host has taken the result.
                dismiss();
            }
        });
        return view;
    }

    public static class Data extends DialogEvent.BaseData {
        /**
         * The index of the chosen item.
         */
        public final int which;
        /**
         * The bundle that was set on the builder.
         */
        public final Bundle bundle;

        /**
         * BaseData turns a null src into its default. bundle is null when setBundle was never
         * called.
         */
        public Data(String src, int which, Bundle bundle) {
            super(src);
            this.which = which;
            this.bundle = bundle;
        }
    }

    public static class Builder {
        private final Bundle mArgs = new Bundle();

        public Builder(Context context) {
            // Every text comes as a string, so the context is not needed.
        }

        public Builder setItems(String[] items) {
            mArgs.putStringArray(KEY_ITEMS, items);
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            mArgs.putBundle(KEY_BUNDLE, bundle);
            return this;
        }

        public Builder setTitle(String title) {
            mArgs.putString(KEY_TITLE, title);
            return this;
        }

        /**
         * The tag that the result's src carries.
         */
        public Builder setSrcTag(String srcTag) {
            mArgs.putString(KEY_SRC_TAG, srcTag);
            return this;
        }

        /**
         * Gives mArgs itself to the dialog. Setters called after build therefore change that
         * dialog's arguments, and a second build shares the same Bundle.
         */
        public DChoose build() {
            DChoose dialog = new DChoose();
            dialog.setArguments(mArgs);
            return dialog;
        }
    }
}
