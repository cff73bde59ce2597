/*
 * Robolectric tests for the pharmacy list and for a single pharmacy's drug list. They cover rows
 * and logo loading, choosing one of a pharmacy's numbers to dial, opening its drugs, and the two
 * kinds of search. The helpers lay out the RecyclerView by hand, read row texts, and build the
 * options menu to reach its SearchView. Search on a pharmacy screen narrows that pharmacy's drugs.
 * Search on the list screen swaps in a DrugAdapter with server matches, and clearing the query
 * brings back the PharmacyAdapter.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import draroria.yalta.Stub;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import ua.weltalia.yalta.R;

@RunWith(RobolectricTestRunner.class)
public class PharmaciesTest {

    @Before
    public void setUp() {
        Stub.restart();
    }

    static RecyclerView list(Activity a) {
        // Measuring and laying out at 1080x1920 before each use binds the visible rows, so
        // findViewHolderForAdapterPosition has holders to return.
        RecyclerView rv = a.findViewById(R.id.pharmacy_recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        // -1 marks a list with no adapter yet, and no awaited count matches it.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The texts of a row's views, joined by "|". */
    static String row(Activity a, int position, int... ids) {
        // The position must be a bound row after the layout above, or the holder lookup gives
        // null.
        View item = list(a).findViewHolderForAdapterPosition(position).itemView;
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Each id must name a TextView in the row. Only texts after the first get a leading
            // separator.
            s.append(s.length() == 0 ? "" : "|").append(((TextView) item.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The screen's own onCreateOptionsMenu builds the menu (it does not call Activity's, so the shadow keeps none). */
    static SearchView search(Activity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.search).getActionView();
    }

    @Test
    public void listsPharmaciesDialsAPhoneAndOpensTheDrugs() {
        PharmacyListActivity a = Robolectric.buildActivity(PharmacyListActivity.class).setup().get();
        // Rows come from a network reply after setup, so the count is awaited instead of asserted
        // once.
        Stub.await(() -> count(a) == 2);
        assertEquals("Аптека №1|08:00 - 20:00", row(a, 0, R.id.pharmacyNameTextView, R.id.timeOfWorkTextView));
        View item = list(a).findViewHolderForAdapterPosition(0).itemView;
        ImageView photo = item.findViewById(R.id.pharmacyLogoImageView);
        // Each check advances the looper clock by 100 ms until the logo view holds a drawable.
        Stub.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ImageLoader batches its replies
            return photo.getDrawable() != null;
        });

        item.findViewById(R.id.callButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call button opens a DialogFragment tagged phone_selection_dialog that lists the
        // pharmacy's two numbers. Picking the second number starts a dial intent for it, not a
        // call.
        DialogFragment phones = (DialogFragment) a.getFragmentManager().findFragmentByTag("phone_selection_dialog");
        AlertDialog dialog = (AlertDialog) phones.getDialog();
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+99312222222", dial.getData().toString());

        // Tapping the row body starts an intent that PharmacyActivity is then built with. That
        // screen loads the pharmacy's two drugs, and each drug row also names the pharmacy.
        item.findViewById(R.id.content).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        PharmacyActivity p = Robolectric.buildActivity(PharmacyActivity.class, open).setup().get();
        Stub.await(() -> count(p) == 2);
        assertEquals("Аспирин|12|Bayer|Аптека №1", row(p, 0,
                R.id.drugNameTextView, R.id.drugPriceTextView, R.id.producerTextView, R.id.pharmacyNameTextView));
    }

    @Test
    public void pharmacySearchFiltersItsDrugsAsTyped() {
        // PHARMACY_ID is read through Companion, the way Java reaches a Kotlin companion property.
        // The id goes in as the string "1".
        Intent intent = new Intent().putExtra(PharmacyActivity.Companion.getPHARMACY_ID(), "1");
        PharmacyActivity p = Robolectric.buildActivity(PharmacyActivity.class, intent).setup().get();
        Stub.await(() -> count(p) == 2);
        SearchView search = search(p);
        // An upper-case query still finds its drug, so matching ignores case.
        search.setQuery("ПАРА", false);
        Stub.await(() -> count(p) == 1);
        assertEquals("Парацетамол", row(p, 0, R.id.drugNameTextView));
        search.setQuery("", false); // the filter scans all drugs, so widening brings them back
        Stub.await(() -> count(p) == 2);
    }

    @Test
    public void listSearchAsksTheServerAndEmptyQueryBringsPharmaciesBack() {
        PharmacyListActivity a = Robolectric.buildActivity(PharmacyListActivity.class).setup().get();
        Stub.await(() -> count(a) == 2);
        SearchView search = search(a);
        // On the list screen a query replaces the pharmacy adapter with a DrugAdapter of server
        // matches, and each row names its pharmacy.
        search.setQuery("аспирин", false);
        Stub.await(() -> list(a).getAdapter() instanceof DrugAdapter);
        assertEquals("Аспирин|Аптека №1", row(a, 0, R.id.drugNameTextView, R.id.pharmacyNameTextView));
        assertEquals("Аспирин Кардио|Аптека Здоровье", row(a, 1, R.id.drugNameTextView, R.id.pharmacyNameTextView));
        // A query that matches nothing leaves an empty list, not the earlier results.
        search.setQuery("xyz", false);
        Stub.await(() -> count(a) == 0);
        // Clearing the query brings back the PharmacyAdapter with both pharmacies.
        search.setQuery("", false);
        Stub.await(() -> list(a).getAdapter() instanceof PharmacyAdapter && count(a) == 2);
    }
}
