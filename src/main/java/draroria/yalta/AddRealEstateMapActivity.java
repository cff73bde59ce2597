/*
 * Lets the user pick a property's location by tapping a map and turns each tap into a readable
 * address. A tap replaces the marker, then a background thread reverse-geocodes the point in
 * Russian. Back on the UI thread, up to three address lines are joined with commas, shown, and
 * posted with the coordinates as a sticky EventBus event. The activity subscribes in onStart and
 * unsubscribes in onStop, so in between any AddressWithCoordinates event, including one posted
 * before the screen opened, reaches onEventMainThread. That method redraws the map for the event.
 * The tap handler and the worker's UI runnable share lastTap.
 */
package draroria.yalta;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AddRealEstateMapActivity extends Activity {

    TextView address;
    Button saveButton;
    GoogleMap googleMap;
    // The latest tap; a lookup that ends after a newer tap is dropped.
    LatLng lastTap;

    @Override
    public void onStart() {
        super.onStart();
        // Registering as sticky delivers any AddressWithCoordinates already posted straight to
        // onEventMainThread. It must stay paired with the unregister in onStop.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pick_address_from_map);
        address = (TextView) findViewById(R.id.picked_address_text_view);
        saveButton = (Button) findViewById(R.id.pick_address_re_save_button);
        // The map is looked up inside the layout set just above, so setContentView has to come
        // first.
        googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.pick_address_re_map_view)).getMap();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save only closes the screen. The picked address was already posted as an event
                // when the lookup finished, so nothing is handed back here.
                AddRealEstateMapActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_to_the_right, R.anim.anim_slide_out_to_the_right);
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                lastTap = latLng;
                // Clearing first keeps a single marker on the map, the one for the newest tap.
                AddRealEstateMapActivity.this.googleMap.clear();
                Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title("тут ваша недвижимость"));
                marker.showInfoWindow();
                // Reverse geocoding blocks, so it runs off the UI thread
                new Thread(new Runnable() {
                    public void run() {
                        // A new Geocoder is made for each tap with a Russian locale, so the
                        // address lines come back in Russian.
                        Geocoder geocoder = new Geocoder(AddRealEstateMapActivity.this, new Locale("ru", "RU"));
                        try {
                            // At most one result is asked for. On an IOException the stack trace
                            // is printed, and the text and the posted event keep their earlier
                            // values.
                            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                            if (addresses == null || addresses.isEmpty()) {
                                return;
                            }
                            final Address addressToSet = addresses.get(0);
                            AddRealEstateMapActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // This compares object identity. Two taps on the very same
                                    // point are still different objects, so only the runnable from
                                    // the newest tap passes.
                                    if (latLng != lastTap) {
                                        return;
                                    }
                                    ArrayList<String> addressList = new ArrayList();
                                    for (int i = 0; i < 3; i++) {
                                        if (addressToSet.getAddressLine(i) != null) {
                                            addressList.add(addressToSet.getAddressLine(i));
                                        }
                                    }
                                    AddRealEstateMapActivity.this.address.setText(StringUtils.join(addressList, ","));
                                    // Because this activity is registered, the event posted here
                                    // also reaches its own onEventMainThread.
                                    EventBus.getDefault().postSticky(new AddRealEstateActivity.AddressWithCoordinates(StringUtils.join(addressList, ","), latLng));
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Runs on the main thread for each AddressWithCoordinates delivered, including a sticky one at
     * registration. It clears the map and shows the address text. It drops an untitled marker and
     * animates the camera to zoom 15.5 over 2000 ms.
     */
    public void onEventMainThread(AddRealEstateActivity.AddressWithCoordinates addressWithCoordinates) {
        googleMap.clear();
        address.setText(addressWithCoordinates.getAddress());
        googleMap.addMarker(new MarkerOptions().position(addressWithCoordinates.getCoordinates()));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(addressWithCoordinates.getCoordinates(), 15.5f), 2000, null);
        // This removes every sticky event of every type, not just this one. A later registerSticky
        // therefore gets nothing replayed.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that leaving by back uses the same slide animation as the save
        // button.
        overridePendingTransition(R.anim.anim_slide_to_the_right, R.anim.anim_slide_out_to_the_right);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart, so events stop arriving while the screen is not
        // visible.
        EventBus.getDefault().unregister(this);
    }
}
