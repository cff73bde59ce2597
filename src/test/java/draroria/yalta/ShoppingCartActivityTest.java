/*
 * Robolectric tests drive the cart screen over the static Holder.mToCard list. setUp empties that
 * list and refills it with two items priced 12 and 5, after Stub.restart has given the test a
 * fresh stub server and Volley queue. Helpers build the activity, read text views, press row
 * buttons through the list adapter, and type a phone into the phone dialog. The send helper also
 * captures the finished order request and its URL-decoded body. The tests check totals, phone
 * validation and storage, the order body, the return to the main screen, error handling and the
 * release of location updates on destroy.
 */
package draroria.yalta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;

import common.Holder;

import draroria.yalta.networking.VolleySingleton;

import entity.ToCard;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * Decoded bodies of the requests the queue reports as finished; send returns the first, so the
     * list must start empty for each test, which a new instance per JUnit test gives.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * The last request the queue finished, kept so a test can ask its retry policy how it treats a
     * timeout.
     */
    private Request<?> order;

    @Before
    public void setUp() {
        // Replies posted for an earlier test could otherwise land in this one, because the app's
        // Volley queue is static.
        Stub.restart();
        // Holder.mToCard is static and outlives a test, so without this clear the seed items would
        // pile up from test to test.
        Holder.mToCard.clear();
        // Seed cart: 12 + 5 gives the starting total of 17 that the first test checks; both items
        // use id "1" but differ in type.
        add("1", "product", "12", "Молоко");
        add("1", "films", "5", "Весёлый день");
    }

    private static void add(String id, String type, String price, String title) {
        ToCard item = new ToCard();
        item.id = id;
        item.type = type;
        item.price = price;
        item.title = title;
        Holder.mToCard.add(item);
    }

    /**
     * Runs the full create-start-resume setup, so each call gives a new activity that reads
     * whatever Holder.mToCard holds at that moment.
     */
    private static ShoppingCartActivity cart() {
        return Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
    }

    private static String text(ShoppingCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view with no recycled view and clicks a button inside it,
     * so the click acts on the adapter's data even though the ListView was never laid out.
     */
    private static void click(ListView list, int row, int button) {
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
    }

    /** Types the phone into the dialog and presses OK. */
    private static void enterPhone(ShoppingCartActivity cart, String phone) {
        // The number is appended to the edit field of the newest dialog; idling the main looper
        // afterwards lets posted work such as the toast or the label update run before the caller
        // asserts.
        cart.findViewById(R.id.btnChangePhone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(ua.weltalia.yalta.R.id.edPhone)).append(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sends the order and waits for the server's reply; the decoded request body. */
    private String send(ShoppingCartActivity cart) {
        // The listener fires for every request that finishes on this queue, on success or error,
        // and records the request and its body decoded as UTF-8; getBody declares
        // AuthFailureError, hence the catch.
        RequestQueue queue = VolleySingleton.getInstance(cart).getRequestQueue();
        RequestQueue.RequestFinishedListener<Object> listener = r -> {
            order = r;
            try {
                sent.add(URLDecoder.decode(new String(r.getBody(), StandardCharsets.UTF_8), "UTF-8"));
            } catch (AuthFailureError | java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        };
        queue.addRequestFinishedListener(listener);
        cart.findViewById(R.id.sendOrderButton).performClick();
        // Stub.await keeps the main looper turning, which Volley needs to deliver the reply and
        // report the request as finished.
        Stub.await(() -> sent.size() > 0);
        // Removed so requests made later in the test add no more bodies; the idle then shows the
        // reply's dialog before the caller presses OK.
        queue.removeRequestFinishedListener(listener);
        ShadowLooper.idleMainLooper();
        return sent.get(0);
    }

    @Test
    public void plusAndMinusChangeCountsAndTotal() {
        ShoppingCartActivity cart = cart();
        ListView list = cart.findViewById(R.id.lvCart);
        // Traced totals: 12×1 + 5×1 = 17; two pluses on row 0 give 12×3 + 5 = 41; minus on row 1
        // at count 1 removes the film row, leaving 36; minus on row 0 gives 12×2 = 24.
        assertEquals("17", text(cart, R.id.tvSumma));
        click(list, 0, R.id.btnPlus);
        click(list, 0, R.id.btnPlus);
        assertEquals("41", text(cart, R.id.tvSumma));
        click(list, 1, R.id.btnMinus);
        // A minus at count 1 drops the row rather than showing a count of 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("36", text(cart, R.id.tvSumma));
        click(list, 0, R.id.btnMinus);
        assertEquals("2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.etCount))
                .getText().toString());
        assertEquals("24", text(cart, R.id.tvSumma));
    }

    @Test
    public void phoneOfEightDigitsIsSavedWithCountryCode() {
        ShoppingCartActivity cart = cart();
        assertEquals("Ввести номер", text(cart, R.id.btnChangePhone));
        // Seven digits and nine digits are both rejected with a toast and leave the phone label
        // empty.
        for (String wrong : new String[]{"6512345", "651234567"}) {
            enterPhone(cart, wrong);
            assertEquals("Номер введен некорректно!", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(cart, R.id.tvPhone));
        }
        // Spaces and dashes are ignored: the eight digits 65123456 are stored with the +993
        // prefix.
        enterPhone(cart, "65 12-34 56");
        assertEquals("Ваш номер: +99365123456", text(cart, R.id.tvPhone));
        assertEquals("Изменить номер", text(cart, R.id.btnChangePhone));
        // A newly built activity still shows the number, so it is stored beyond the activity
        // instance.
        assertEquals("Ваш номер: +99365123456", text(cart(), R.id.tvPhone));
    }

    @Test
    public void orderGoesToServerAndOkReturnsToMain() {
        // With an empty cart, the send button only shows a toast.
        Holder.mToCard.clear();
        cart().findViewById(R.id.sendOrderButton).performClick();
        assertEquals("Нечего заказывать", ShadowToast.getTextOfLatestToast());

        add("4", "product", "35", "Стиральный порошок");
        ShoppingCartActivity cart = cart();
        enterPhone(cart, "65123456");
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.61);
        here.setLongitude(61.82);
        // Simulates a network fix, then waits until the activity's myAddress field is no longer
        // empty, so the body can carry both the coordinates and an address.
        shadowOf((LocationManager) cart.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Stub.await(() -> !"".equals(ReflectionHelpers.getField(cart, "myAddress")));
        String body = send(cart);
        // an order that timed out is not sent again
        assertThrows(TimeoutError.class, () -> order.getRetryPolicy().retry(new TimeoutError()));
        assertTrue(body, body.contains("\"id\":\"4\"") && body.contains("\"phone\":\"+99365123456\"")
                && body.contains("\"price\":\"35\"") && body.contains("\"lat\":\"37.61\"")
                && body.contains("\"lng\":\"61.82\"")
                && body.contains("\"address\":\"улица Махтумкули Мары Туркменистан\""));
        // Pressing OK on the success dialog must finish the cart and start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cart.isFinishing());
        Intent main = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void orderWithoutPhoneOrServerIsToldAndLeftLocationIsReleased() {
        ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ShoppingCartActivity cart = c.get();
        // With no phone entered, the send only shows a toast.
        cart.findViewById(R.id.sendOrderButton).performClick();
        assertEquals("Введите номер телефона", ShadowToast.getTextOfLatestToast());

        enterPhone(cart, "65123456");
        // Cleared so the assertNull below sees only dialogs opened after this point.
        ShadowAlertDialog.reset();
        // Points the app at port 1 on the local host so the send fails and the error toast
        // appears; setUp's Stub.restart points the next test back at a stub server.
        System.setProperty("yalta.server", "http://127.0.0.1:1");
        cart.findViewById(R.id.sendOrderButton).performClick();
        Stub.await(() -> "Ошибка при отправке заказа".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!cart.isFinishing());

        LocationManager locations = (LocationManager) cart.getSystemService(Context.LOCATION_SERVICE);
        // One location listener is registered while the activity lives, and none is left after
        // pause, stop and destroy.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
