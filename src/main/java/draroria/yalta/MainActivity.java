/*
 * Sets up the launcher screen, registers this activity as the click listener of the buttons listed
 * in BUTTONS, and starts the ad display through MyAdsManager. onClick maps the tapped button's id
 * to an activity class and starts that activity with an explicit intent.
 */
package draroria.yalta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ua.weltalia.yalta.activities.AutomarketActivity;
import ua.weltalia.yalta.activities.PharmacyListActivity;
import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

/**
 * The launcher: a banner above one button per section. The activity itself is the single click
 * listener for all six buttons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each id here needs a branch in onClick. The cart button has no case of its own and is
     * reached through the default branch.
     */
    private static final int[] BUTTONS = {R.id.btn_Goods, R.id.btn_Films, R.id.btn_RealEstate,
            R.id.autoMarketButton, R.id.pharmacy_button, R.id.cart_button};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The launcher has nothing to go up to.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        // The manager is created with this activity as its context and asked to show ads once,
        // when the screen is created.
        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
    }

    @Override
    public void onClick(View v) {
        Class<?> section;
        switch (v.getId()) {
            case R.id.btn_Goods:
                section = ProductsActivity.class;
                break;
            case R.id.btn_Films:
                section = YearFilmsActivity.class;
                break;
            case R.id.btn_RealEstate:
                section = RealEstatesActivity.class;
                break;
            case R.id.autoMarketButton:
                section = AutomarketActivity.class;
                break;
            case R.id.pharmacy_button:
                section = PharmacyListActivity.class;
                break;
            // Among the ids in BUTTONS only the cart button reaches this branch, but any other
            // view given this listener would also open the cart.
            default:
                section = ShoppingCartActivity.class;
                break;
        }
        startActivity(new Intent(this, section));
    }
}
