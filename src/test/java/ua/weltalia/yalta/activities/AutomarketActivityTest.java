/*
 * Checks that each of the three buttons on AutomarketActivity starts the expected screen, reading
 * the recorded starts with Cars.started, which uses up one start per call.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import draroria.yalta.R;

@RunWith(RobolectricTestRunner.class)
public class AutomarketActivityTest {

    @Test
    public void buttonsOpenAllAdsMyAdsAndTheFilterOverTheList() {
        AutomarketActivity a = Robolectric.buildActivity(AutomarketActivity.class).setup().get();
        // Each started call takes one recorded start, so no start is left over to confuse the next
        // check.
        a.findViewById(R.id.allCarAdsButton).performClick();
        assertEquals(".activities.AllCarAdsActivity", Cars.started(a));
        a.findViewById(R.id.myCarAdsButton).performClick();
        assertEquals(".activities.MyCarAdsActivity", Cars.started(a));
        a.findViewById(R.id.searchForAutoButton).performClick();
        // the latest start comes first: the filter, over the list started before it
        assertEquals(".activities.FilterAutoActivity", Cars.started(a));
        assertEquals(".activities.AllCarAdsActivity", Cars.started(a));
    }
}
