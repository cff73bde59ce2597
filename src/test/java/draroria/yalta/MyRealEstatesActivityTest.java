/*
 * Covers the user's own listings, reusing helpers from RealEstatesActivityTest. The screen first
 * asks for a phone number; a short number is refused, and after a pause and resume a valid one
 * loads three listings. Tapping a rejected listing shows its reason. A long tap asks to delete,
 * and confirming removes that row. A plain tap opens the details screen.
 */
package draroria.yalta;

import static draroria.yalta.RealEstatesActivityTest.loaded;
import static draroria.yalta.RealEstatesActivityTest.row;
import static draroria.yalta.RealEstatesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRealEstatesActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
    }

    /**
     * Fills the latest dialog's phone field with the +993 prefix and the given digits, then
     * confirms. The main looper is idled so that work posted by the button runs before the caller
     * checks the result.
     */
    private static void enterPhone(String digits) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(ua.weltalia.yalta.R.id.edPhone)).setText("+993" + digits);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneDialogThenRejectedReasonAndRemoval() {
        ActivityController<MyRealEstatesActivity> c = Robolectric.buildActivity(MyRealEstatesActivity.class).setup();
        MyRealEstatesActivity mine = c.get();
        // Seven digits after the prefix bring a toast and set no adapter; eight digits load the
        // list.
        enterPhone("1234567");
        assertEquals("Номер введен некорректно!", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = mine.findViewById(R.id.myRealEstatesRecyclerView);
        assertNull(rv.getAdapter());

        // The pause and resume cycle brings up a new phone dialog for the second attempt.
        c.pause().resume();
        enterPhone("12345678");
        loaded(mine, R.id.myRealEstatesRecyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());

        row(rv, 2).performClick();
        assertEquals("Причина: Фотографии не соответствуют объявлению",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(rv, 0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Действительно удалить объявление?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes later, so the test waits for the count to fall from three to two; the
        // former second row is then at position 0.
        Stub.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("улица Гарашсызлык, 5\nАшхабад", text(row(rv, 0), R.id.real_estate_address_text_view));

        row(rv, 0).performClick();
        assertEquals(RealEstateDetailsActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
