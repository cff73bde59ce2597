/*
 * Shared helpers for the car-ad tests: they save a phone in the app preferences, read texts and
 * started activities, lay out a RecyclerView so its holders exist, read list rows once the reply
 * arrives, and pick items from list dialogs. Each wait goes through Stub.await, which turns the
 * main looper while it polls.
 */
package ua.weltalia.yalta.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import draroria.yalta.R;
import draroria.yalta.Stub;

final class Cars {

    static void savePhone(String phone) {
        // commit writes synchronously, so the value is already there when the next activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.draroria.Yalta", 0).edit().putString("Phone", phone).commit();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity a) {
        // Each call takes one recorded start, and it throws NullPointerException when none is
        // left.
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates holders only after measure and layout; an exact 1080×1080 size
        // gives it room for the rows and photos the tests read.
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 1080, 1080);
        return rv;
    }

    static CarAdHolder row(Activity a, int i) {
        // Null when the position has no holder within the laid-out area.
        return (CarAdHolder) laidOut(a, R.id.carAdRecyclerView).findViewHolderForAdapterPosition(i);
    }

    /** The ad list's rows as "brand model year status", once the server's reply is shown. */
    static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.carAdRecyclerView);
        // The adapter is set only once the list reply is shown, so its presence marks that the
        // load has finished.
        Stub.await(() -> rv.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            CarAdHolder h = row(a, i);
            rows.add(h.getBrandTextView().getText() + " " + h.getModelTextView().getText() + " "
                    + h.getYearTextView().getText() + " " + h.getStatusTextView().getText());
        }
        return rows;
    }

    /** Clicks the view, waits for the list dialog it opens and picks the item. */
    static void pick(Activity a, int viewId, int item) {
        // The dialog shown before the click is remembered, so the wait accepts only a new one that
        // is showing; a ProgressDialog does not count.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(viewId).performClick();
        Stub.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != before && d.isShowing() && !(d instanceof ProgressDialog);
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The idle lets the pick's effects run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
