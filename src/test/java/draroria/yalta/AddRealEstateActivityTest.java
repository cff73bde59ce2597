package draroria.yalta;

import static draroria.yalta.R.id.*;
import static draroria.yalta.RealEstatesActivityTest.loaded;
import static draroria.yalta.RealEstatesActivityTest.pick;
import static draroria.yalta.RealEstatesActivityTest.row;
import static draroria.yalta.RealEstatesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRealEstateActivityTest {
    @Before
    public void setUp() {
        Stub.restart();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void fillCommon(AddRealEstateActivity a, int rubric) {
        pick(a, add_real_estate_rubric_text_view, rubric);
        pick(a, add_real_estate_operation_text_view, 1);
        pick(a, add_real_estate_city_text_view, 3);
        pick(a, add_real_estate_currency_text_view, 1);
        type(a, add_real_estate_dwelling_all_edit_text, "70");
        type(a, add_real_estate_address_edit_text, "улица Тест, 1");
        type(a, add_real_estate_price_edit_text, "1234");
    }

    /** Picks a small PNG from the "gallery" and waits for its upload. */
    private static void pickPhoto(AddRealEstateActivity a) throws Exception {
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.GALLERY);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File png = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void describe(AddRealEstateActivity a, String s) {
        a.findViewById(add_real_estate_description_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentById(add_real_estate_add_root_container);
        TextView edit = f.getView().findViewById(real_estate_description_from_fragment);
        assertEquals(text(a, add_real_estate_description_text_view), edit.getText().toString());
        edit.setText(s);
        f.getView().findViewById(real_estate_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.isAdded());
    }

    @Test
    public void addedListingIsSentAndAppearsUnderMyListings() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        any.getSharedPreferences("com.draroria.Yalta", 0).edit().putString("Phone", "+99312345678").apply();
        ActivityController<MyRealEstatesActivity> c = Robolectric.buildActivity(MyRealEstatesActivity.class).setup();
        RecyclerView mine = loaded(c.get(), myRealEstatesRecyclerView);
        c.get().onOptionsItemSelected(new RoboMenuItem(ua.weltalia.yalta.R.id.action_add));
        AddRealEstateActivity a = Robolectric.buildActivity(AddRealEstateActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals("+99312345678", text(a, add_real_estate_phone_text_view));

        fillCommon(a, 0);
        pick(a, add_real_estate_room_count_text_view, 2);
        type(a, add_real_estate_floor_current_edit_text, "4");
        type(a, add_real_estate_floor_all_edit_text, "5");
        describe(a, "Квартира");
        describe(a, "Светлая квартира");
        assertEquals("Светлая квартира", text(a, add_real_estate_description_text_view));
        pickPhoto(a);
        RecyclerView photos = a.findViewById(photo_recycler_view);
        Stub.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        assertEquals("", ((TextView) a.findViewById(real_estate_add_photo_hint_text_view)).getHint());

        a.findViewById(add_real_estate_add_button).performClick();
        Stub.await(a::isFinishing);

        RecyclerView.Adapter<?> before = mine.getAdapter();
        c.pause().resume();
        Stub.await(() -> mine.getAdapter() != before);
        assertEquals(4, mine.getAdapter().getItemCount());
        row(mine, 3).performClick();
        Activity d = Robolectric.buildActivity(RealEstateDetailsActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals("Комнат: 3, Площадь: 70,\nЭтаж/Кол-во этажей: 4/5", text(d, details_re_title_text_view));
        assertEquals("Светлая квартира", text(d, details_re_description_text_view));
    }

    @Test
    public void neededFieldsRulesLandPlotsAndUploadError() throws Exception {
        AddRealEstateActivity a = Robolectric.buildActivity(AddRealEstateActivity.class).setup().get();
        fillCommon(a, 0);
        type(a, add_real_estate_phone_text_view, "+99365000009");
        describe(a, "Участок");
        pickPhoto(a);
        RecyclerView photos = a.findViewById(photo_recycler_view);
        Stub.await(() -> photos.getAdapter() != null);
        // a flat needs rooms and floors
        a.findViewById(add_real_estate_add_button).performClick();
        assertEquals("Заполните все данные!", ShadowToast.getTextOfLatestToast());

        // a land plot clears and disables them, and goes without
        pick(a, add_real_estate_room_count_text_view, 0);
        pick(a, add_real_estate_rubric_text_view, 3);
        assertEquals("", text(a, add_real_estate_room_count_text_view));
        assertFalse(a.findViewById(add_real_estate_floor_all_edit_text).isEnabled());
        type(a, add_real_estate_price_edit_text, "");
        a.findViewById(add_real_estate_add_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        type(a, add_real_estate_price_edit_text, "900");
        a.findViewById(add_real_estate_add_button).performClick();
        Stub.await(a::isFinishing);
        assertEquals(2, ShadowToast.shownToastCount());

        // an upload the server cannot take is told
        AddRealEstateActivity b = Robolectric.buildActivity(AddRealEstateActivity.class).setup().get();
        System.setProperty("yalta.server", "http://127.0.0.1:1");
        pickPhoto(b);
        Stub.await(() -> "Ошибка при загрузке фото".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((RecyclerView) b.findViewById(photo_recycler_view)).getAdapter() == null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.onBackPressed();
        assertFalse(spinner.isShowing());
    }
}
