/*
 * Follows a tap on the first row of the all-ads list into CarAdDetailsActivity, built from the
 * intent the tap started, and waits for the stub server's ad to load. It then checks the texts,
 * the photo list, the zoom dialog for a photo and the dial intent of the call button.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import draroria.yalta.R;
import draroria.yalta.Stub;
import ua.weltalia.yalta.cusomviews.ZoomableNetworkImageView;

@RunWith(RobolectricTestRunner.class)
public class CarAdDetailsActivityTest {

    @Test
    public void tappedAdShowsItsDetailsPhotosZoomAndTheCallButtonDials() {
        String server = Stub.restart();
        AllCarAdsActivity list = Robolectric.buildActivity(AllCarAdsActivity.class).setup().get();
        // Cars.rows waits until the adapter is set, so row 0 exists before it is tapped.
        Cars.rows(list);
        Cars.row(list, 0).getContent().performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CarAdDetailsActivity d = Robolectric.buildActivity(CarAdDetailsActivity.class, open).setup().get();
        // The call button shows a +993 number only once the details reply is shown, so waiting on
        // it means the other views are filled too.
        Stub.await(() -> Cars.text(d, R.id.callButton).contains("+993"));
        assertEquals("Toyota Camry Цена: 15000 USD Обмен: Да", Cars.text(d, R.id.brandAndModelTextView) + " "
                + Cars.text(d, R.id.priceTextView) + " " + Cars.text(d, R.id.exchangeTextView));

        // Laid out so holders for both photos exist; tapping the second opens a dialog fragment
        // tagged "asdf" once the looper idles.
        RecyclerView photos = Cars.laidOut(d, R.id.photosRecyclerView);
        assertEquals(2, photos.getAdapter().getItemCount());
        ((DisplayPhotoHolder) photos.findViewHolderForAdapterPosition(1)).getPhotoImageView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment image = (DialogFragment) d.getFragmentManager().findFragmentByTag("asdf");
        ZoomableNetworkImageView zoomable = image.getDialog().findViewById(R.id.imageView);
        // The zoom view holds the stub server's URL for the second photo.
        assertEquals(server + "/images/blue.png", ReflectionHelpers.getField(zoomable, "mUrl"));

        // The button starts ACTION_DIAL with the ad's number, which opens the dialer rather than
        // placing a call.
        d.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+99312345678", dial.getAction() + " " + dial.getData());
    }
}
