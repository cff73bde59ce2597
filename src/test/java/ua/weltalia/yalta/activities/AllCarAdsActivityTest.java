/*
 * Robolectric tests cover the all-ads list and its filter menu against the stub server, through
 * the "filtration_preferences" shared preferences that the list reads. Each test writes filter
 * values before building the activity. The tests then use the filter menu's dialog, where item 0
 * opens FilterAutoActivity and item 1 resets the filter.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import draroria.yalta.R;
import draroria.yalta.Stub;

@RunWith(RobolectricTestRunner.class)
public class AllCarAdsActivityTest {

    /**
     * The filter preferences, which tests write directly and then check are emptied by a reset.
     */
    SharedPreferences filter;

    @Before
    public void setUp() {
        Stub.restart();
        filter = RuntimeEnvironment.getApplication().getSharedPreferences("filtration_preferences", 0);
    }

    /**
     * The idle lets the menu item's dialog show before it is read.
     */
    AlertDialog filterItem(AllCarAdsActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listFollowsTheSavedFilterWhichTheFilterItemEditsOrResets() {
        // a category alone filters too: the only truck in the seed is still pending
        filter.edit().putString("category", "2").commit();
        AllCarAdsActivity a = Robolectric.buildActivity(AllCarAdsActivity.class).setup().get();
        // A category of "2" alone is enough to leave the list with no rows.
        assertEquals(0, Cars.rows(a).size());
        AlertDialog d = filterItem(a);
        assertEquals("Редактировать фильтр", d.getListView().getAdapter().getItem(0));
        shadowOf(d).clickOnItem(0);
        assertEquals(".activities.FilterAutoActivity", Cars.started(a));
        d = filterItem(a);
        assertEquals("Сбросить фильтр", d.getListView().getAdapter().getItem(1));
        shadowOf(d).clickOnItem(1);
        // A reset empties every stored filter value and reloads the list, which is awaited until
        // it shows three rows, the first an approved Toyota Camry.
        assertTrue(filter.getAll().isEmpty());
        Stub.await(() -> Cars.rows(a).size() == 3);
        assertEquals("Toyota Camry Год: 2015 Одобрено", Cars.rows(a).get(0));
    }

    @Test
    public void resetAlsoClearsTheExchangeAndCreditChoices() {
        // After a reset, a new filter screen shows both the exchange and the credit boxes
        // unchecked, though both were stored before.
        filter.edit().putString("trade", "1").putString("credit", "0").commit();
        AllCarAdsActivity a = Robolectric.buildActivity(AllCarAdsActivity.class).setup().get();
        shadowOf(filterItem(a)).clickOnItem(1);
        FilterAutoActivity f = Robolectric.buildActivity(FilterAutoActivity.class).setup().get();
        assertFalse(((CheckBox) f.findViewById(R.id.exchangeActiveCheckBox)).isChecked());
        assertFalse(((CheckBox) f.findViewById(R.id.autoCreditActiveCheckBox)).isChecked());
    }
}
