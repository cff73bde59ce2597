/*
 * Covers the real estate section: the menu screen, the list of all listings, the search form with
 * its pickers and price check, results with nothing found, and the details screen with dialing,
 * SMS, the photo slider and home. The helpers are static so MyRealEstatesActivityTest can reuse
 * them. loaded waits until the list has an adapter, and row lays the list out before it looks up a
 * holder.
 */
package draroria.yalta;

import static draroria.yalta.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealEstatesActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
    }

    /** Lays the list out and gives row i's view. */
    static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is measured and laid out at 1080 by 1920 first; rows beyond that height would
        // still be missing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a picker and chooses item i of its list dialog. */
    static void pick(Activity a, int picker, int i) {
        a.findViewById(picker).performClick();
        // The list dialog is taken as the latest AlertDialog, so each pick must follow its own
        // picker's click directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(i);
    }

    static String text(Activity a, int id) {
        // Searching from the decor view reaches any view in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView loaded(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        Stub.await(() -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Activity menu = Robolectric.buildActivity(RealEstatesActivity.class).setup().get();
        int[] buttons = {allRealEstatesButton, myRealEstatesButton, searchForRealEstatesButton};
        Class<?>[] screens = {AllRealEstatesActivity.class, MyRealEstatesActivity.class, RealEstateSearchActivity.class};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void allListingsShownAndFilterOpensSearch() {
        AllRealEstatesActivity all = Robolectric.buildActivity(AllRealEstatesActivity.class).setup().get();
        RecyclerView rv = loaded(all, allRealEstatesRecyclerView);
        assertEquals(4, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        // Title, date and price come from the first listing; the price is the amount, a space,
        // then the currency sign.
        assertEquals("Комнат: 2, Площадь: 60", text(first, real_estate_title_text_view));
        assertEquals("2024-05-01", text(first, real_estate_date_text_view));
        assertEquals("45000 $", text(first, real_estate_price_image_view));

        // The second listing shows a different currency sign.
        assertEquals("800 M", text(row(rv, 1), real_estate_price_image_view));

        // A RoboMenuItem with the filter id goes straight to onOptionsItemSelected, so no inflated
        // menu is needed.
        all.onOptionsItemSelected(new RoboMenuItem(ua.weltalia.yalta.R.id.action_filter));
        assertEquals(RealEstateSearchActivity.class.getName(),
                shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPicksChecksBoundsAndShowsResults() {
        RealEstateSearchActivity search = Robolectric.buildActivity(RealEstateSearchActivity.class).setup().get();
        pick(search, search_real_estate_room_count_text_view, 1);
        assertEquals("2", text(search, search_real_estate_room_count_text_view));
        // Rubric item 3 clears and disables the room field; the next test shows that picking
        // another rubric enables it again.
        pick(search, search_real_estate_rubric_text_view, 3);
        assertEquals("", text(search, search_real_estate_room_count_text_view));
        assertFalse(search.findViewById(search_real_estate_room_count_text_view).isEnabled());
        pick(search, search_real_estate_city_text_view, 2);
        pick(search, search_real_estate_operation_text_view, 0);
        pick(search, search_real_estate_currency_text_view, 0);
        ((TextView) search.findViewById(search_real_estate_price_from_edit_text)).setText("20000");
        ((TextView) search.findViewById(search_real_estate_price_to_edit_text)).setText("20000");
        search.findViewById(search_real_estate_search_button).performClick();
        assertEquals("Максимальная цена должна \nбыть меньше минимальной!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((TextView) search.findViewById(search_real_estate_price_to_edit_text)).setText("30000");
        search.findViewById(search_real_estate_search_button).performClick();
        Stub.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity found = Robolectric.buildActivity(AllRealEstatesActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView rv = found.findViewById(allRealEstatesRecyclerView);
        // The results screen sets its adapter during setup from the intent, so no waiting is
        // needed here.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("улица Махтумкули, 40\nМары", text(row(rv, 0), real_estate_address_text_view));
    }

    @Test
    public void leavingLandPlotsEnablesRoomsAndNothingFoundShowsNoList() {
        RealEstateSearchActivity search = Robolectric.buildActivity(RealEstateSearchActivity.class).setup().get();
        pick(search, search_real_estate_rubric_text_view, 3);
        pick(search, search_real_estate_rubric_text_view, 1);
        assertTrue(search.findViewById(search_real_estate_room_count_text_view).isEnabled());
        pick(search, search_real_estate_city_text_view, 0);
        search.findViewById(search_real_estate_search_button).performClick();
        Stub.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent result = shadowOf(search).getNextStartedActivity();
        // When nothing matches, the search passes "error" under FROM_SEARCH, and the results
        // screen then sets no adapter.
        assertEquals("error", result.getStringExtra(RealEstateSearchActivity.FROM_SEARCH));
        Activity found = Robolectric.buildActivity(AllRealEstatesActivity.class, result).setup().get();
        assertNull(((RecyclerView) found.findViewById(allRealEstatesRecyclerView)).getAdapter());

        // A success status with no listing data also leaves the adapter unset.
        result.putExtra(RealEstateSearchActivity.FROM_SEARCH, "{\"status\":\"success\"}");
        found = Robolectric.buildActivity(AllRealEstatesActivity.class, result).setup().get();
        assertNull(((RecyclerView) found.findViewById(allRealEstatesRecyclerView)).getAdapter());
    }

    @Test
    public void detailsShowTheListingDialSmsPhotosAndHome() {
        AllRealEstatesActivity all = Robolectric.buildActivity(AllRealEstatesActivity.class).setup().get();
        row(loaded(all, allRealEstatesRecyclerView), 0).performClick();
        RealEstateDetailsActivity d = Robolectric.buildActivity(RealEstateDetailsActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        // The details title adds floor and floor count on a second line after the list title.
        assertEquals("Комнат: 2, Площадь: 60,\nЭтаж/Кол-во этажей: 3/9", text(d, details_re_title_text_view));
        assertEquals("45000 $", text(d, detais_re_price_text_view));
        assertEquals("2 фото", text(d, details_re_photos_count_text_view));
        assertEquals("проспект Магтымгулы, 10\nАшхабад", text(d, details_re_address_text_view));
        assertEquals("Квартиры\nПродажа", text(d, details_re_rubric_operation_text_view));
        assertEquals("Квартира в центре", text(d, details_re_description_text_view));

        d.findViewById(details_re_phone_button).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        // Dialing uses a tel: URI with the listing's phone; the SMS intent uses ACTION_VIEW with
        // an sms scheme and the same number.
        assertEquals(Intent.ACTION_DIAL + " tel:+99312345678", dial.getAction() + " " + dial.getData());
        d.findViewById(details_re_message_button).performClick();
        Intent sms = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " sms +99312345678", sms.getAction() + " " + sms.getData().getScheme() + " " + sms.getData().getSchemeSpecificPart());

        // Tapping the second photo opens the slider at index 1, so the position travels in the
        // intent.
        row(d.findViewById(photos_recycler_view), 1).performClick();
        Activity slider = Robolectric.buildActivity(ImageSliderActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) slider.findViewById(photo_slider)).getCurrentItem());

        // Home starts MainActivity and also finishes the details screen.
        d.onOptionsItemSelected(new RoboMenuItem(ua.weltalia.yalta.R.id.action_home));
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }
}
