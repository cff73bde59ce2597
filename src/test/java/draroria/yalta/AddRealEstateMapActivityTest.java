/*
 * Tests the map screen that picks a listing's address, with Geocoder replaced by a shadow that
 * returns one fixed two-line address. The map fragment's view is laid out at a fixed size so that
 * taps land inside it. The test taps, waits for the address label to fill, taps a second point,
 * then checks that a single marker remains and that saving finishes the activity.
 */
package draroria.yalta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddRealEstateMapActivityTest.GeocoderShadow.class)
public class AddRealEstateMapActivityTest {

    /** ShadowGeocoder's results are per instance, out of reach: answers as a real one would. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Fails the test if the activity asks for more than one result or passes a latitude or
            // longitude outside its valid range.
            assertTrue(lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && max == 1);
            Address a = new Address(Locale.ROOT);
            a.setAddressLine(0, "улица Тест, 5");
            a.setAddressLine(1, "Ашхабад");
            List<Address> found = new ArrayList<>();
            found.add(a);
            return found;
        }
    }

    @Before
    public void setUp() {
        Stub.restart();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time form a tap rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapPutsOneMarkerShowsAddressAndSaveCloses() {
        AddRealEstateMapActivity m = Robolectric.buildActivity(AddRealEstateMapActivity.class).setup().get();
        View map = m.getFragmentManager().findFragmentById(R.id.pick_address_re_map_view).getView();
        // Without measure and layout the view has zero size, and the taps would fall outside it.
        map.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 1080, 1500);
        TextView address = m.findViewById(R.id.picked_address_text_view);
        tap(map, 300, 400);
        Stub.await(() -> address.getText().length() > 0);
        // The expected text joins the two address lines with a comma and no space.
        assertEquals("улица Тест, 5,Ашхабад", address.getText().toString());
        tap(map, 700, 900);
        // The second tap moves the marker instead of adding one, so the count stays at one.
        assertEquals(1, m.googleMap.getMarkers().size());
        m.findViewById(R.id.pick_address_re_save_button).performClick();
        assertTrue(m.isFinishing());
    }
}
