/*
 * Shows one real estate ad passed in through the intent and lets the user call or text its phone
 * number. onCreate reads the parcelable RealEstate stored under "real_estate" and fills the photo
 * strip, the text fields and the buttons. The photo strip reports taps through PhotoSliderCallback
 * to onPhotoClick, which opens ImageSliderActivity at that photo. The home menu item returns to
 * MainActivity and removes the activities above it.
 */
package draroria.yalta;

import adapter.ClickableRecyclerAdapterHorizontal;
import adapter.PhotoSliderCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import custom_views.RecyclerViewHorizontal;

import entity.RealEstate;

import java.util.ArrayList;
import java.util.Arrays;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class RealEstateDetailsActivity extends BaseActivity implements View.OnClickListener,PhotoSliderCallback{
    RecyclerViewHorizontal recyclerViewHorizontal;
    ClickableRecyclerAdapterHorizontal adapter;
    TextView title,price,photosCount,address,rubricOperation,description;
    Button phoneButton,messageButton;
    /**
     * Set once in onCreate from the intent extras and read afterwards by every click handler.
     */
    RealEstate realEstate;
    /**
     * Extra keys under which onPhotoClick hands the photo array and the start index to
     * ImageSliderActivity.
     */
    public static final String PHOTOS = "photos";
    public static final String POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estate_details_activity);
        // The key must match the caller's; MyRealEstatesActivity puts the ad under "real_estate".
        realEstate = getIntent().getParcelableExtra("real_estate");
        title("");
        recyclerViewHorizontal = (RecyclerViewHorizontal) findViewById(R.id.photos_recycler_view);
        title = (TextView) findViewById(R.id.details_re_title_text_view);
        price  = (TextView) findViewById(R.id.detais_re_price_text_view);
        photosCount = (TextView) findViewById(R.id.details_re_photos_count_text_view);
        address = (TextView) findViewById(R.id.details_re_address_text_view);
        rubricOperation = (TextView) findViewById(R.id.details_re_rubric_operation_text_view);
        description = (TextView) findViewById(R.id.details_re_description_text_view);
        phoneButton = (Button) findViewById(R.id.details_re_phone_button);
        messageButton = (Button) findViewById(R.id.details_re_message_button);

        // With no photos the strip is hidden and no adapter is set on it.
        if (realEstate.getPhoto().length >0) {
            adapter = new ClickableRecyclerAdapterHorizontal(RealEstateDetailsActivity.this, new ArrayList<String>(Arrays.asList(realEstate.getPhoto())));
            recyclerViewHorizontal.setAdapter(adapter);
        }else {
            recyclerViewHorizontal.setVisibility(View.GONE);
        }

        title.setText("Комнат: " + realEstate.getCountRoom() + ", Площадь: " + realEstate.getDwelling() + ",\nЭтаж/Кол-во этажей: " + realEstate.getFloor());
        // Only "USD" maps to " $"; any other currency value shows " M". For example, price 500
        // with USD reads "500 $".
        String currency = realEstate.getCurrency().equals("USD")?" $":" M";
        price.setText(realEstate.getPrice() + currency);
        photosCount.setText(realEstate.getPhoto().length + " фото");
        address.setText(realEstate.getAddress() + "\n" + realEstate.getCity());
        rubricOperation.setText(realEstate.getRubric() + "\n" + realEstate.getOperation());
        description.setText(realEstate.getDescription());
        // The phone number is used as the button label, and the same number is dialed or texted in
        // onClick.
        phoneButton.setText(realEstate.getPhone());
        phoneButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        MyAdsManager myAdsManager = new MyAdsManager(RealEstateDetailsActivity.this);
        myAdsManager.showAds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_re_phone_button:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + realEstate.getPhone()));
                startActivity(callIntent);
                break;
            case R.id.details_re_message_button:
                // An sms URI with the phone as its scheme-specific part opens a messaging app
                // addressed to that number.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",realEstate.getPhone(),null));
                startActivity(smsIntent);
                break;
        }
    }

    @Override
    public void onPhotoClick(int position) {
        Intent intent = new Intent(this,ImageSliderActivity.class);
        // The whole photo array is passed, not only the tapped photo, so the slider can page
        // through all photos starting at position.
        intent.putExtra(PHOTOS,realEstate.getPhoto());
        intent.putExtra(POSITION,position);
        startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ua.weltalia.yalta.R.menu.home_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == ua.weltalia.yalta.R.id.action_home) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK brings an existing MainActivity to the front and removes the
            // activities above it; finish also closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
