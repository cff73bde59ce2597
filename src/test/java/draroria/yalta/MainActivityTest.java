/*
 * Checks that each button on the main screen starts its section's activity. getNextStartedActivity
 * removes the intent it returns, so each loop pass reads only the intent its own click started.
 */
package draroria.yalta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.weltalia.yalta.activities.AutomarketActivity;
import ua.weltalia.yalta.activities.PharmacyListActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
    }

    @Test
    public void eachButtonOpensItsSection() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both arrays are paired by index, so they must keep the same order and length; a new
        // button needs its activity at the same index.
        int[] buttons = {R.id.btn_Goods, R.id.btn_Films, R.id.btn_RealEstate, R.id.autoMarketButton,
                R.id.pharmacy_button, R.id.cart_button};
        Class<?>[] sections = {ProductsActivity.class, YearFilmsActivity.class, RealEstatesActivity.class,
                AutomarketActivity.class, PharmacyListActivity.class, ShoppingCartActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
