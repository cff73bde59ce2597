/*
 * Robolectric tests that drive AddRealEstateActivity the way a user would. Helpers from
 * RealEstatesActivityTest pick list entries and read text; type sets fields; describe goes through
 * the description fragment; pickPhoto answers a gallery pick with a PNG file. Stub.restart runs
 * before each test, and Stub.await waits for conditions that depend on network replies. The tests
 * cover the full add flow through MyRealEstatesActivity to the details screen, the required-field
 * rules and an upload failure, and the size and orientation of photos from a gallery file, a
 * camera bitmap and a content provider.
 */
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
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import adapter.RecyclerAdapterHorizontal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRealEstateActivityTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a restarted Stub.
        Stub.restart();
    }

    /**
     * setText is called directly, without key events, so text watchers see a single change.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * The numbers are positions in each picker's list. The same city, operation and currency are
     * used in every form, and only the rubric varies.
     */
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
        // The gallery choice starts an activity; its intent is read here and answered with a file
        // URI, as a picker would answer.
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.GALLERY);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File png = File.createTempFile("photo", ".png");
        // A 30x60 bitmap, so any downscaling stays visible in the uploaded size.
        Bitmap bitmap = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void describe(AddRealEstateActivity a, String s) {
        a.findViewById(add_real_estate_description_text_view).performClick();
        // Runs the pending main-looper work so that the fragment transaction is done before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentById(add_real_estate_add_root_container);
        TextView edit = f.getView().findViewById(real_estate_description_from_fragment);
        // The fragment must open with the current description, which lets the second describe call
        // see the text from the first.
        assertEquals(text(a, add_real_estate_description_text_view), edit.getText().toString());
        edit.setText(s);
        f.getView().findViewById(real_estate_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving has to remove the fragment again.
        assertFalse(f.isAdded());
    }

    @Test
    public void addedListingIsSentAndAppearsUnderMyListings() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        // The phone is stored before the form opens, so the form is expected to show it already
        // filled (checked below).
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
        // One adapter item means the upload finished; the hint is then expected to be cleared.
        Stub.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        assertEquals("", ((TextView) a.findViewById(real_estate_add_photo_hint_text_view)).getHint());

        a.findViewById(add_real_estate_add_button).performClick();
        // The add button finishes the activity only after the listing is sent, so waiting for
        // isFinishing waits for the post.
        Stub.await(a::isFinishing);

        // The old adapter is kept so that the reload on resume can be detected as a new adapter
        // instance.
        RecyclerView.Adapter<?> before = mine.getAdapter();
        c.pause().resume();
        Stub.await(() -> mine.getAdapter() != before);
        // The new listing is expected as the last of four rows, at index 3.
        assertEquals(4, mine.getAdapter().getItemCount());
        row(mine, 3).performClick();
        Activity d = Robolectric.buildActivity(RealEstateDetailsActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The title combines the picked room count, the area "70" and the floors "4/5" typed
        // above.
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
        // Rooms and floors were left empty, so the first add is refused with a toast.
        assertEquals("Заполните все данные!", ShadowToast.getTextOfLatestToast());

        // a land plot clears and disables them, and goes without
        pick(a, add_real_estate_room_count_text_view, 0);
        pick(a, add_real_estate_rubric_text_view, 3);
        // Switching the rubric clears the room count and disables the floor fields.
        assertEquals("", text(a, add_real_estate_room_count_text_view));
        assertFalse(a.findViewById(add_real_estate_floor_all_edit_text).isEnabled());
        type(a, add_real_estate_price_edit_text, "");
        a.findViewById(add_real_estate_add_button).performClick();
        // The empty price is refused too; the count shows a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        type(a, add_real_estate_price_edit_text, "900");
        a.findViewById(add_real_estate_add_button).performClick();
        Stub.await(a::isFinishing);
        // The count stays at 2, so a successful add shows no further toast.
        assertEquals(2, ShadowToast.shownToastCount());

        // an upload the server cannot take is told
        AddRealEstateActivity b = Robolectric.buildActivity(AddRealEstateActivity.class).setup().get();
        // The property is read by VolleySingleton.rewrite on each request, so b's upload goes to
        // local port 1, where it cannot be taken.
        System.setProperty("yalta.server", "http://127.0.0.1:1");
        pickPhoto(b);
        Stub.await(() -> "Ошибка при загрузке фото".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload adds nothing, so no adapter is ever set.
        assertTrue(((RecyclerView) b.findViewById(photo_recycler_view)).getAdapter() == null);
        // The progress dialog shown for the upload must be closed after the failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Robolectric's getBitmap gives a blank 100x100 for any URI: this one decodes it, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A provider whose rows have no DATA column, as document providers give. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only DISPLAY_NAME is offered, so the photo can be reached through the stream
            // registered for the URI and not through a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Red above, blue below. */
    private static Bitmap upright(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers the top half. The blue channel checks below tell the halves
        // apart after scaling or rotation.
        new Canvas(bitmap).drawRect(0, 0, width, height / 2f, red);
        return bitmap;
    }

    /** Waits for the next photo to be uploaded and reads it back from the server. */
    private static BufferedImage uploaded(AddRealEstateActivity a, int count) throws Exception {
        RecyclerView photos = a.findViewById(photo_recycler_view);
        Stub.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == count);
        // The item is the uploaded photo's URL, so ImageIO reads the image back as the server
        // stored it.
        return ImageIO.read(new URL(((RecyclerAdapterHorizontal) photos.getAdapter()).getItems().get(count - 1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DecodingMedia.class)
    public void photosFromGalleryCameraAndProvidersUploadUpright() throws Exception {
        AddRealEstateActivity a = Robolectric.buildActivity(AddRealEstateActivity.class).setup().get();
        File png = File.createTempFile("upright", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            upright(30, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.GALLERY);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        BufferedImage photo = uploaded(a, 1);
        // 30x60 arrives as 10x20, a third of each side.
        assertEquals("10x20", photo.getWidth() + "x" + photo.getHeight());
        // & 0xff takes the blue byte of the ARGB pixel: near 0 in red, near 255 in blue. The 0x80
        // threshold tolerates blending from scaling. Pixel (1,2) lies in the red top and (1,17) in
        // the blue bottom.
        assertTrue((photo.getRGB(1, 2) & 0xff) < 0x80);
        assertTrue((photo.getRGB(1, 17) & 0xff) > 0x80);

        // a camera photo with EXIF orientation 6 (turn 90 degrees): its top ends up on the right
        File jpg = File.createTempFile("sideways", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // The 60x30 source has its red half on top. Turned 90 degrees it becomes 30x60 and is
            // then scaled to 10x20, with red on the right, so (8,10) is red and (1,10) blue.
            upright(60, 30).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.GALLERY);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        photo = uploaded(a, 2);
        assertEquals("10x20", photo.getWidth() + "x" + photo.getHeight());
        assertTrue((photo.getRGB(8, 10) & 0xff) < 0x80);
        assertTrue((photo.getRGB(1, 10) & 0xff) > 0x80);

        // the camera, started without an output location, gives only a bitmap
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.CAMERA);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries the bitmap in the "data" extra. 24x48 arrives as 8x16, again a
        // third.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", upright(24, 48)));
        photo = uploaded(a, 3);
        assertEquals("8x16", photo.getWidth() + "x" + photo.getHeight());

        // a provider without the DATA column
        Robolectric.setupContentProvider(PhotoProvider.class, "photos.test");
        Uri fromProvider = Uri.parse("content://photos.test/images/42");
        // The provider's URI yields the same upright PNG, so the same 10x20 size is expected.
        shadowOf(a.getContentResolver()).registerInputStream(fromProvider, new FileInputStream(png));
        pick(a, real_estate_add_photo_hint_text_view, AddRealEstateActivity.GALLERY);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(fromProvider));
        photo = uploaded(a, 4);
        assertEquals("10x20", photo.getWidth() + "x" + photo.getHeight());
    }
}
