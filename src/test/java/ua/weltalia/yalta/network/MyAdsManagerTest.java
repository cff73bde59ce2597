/*
 * Robolectric tests that the server's banner is shown on the main screen and on each other screen
 * that carries ads, and that tapping it opens its link. Stub.restart() returns the server's base
 * URL, which the expected image URL is built from. On each screen the banner is looked up in
 * bannerHolder, whose first child must be a NetworkImageView that has been given a URL.
 */
package ua.weltalia.yalta.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import draroria.yalta.*;
import entity.RealEstate;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ua.weltalia.yalta.activities.PharmacyListActivity;

@RunWith(RobolectricTestRunner.class)
public class MyAdsManagerTest {
    private String server;

    @Before
    public void setUp() {
        server = Stub.restart();
    }

    private NetworkImageView banner(Activity activity) {
        ViewGroup holder = activity.findViewById(R.id.bannerHolder);
        // The banner view is added and given its URL only after the banner reply arrives, so both
        // are awaited before the cast.
        Stub.await(() -> holder.getChildCount() > 0 && url((NetworkImageView) holder.getChildAt(0)) != null);
        return (NetworkImageView) holder.getChildAt(0);
    }

    // the image URL the view was given (Volley keeps it private)
    private static String url(NetworkImageView image) {
        return ReflectionHelpers.getField(image, "mUrl");
    }

    @Test
    public void mainScreenShowsServersBannerAndTapOpensItsLink() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NetworkImageView image = banner(main);
        // The expected value shows that the image path ends up as an absolute URL on this server.
        assertEquals(server + "/images/yellow.png", url(image));
        // ImageLoader hands the bitmap over 100 ms later: let the main looper's clock run
        Stub.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // Tapping the banner starts an ACTION_VIEW intent for the banner's link.
        image.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/promo", opened.getDataString());
    }

    @Test
    public void everyScreenWithAdsShowsTheBanner() {
        // RealEstateDetailsActivity is given a RealEstate extra: a minimal one parsed from JSON,
        // with no photos and a currency.
        RealEstate estate = new Gson().fromJson("{\"photo\":[],\"currency\":\"USD\"}", RealEstate.class);
        // Screens that take ids get them as string extras such as "1" and "0".
        Activity[] screens = {
                start(ProductsActivity.class, new Intent()),
                start(SubProductActivity.class, new Intent().putExtra("id_product", "1")),
                start(GoodsSelectionActivity.class, new Intent().putExtra("id_product", "1").putExtra("id_sub", "0")),
                start(YearFilmsActivity.class, new Intent()),
                start(FilmActivity.class, new Intent().putExtra("id_cat", "0").putExtra("id_year", "0")),
                start(RealEstatesActivity.class, new Intent()),
                start(AllRealEstatesActivity.class, new Intent()),
                start(MyRealEstatesActivity.class, new Intent()),
                start(RealEstateDetailsActivity.class, new Intent().putExtra("real_estate", estate)),
                start(PharmacyListActivity.class, new Intent())};
        for (Activity screen : screens) {
            // The class name is the assertion message, so a failure names the screen whose banner
            // is wrong.
            assertEquals(screen.getClass().getName(), server + "/images/yellow.png", url(banner(screen)));
        }
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
