/*
 * Base for context menus shown as choice dialogs. show builds the dialog from the title, items and
 * bundle that subclasses derive from the same data, and tags it with getEventTag. The
 * constructor's subscription routes dialog events with that tag back to onMenuClick.
 */
package su.j2e.af.widgets;

import android.content.Context;
import android.os.Bundle;

import su.j2e.af.dialog.DChoose;
import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.function.Consumer;

public abstract class ContextMenu {
    protected DialogEvent.Source mDialogEventSrc;

    /**
     * Resolves each string resource id in order. An empty array gives an empty result.
     */
    public static String[] initStrings(int[] resArr, Context context) {
        String[] stringsArr = new String[resArr.length];

        for (int i = 0; i < stringsArr.length; i++) {
            stringsArr[i] = context.getString(resArr[i]);
        }

        return stringsArr;
    }

    protected ContextMenu(DialogEvent.Source dialogEventSrc) {
        mDialogEventSrc = dialogEventSrc;
        mDialogEventSrc.getDialogSrc().add(new Consumer<DialogEvent.BaseData>() {
            @Override
            public void accept(DialogEvent.BaseData rawData) {
                // Events are matched by tag, and a match is cast to DChoose.Data. Every event with
                // this tag must therefore carry that type, and src must be non-null.
                if (rawData.src.equals(getEventTag())) {
                    onMenuClick((DChoose.Data) rawData);
                }
            }
        });
    }

    public void show(Object... data) {
        mDialogEventSrc.show(new DChoose.Builder(mDialogEventSrc.context())
                .setItems(getMenuItems(data))
                .setBundle(getBundle(data))
                .setTitle(getTitle(data))
                .setSrcTag(getEventTag())
                .build());
    }

    protected abstract String getTitle(Object[] data);

    protected abstract String getEventTag();

    protected abstract String[] getMenuItems(Object[] data);

    protected abstract Bundle getBundle(Object[] data);

    protected abstract void onMenuClick(DChoose.Data data);
}
