/*
 * Robolectric tests cover creating a car ad: opening the add screen from the My Ads menu, form
 * validation, how the pickers depend on each other, adding photos by camera or gallery with an
 * upload to the stub server, and the sent ad showing as pending under My Ads. The Cars helpers do
 * the picking, layout and row reading, and Stub.await waits while the looper runs. setUp restarts
 * the stub and keeps its URL to build the expected upload URLs.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import draroria.yalta.R;
import draroria.yalta.Stub;
import draroria.yalta.networking.VolleySingleton;
import ua.weltalia.yalta.OrderAlertDialogFragment;
import ua.weltalia.yalta.network.ImageUploadingRequest;

@RunWith(RobolectricTestRunner.class)
public class AddAutoActivityTest {

    /**
     * Base URL of this test's stub server, used to build the upload URLs the tests expect.
     */
    String server;

    @Before
    public void setUp() {
        server = Stub.restart();
    }

    /** Footer tap, then camera (0) or gallery (1): what that started. */
    static Intent addPhoto(AddAutoActivity a, int how) {
        // Holders exist only after layout; the last adapter position is the footer whose image
        // opens the camera-or-gallery chooser.
        RecyclerView photos = Cars.laidOut(a, R.id.photosRecyclerView);
        ((PhotoHolder) photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1))
                .getPhotoImageView().performClick();
        // The idle lets the chooser dialog show before item `how` is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(how);
        // The caller answers this intent later through receiveResult, as if the camera or gallery
        // had returned.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Writes a real 900×700 PNG so the activity has an image to read and upload;
     * try-with-resources closes the file even if compress throws.
     */
    static void writeImage(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void text(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the error set on the view, or null when there is none.
     */
    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    @Test
    public void completedAdWithAPickedPhotoGoesToTheServerAsPendingAndShowsUnderMyAds() throws Exception {
        // Stores a phone in the app's preferences before any screen is built.
        Cars.savePhone("+99361111111");
        MyCarAdsActivity mine = Robolectric.buildActivity(MyCarAdsActivity.class).setup().get();
        shadowOf(mine).clickMenuItem(R.id.action_add);
        // The add screen is built from the intent that My Ads started for its add menu item, so it
        // runs as if launched from there.
        AddAutoActivity a = Robolectric.buildActivity(AddAutoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Confirming an empty form only shows a toast.
        a.findViewById(R.id.confirmButton).performClick();
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());

        int[] pickers = {R.id.categoryTextView, R.id.brandTextView, R.id.chooseModelTextView, R.id.currencyTextView,
                R.id.gearboxTextView, R.id.leadingWheelTypeTextView, R.id.fuelTextView};
        for (int picker : pickers) {
            // Category takes item 1 and every other picker takes item 0; category comes first and
            // brand before model, since the next test shows brand waits for category and model
            // waits for brand.
            Cars.pick(a, picker, picker == R.id.categoryTextView ? 1 : 0);
        }
        text(a, R.id.yearEditText, "2020");
        text(a, R.id.priceTextView, "99000");
        text(a, R.id.enginesDisplacementTextView, "11");
        Intent gallery = addPhoto(a, 1);
        File picked = new File(a.getCacheDir(), "car.png");
        writeImage(picked.getPath());
        // The gallery result carries the file URI; the upload completes later, so the test waits
        // until the adapter lists one URL, which is then /uploads/1.png on the stub.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Stub.await(() -> a.getPhotosAdapter().getPhotoUrlsList().size() == 1);
        PhotoHolder shown = (PhotoHolder) Cars.laidOut(a, R.id.photosRecyclerView).findViewHolderForAdapterPosition(0);
        // mUrl is read by reflection to get the URL the image view was told to load.
        assertEquals(server + "/uploads/1.png", ReflectionHelpers.getField(shown.getPhotoImageView(), "mUrl"));

        text(a, R.id.descriptionEditText, "Самосвал");
        a.findViewById(R.id.confirmButton).performClick();
        // The dialog fragment tagged "AddAutoActivity" appears only once the server has replied,
        // and its message is read from the latest dialog.
        Stub.await(() -> a.getFragmentManager().findFragmentByTag("AddAutoActivity") instanceof OrderAlertDialogFragment);
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ваше объявление отправлено на модерацию", ((TextView) shadowOf(told).getView()).getText().toString());
        // A freshly built My Ads list shows the new ad as КАМАЗ 5320 from 2020 with the status "В
        // обработке".
        assertEquals(Arrays.asList("КАМАЗ 5320 Год: 2020 В обработке"),
                Cars.rows(Robolectric.buildActivity(MyCarAdsActivity.class).setup().get()));
    }

    @Test
    public void brandWaitsForCategoryModelForBrandAndANewCategoryClearsBoth() {
        AddAutoActivity a = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        // Tapping brand before a category marks the category with an error, and tapping model
        // before a brand marks the brand.
        a.findViewById(R.id.brandTextView).performClick();
        assertEquals("Выберите категорию", error(a, R.id.categoryTextView));
        a.findViewById(R.id.chooseModelTextView).performClick();
        assertEquals("Выберите марку", error(a, R.id.brandTextView));
        Cars.pick(a, R.id.categoryTextView, 0);
        Cars.pick(a, R.id.brandTextView, 0);
        Cars.pick(a, R.id.chooseModelTextView, 1);
        // Picking a category again clears both brand and model, so the joined text is the category
        // name alone.
        Cars.pick(a, R.id.categoryTextView, 1);
        assertEquals("Грузовые", Cars.text(a, R.id.categoryTextView) + Cars.text(a, R.id.brandTextView)
                + Cars.text(a, R.id.chooseModelTextView));
    }

    @Test
    public void cameraPhotosAreUploadedUpToThree() throws Exception {
        AddAutoActivity a = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        // Registers a fake handler for the capture intent, so the activity finds a camera it can
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        int[] finished = {0};
        // Counts finished upload requests, on success or error, so each round can wait for its own
        // upload.
        VolleySingleton.getInstance(a).getRequestQueue().addRequestEventListener((request, event) -> {
            if (request instanceof ImageUploadingRequest && event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished[0]++;
        });
        // Four photos are taken and four uploads finish, yet the list keeps only the first three
        // URLs.
        for (int n = 1; n <= 4; n++) {
            Intent taken = addPhoto(a, 0);
            // As a real camera would, writes the image to the file named by EXTRA_OUTPUT before
            // reporting RESULT_OK with no data.
            writeImage(((Uri) taken.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            shadowOf(a).receiveResult(taken, Activity.RESULT_OK, null);
            // A copy of n that the lambda can capture, since n changes on each pass.
            int uploads = n;
            Stub.await(() -> finished[0] == uploads);
        }
        assertEquals(Arrays.asList(server + "/uploads/1.png", server + "/uploads/2.png", server + "/uploads/3.png"),
                a.getPhotosAdapter().getPhotoUrlsList());
    }
}
