/*
 * Robolectric tests that drive the car-ad filter screen through its pickers, year field, phone
 * dialog and confirm button. They then check what is written to shared preferences, and what a
 * newly built list screen or a reopened filter screen shows. Each test begins with Stub.restart()
 * and a newly set-up filter activity. The first test covers saving a full filter and the trade
 * flag. The second covers the order in which pickers must be filled, the year check, restoring the
 * filter, and a server that gives no answer.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import draroria.yalta.R;
import draroria.yalta.Stub;

@RunWith(RobolectricTestRunner.class)
public class FilterAutoActivityTest {

    FilterAutoActivity f;

    @Before
    public void setUp() {
        Stub.restart();
        f = Robolectric.buildActivity(FilterAutoActivity.class).setup().get();
    }

    @Test
    public void pickedFilterIsSavedThePhoneAskedForAndTheListReloadsWithIt() {
        // Pickers are filled in order: category, brand, then model. The second test shows that a
        // later picker opens nothing until the one before it has a value.
        Cars.pick(f, R.id.categoryTextView, 0);
        Cars.pick(f, R.id.brandTextView, 0);
        Cars.pick(f, R.id.chooseModelTextView, 0);
        Cars.pick(f, R.id.gearboxTextView, 1);
        // Joining the model and gearbox texts with a space lets one assertion check both pickers.
        assertEquals("Camry Автомат", Cars.text(f, R.id.chooseModelTextView) + " " + Cars.text(f, R.id.gearboxTextView));
        // The exchange switch stays disabled until the exchange-active checkbox is ticked, and
        // clicking that checkbox enables it.
        assertFalse(f.findViewById(R.id.exchangeSwitch).isEnabled());
        f.findViewById(R.id.exchangeActiveCheckBox).performClick();
        assertTrue(f.findViewById(R.id.exchangeSwitch).isEnabled());

        // No phone is stored yet, so this confirm leaves the screen open and shows the phone
        // dialog instead of saving.
        f.findViewById(R.id.confirmButton).performClick();
        assertFalse(f.isFinishing());
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(phone.isShowing());
        ((EditText) phone.findViewById(R.id.edPhone)).append("12345678");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work the dialog posted finish before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Non-digits are stripped before comparing. Only 12345678 was typed, so the field must
        // already hold a prefix whose digits are 993.
        assertEquals("99312345678", f.getSharedPreferences("com.draroria.Yalta", 0).getString("Phone", null).replaceAll("\\D", ""));
        // With a phone now stored, the second confirm finishes the activity.
        f.findViewById(R.id.confirmButton).performClick();
        assertTrue(f.isFinishing());
        // Brand and model are stored as ids ("1"), the gearbox as its shown text, and trade as
        // "0", since the switch was enabled but never clicked.
        SharedPreferences saved = f.getSharedPreferences("filtration_preferences", 0);
        assertEquals("1 1 Автомат 0", saved.getString("brand", null) + " " + saved.getString("model", null) + " "
                + saved.getString("gearbox_text_view", null) + " " + saved.getString("trade", null));
        // A list screen built after saving shows only the one approved Camry ad that matches the
        // saved filter.
        AllCarAdsActivity list = Robolectric.buildActivity(AllCarAdsActivity.class).setup().get();
        assertEquals(Arrays.asList("Toyota Camry Год: 2015 Одобрено"), Cars.rows(list));

        // the trade choice comes back on reopen and is kept by the next confirm
        f = Robolectric.buildActivity(FilterAutoActivity.class).setup().get();
        // Reopening brings back the enabled switch without any click.
        assertTrue(f.findViewById(R.id.exchangeSwitch).isEnabled());
        f.findViewById(R.id.confirmButton).performClick();
        // saved is the preferences object read earlier, so this shows that a second confirm keeps
        // trade at "0".
        assertEquals("0", saved.getString("trade", null));
    }

    @Test
    public void choicesWaitForTheOneBeforeYearIsCheckedAndTheFilterComesBackOnReopen() {
        // Brand and model are tapped before any category is set, and after idling no dialog at all
        // has been shown.
        f.findViewById(R.id.brandTextView).performClick();
        f.findViewById(R.id.chooseModelTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Cars.pick(f, R.id.categoryTextView, 1);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // With a category but no brand, tapping the model opens nothing new: the latest dialog is
        // still the category list.
        f.findViewById(R.id.chooseModelTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(categories, ShadowAlertDialog.getLatestAlertDialog());
        Cars.pick(f, R.id.brandTextView, 0);

        EditText year = f.findViewById(R.id.yearEditText);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // The first two values, 1849 and next year, must get the error. 1850, the current year and
        // 2012 must clear it, so the range accepted runs from 1850 through the current year.
        String[] years = {"1849", String.valueOf(now + 1), "1850", String.valueOf(now), "2012"};
        for (int i = 0; i < years.length; i++) {
            year.setText(years[i]);
            assertEquals(i < 2 ? "Недопустимая дата" : null, year.getError());
        }
        // A phone is stored first, so this confirm saves at once instead of stopping at the phone
        // dialog as in the first test.
        Cars.savePhone("+99312345678");
        f.findViewById(R.id.confirmButton).performClick();

        // A newly built screen shows the saved category and brand, and the last year typed, 2012.
        f = Robolectric.buildActivity(FilterAutoActivity.class).setup().get();
        assertEquals("Грузовые КАМАЗ 2012", Cars.text(f, R.id.categoryTextView) + " "
                + Cars.text(f, R.id.brandTextView) + " " + Cars.text(f, R.id.yearEditText));
        // The model list loads for the restored brand, so the model picker works without picking
        // the brand again.
        Cars.pick(f, R.id.chooseModelTextView, 0);
        assertEquals("5320", Cars.text(f, R.id.chooseModelTextView));

        // a list the server does not answer closes its progress dialog
        System.setProperty("yalta.server", "http://127.0.0.1:1");
        // With the server property pointing at port 1 on the local host, this tap's request gets
        // no answer. The dialog shown while loading is a ProgressDialog and must still be
        // dismissed.
        f.findViewById(R.id.categoryTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        Stub.await(() -> !progress.isShowing());
    }
}
