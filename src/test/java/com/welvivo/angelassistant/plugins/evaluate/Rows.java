package com.welvivo.angelassistant.plugins.evaluate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** List steps that the evaluation part's tests share. */
public final class Rows {

    private Rows() {
    }

    /** An intent for the screen, as the app starts it. */
    public static Intent intent(Class<?> screen) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
    }

    /** The row of the item at index (list headers not counted), drawn by the list's adapter. */
    public static View row(AbsListView list, int index) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(index + headers, null, list);
    }

    public static String rowText(AbsListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    /** Taps the item at index and gives the intent of the screen it starts. */
    public static Intent tapRow(Activity screen, AbsListView list, int index) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.performItemClick(null, index + headers, index);
        return shadowOf(screen).getNextStartedActivity();
    }
}
