/*
 * Shows the cart kept in Holder.mToCard and keeps its total current as the adapter reports plus
 * and minus taps. It sends the order with the phone number, the total, the coordinates and an
 * address. onCreate reads the saved phone, requests location updates, wires the list and buttons
 * and computes the total once. Location fixes feed a background geocode that fills myAddress;
 * until one succeeds, lat, lng and myAddress keep their defaults, and an early order sends those.
 * The phone dialog writes the number both to preferences and to phoneNumber, which the order
 * button checks before sending.
 */
package draroria.yalta;

import adapter.CartAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import common.Holder;

import custom_views.PhoneEditText;

import entity.ToCard;

import draroria.yalta.googleaddressextractor.ReverseGeoCodingExtractor;
import draroria.yalta.networking.ServerRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import util.BaseActivity;

public class ShoppingCartActivity extends BaseActivity implements LocationListener
{
	ArrayList<ToCard> mProduct;
	private static final String TAG = "ShoppingCartActivity";
	private TextView tvPrice;
	private TextView tvSumma;
	/**
	 * Scratch accumulator for getPrice; it is set back to 0 at the end of each pass, so repeated
	 * calls do not add up.
	 */
	int priceProducts = 0;
	private Context context;
	private TextView tvPhone;
	/**
	 * Stays empty until a geocode succeeds; onLocationChanged only starts a lookup while it is
	 * empty, so it also serves as the done flag.
	 */
	private String myAddress = "";
	private SharedPreferences shar;
	private String phoneNumber = "";
	protected LocationManager locationManager;
	protected LocationListener locationListener;
	double lat;
	double lng;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		shar = getSharedPreferences("com.draroria.Yalta", MODE_PRIVATE);
		// Null when no number has been saved yet; that null drives both the label text here and
		// the check in the order button.
		phoneNumber = shar.getString("Phone", null);

		title("корзина");

		// This is the same list object as Holder.mToCard, so the adapter, getPrice and the order
		// payload all work on one cart.
		mProduct = Holder.mToCard; 
		context = this;
		getLatLng();

		tvPrice = (TextView)findViewById(ua.weltalia.yalta.R.id.drugPriceTextView);
		tvSumma = (TextView)findViewById(R.id.tvSumma);

		tvPhone = (TextView)findViewById(R.id.tvPhone);
		final Button btnChangePhone = (Button)findViewById(R.id.btnChangePhone);
		
		if (phoneNumber != null) {
			tvPhone.setText("Ваш номер: " + phoneNumber);
		} else {
			tvPhone.setText("");
			btnChangePhone.setText("Ввести номер");
		}

		final ListView lvCart = (ListView)findViewById(R.id.lvCart);
		CartAdapter adapter = new CartAdapter(context, mProduct);
		lvCart.setAdapter(adapter);
		
		// Both callbacks ignore the list they are given and recompute the total from mProduct.
		adapter.setListener(new CartAdapter.onItemButtonClickListener()
		{
			@Override
			public void Plus(ArrayList<ToCard> lToCard)
			{
				getPrice();
			}
			
			@Override
			public void Minus(ArrayList<ToCard> lToCard)
			{
				getPrice();
			}
		});
		
		adapter.notifyDataSetChanged();
		
		final ServerRequest serverRequest = new ServerRequest(this);

		getPrice();
		Log.e("myAddress", myAddress);
		final Button sendOrderButton = (Button)findViewById(R.id.sendOrderButton);
		sendOrderButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks the shared Holder list directly; an empty cart or a missing phone stops
				// the order before any request is built.
				if (Holder.mToCard.size() == 0) {
					Toast.makeText(context, "Нечего заказывать", Toast.LENGTH_LONG).show();
				} else if (phoneNumber == null) {
					Toast.makeText(context, "Введите номер телефона", Toast.LENGTH_LONG).show();
				} else {
					

					Gson gson = new GsonBuilder().create();
					// Gson turns each ToCard into one element of a JSON array, whose string form
					// is passed to sendOrder as the first argument.
					JsonArray myCustomArray = gson.toJsonTree(mProduct).getAsJsonArray();


					Response.Listener<String> resListener = new Response.Listener<String>() {

						@Override
						public void onResponse(String s) {

							Log.e("orderRequest", s);
							JSONObject response;	
							try {
								response = new JSONObject(s);
								String message = response.getString("message");
								// Only this exact server message opens the confirmation dialog;
								// any other message leaves the screen unchanged with no feedback,
								// and JSON that fails to parse is only printed.
								if (message.equals("complite")) {
									AlertDialog.Builder dialog = new AlertDialog.Builder(context);
									LayoutInflater inflaterView = (LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
									View layout = inflaterView.inflate(R.layout.dialog_confirm_order, null);
									dialog.setView(layout);
									dialog.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											finish();
											Intent intent = new Intent(context, MainActivity.class);
											// CLEAR_TOP together with SINGLE_TOP returns to an
											// existing MainActivity instance and removes the
											// activities above it, instead of stacking a new copy.
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
													Intent.FLAG_ACTIVITY_SINGLE_TOP);
											startActivity(intent);
										}
									});


									AlertDialog alert = dialog.create();
									alert.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					};

					Response.ErrorListener errListener = new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(context, "Ошибка при отправке заказа", Toast.LENGTH_LONG).show();
						}
					};
					
					// Coordinates are sent as text, so an order sent before any fix carries "0.0"
					// for both, and myAddress may still be empty; the total is read from tvSumma
					// rather than recomputed.
					serverRequest.sendOrder(myCustomArray.toString(), phoneNumber, 
							tvSumma.getText().toString(), String.valueOf(lat),
							String.valueOf(lng), myAddress, resListener, errListener);
				}
			}
		});
		
		btnChangePhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				LayoutInflater inflaterView = (LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				View layout = inflaterView.inflate(ua.weltalia.yalta.R.layout.dialog_phone_number, null);
				final PhoneEditText phone = (PhoneEditText)layout.findViewById(ua.weltalia.yalta.R.id.edPhone);

				dialog.setView(layout);
				dialog.setTitle("Введите ваш номер телефона");

				dialog.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Accepts exactly eight raw characters; for example, raw text 12345678 is
						// saved and shown as +99312345678, while seven or nine characters only
						// show a toast and keep the old number.
						if (phone.getRawText().length() == 8) {
							SharedPreferences.Editor ed = shar.edit();
							ed.putString("Phone", ("+993" + phone.getRawText()));
							ed.apply();
							phoneNumber = "+993" + phone.getRawText();
							tvPhone.setText("Ваш номер: " + phoneNumber);
							btnChangePhone.setText("Изменить номер");
						} else {
							Toast.makeText(ShoppingCartActivity.this, "Номер введен некорректно!", Toast.LENGTH_SHORT).show();
						}
					}
				});

				dialog.setNegativeButton("Отмена", null);
				dialog.setCancelable(false);
				AlertDialog alert = dialog.create();
				alert.show();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// This menu action is consumed here and does nothing; every other item goes to the base
		// class.
		if (id == R.id.action_open_bucket) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sums price times count over every cart line, parsing price from its string with
	 * Integer.valueOf; for lines of price "150" count 2 and price "40" count 1, the total 340 is
	 * written to both tvPrice and tvSumma.
	 */
	private void getPrice() {

		for (int i = 0; i < mProduct.size(); i++) {
			ToCard toCard = mProduct.get(i);
			priceProducts += Integer.valueOf(toCard.price) * toCard.count;
		}
		tvPrice.setText(String.valueOf(priceProducts));
		tvSumma.setText(String.valueOf(Integer.valueOf(tvPrice.getText().toString())));
		priceProducts = 0;
		getSumma();

	}

	private void getSumma() {
	}


	public void getAddress(Context ctx, double latitude, double longitude) {
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new Runnable() {
			public void run() {           
				try {
					Geocoder geocoder = new Geocoder(ShoppingCartActivity.this, Locale.getDefault());
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

					String address, city, country;
					if (addresses.size() > 0) {
						address = addresses.get(0).getAddressLine(0);
						city = addresses.get(0).getAddressLine(1);
						country = addresses.get(0).getAddressLine(2);
					} else {
						// Fall back to reverse geocoding when the platform geocoder finds nothing
						ReverseGeoCodingExtractor gps = new ReverseGeoCodingExtractor();
						gps.getAddress(latitude, longitude);
						address = gps.getAddress1();
						city = gps.getCity();
						country = gps.getCountry();
					}

					myAddress = address + " " + city + " " + country; 
				} catch (IOException e) {
					Log.e("tag", e.getMessage());
				}

			}
		});
		// The thread ends once its one lookup is done.
		executorService.shutdown();
	}

	private void getLatLng() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Uses the network provider with zero minimum time and distance, so every update is
		// delivered to onLocationChanged.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with requestLocationUpdates in onCreate.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Once myAddress is set, later fixes are ignored, so lat and lng keep the last fix
		// received before that; while it is empty, each fix starts a new lookup.
		if (TextUtils.isEmpty(myAddress)) {
			lat = location.getLatitude();
			lng  = location.getLongitude();
			getAddress(context, lat, lng);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("Latitude", "disable");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("Latitude", "enable");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("Latitude", "status");
	}
}
