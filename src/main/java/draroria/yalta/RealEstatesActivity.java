/*
 * Shows a three-button real estate menu and opens the matching screen for each button. One click
 * handler serves all three buttons by switching on the clicked view's id. Ads are started once the
 * layout and listeners are set up.
 */
package draroria.yalta;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class RealEstatesActivity extends BaseActivity implements View.OnClickListener
{
	private final static String TAG = "RealEstateActivity";
	Button allRealEstates, myRealEstates, searchForRealEstates;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_estate_menu);
		
		allRealEstates = (Button)findViewById(R.id.allRealEstatesButton);
		myRealEstates = (Button)findViewById(R.id.myRealEstatesButton);
		searchForRealEstates = (Button)findViewById(R.id.searchForRealEstatesButton);
		
		allRealEstates.setOnClickListener(this);
		myRealEstates.setOnClickListener(this);
		searchForRealEstates.setOnClickListener(this);
		
		title("НЕДВИЖИМОСТь");
        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
	}

	@Override
	public void onClick(View v)
	{
		// This activity is the listener for all three buttons, so the view id decides the target
		// screen; an id not listed here falls through and nothing happens.
		switch(v.getId())
		{
		case R.id.allRealEstatesButton:
			Intent intent = new Intent(this, AllRealEstatesActivity.class);
			startActivity(intent);
			break;
		case R.id.myRealEstatesButton:
			Intent intent2 = new Intent(this, MyRealEstatesActivity.class);
			startActivity(intent2);
			break;
		case R.id.searchForRealEstatesButton:
			Intent intent3 = new Intent(this, RealEstateSearchActivity.class);
			startActivity(intent3);
			break;
		}
		
	}
	/**
	 * Adds no items but returns true, so the framework still treats the options menu as
	 * displayable.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

}
