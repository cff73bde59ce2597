/*
 * Lists the real estate ads tied to the user's saved phone number and lets the user open or delete
 * them. On every resume the phone number is read from shared preferences. If a number is stored,
 * performRequest fetches the ads and rListener fills the RecyclerView with a RealEstatesAdapter;
 * if not, a non-cancelable dialog asks for the number, saves it and then fetches. Taps on rows
 * come back through RealEstateCallback: showRealEstate either explains a rejection or opens the
 * details screen, and removeItem confirms, asks the server to delete the ad and then drops the
 * row. The phone field and the adapter are shared by the loading path and the deleting path.
 */
package draroria.yalta;

import adapter.RealEstateCallback;
import adapter.RealEstatesAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import custom_views.PhoneEditText;

import entity.RealEstate;

import draroria.yalta.networking.ServerRequest;
import draroria.yalta.networking.request_response_entity.RealEstatesResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class MyRealEstatesActivity extends BaseActivity implements RealEstateCallback {
    private static final String TAG = "MyRealEstatesActivity";
    RecyclerView recyclerView;
    RealEstatesAdapter realEstatesAdapter;
    /**
     * Key for both fetching and deleting ads; null until onResume finds a stored number or the
     * dialog saves one.
     */
    private String phone;
    SharedPreferences sharedPreferences;
    /**
     * Built once in onCreate and reused by every performRequest call, so performRequest depends on
     * onCreate having run first.
     */
    private Response.Listener<String> rListener;
    private Response.ErrorListener eListener;
    /**
     * Same string as the literal key that showRealEstate uses for the parcelable extra and that
     * RealEstateDetailsActivity reads back.
     */
    public static final String REAL_ESTATE = "real_estate";
    /**
     * Created once in onCreate and shown from onResume each time no phone number is stored.
     */
    AlertDialog phoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_real_estates_activity);
        recyclerView = (RecyclerView) findViewById(R.id.myRealEstatesRecyclerView);
        title("МОИ ОБЪЯВЛЕНИЯ");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This one preferences file backs both the read in onResume and the write in the dialog's
        // OK handler.
        sharedPreferences = getSharedPreferences("com.draroria.Yalta", MODE_PRIVATE);


        rListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG + ": RESPONSE", s);
                Gson gson = new Gson();
                RealEstatesResponse realEstates = gson.fromJson(s, RealEstatesResponse.class);
                // The list is replaced only when the status is not "error" and data is present;
                // otherwise the previous adapter, if any, stays on screen.
                if (!realEstates.getStatus().equals("error") && realEstates.getData() != null) {
                    // The array is copied into a resizable ArrayList, not left as the fixed-size
                    // list Arrays.asList returns, so rows can later be removed through removeItem.
                    realEstatesAdapter = new RealEstatesAdapter(new ArrayList<>(Arrays.asList(realEstates.getData())), MyRealEstatesActivity.this,true);
                    recyclerView.setAdapter(realEstatesAdapter);
                }
            }
        };
        eListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG + "my-real-estates: ERROR", String.valueOf(volleyError.getMessage()));
                Toast.makeText(MyRealEstatesActivity.this, "Ошибка сети", Toast.LENGTH_SHORT).show();
            }
        };
        AlertDialog.Builder phoneDialogBuilder = new AlertDialog.Builder(this);
        View phoneDialogLayout = getLayoutInflater().inflate(ua.weltalia.yalta.R.layout.dialog_phone_number, null);
        phoneDialogBuilder.setView(phoneDialogLayout);
        final PhoneEditText phoneEditText = (PhoneEditText) phoneDialogLayout.findViewById(ua.weltalia.yalta.R.id.edPhone);
        phoneDialogBuilder.setTitle("Введите ваш номер телефона");
        phoneDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only exactly 8 raw digits are accepted, and they are stored with the +993
                // prefix; for example, raw input 61234567 is saved as +99361234567.
                if (phoneEditText.getRawText().length() == 8) {
                    sharedPreferences.edit().putString("Phone", "+993" + phoneEditText.getRawText()).apply();
                    // Reading the value back right after apply works because apply updates the
                    // in-memory preferences at once.
                    phone = sharedPreferences.getString("Phone", null);
                    performRequest();
                } else {
                    // The dialog still closes on OK, so phone stays null and the prompt comes back
                    // only on the next onResume.
                    Toast.makeText(MyRealEstatesActivity.this, "Номер введен некорректно!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        phoneDialogBuilder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a number there is nothing to load, so cancelling leaves the screen.
                finish();
            }
        });
        // Back or an outside tap cannot dismiss the prompt; the user must press OK or Cancel.
        phoneDialogBuilder.setCancelable(false);
        phoneDialog = phoneDialogBuilder.create();
        MyAdsManager myAdsManager = new MyAdsManager(MyRealEstatesActivity.this);
        myAdsManager.showAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from AddRealEstateActivity reloads the list with
        // the new ad.
        phone = sharedPreferences.getString("Phone", null);
        if (phone != null) {
            performRequest();
        } else {
            phoneDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(ua.weltalia.yalta.R.menu.auto_search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == ua.weltalia.yalta.R.id.action_add) {
            Intent intent = new Intent(this, AddRealEstateActivity.class);
            startActivity(intent);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Sends the request with the current phone; results arrive asynchronously in the rListener and
     * eListener fields.
     */
    public void performRequest() {
        ServerRequest serverRequest = new ServerRequest(this);
        serverRequest.getMyRealEstates(phone, rListener, eListener);
    }

    @Override
    public void showRealEstate(RealEstate realEstate) {
        // A non-empty problem text marks a rejected ad; its reason is shown in a dialog instead of
        // opening the details screen.
        if (realEstate.getProblem() != null && !realEstate.getProblem().equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Это объявление отклонено!")
                    .setMessage("Причина: " + realEstate.getProblem())
                    .setPositiveButton("OK", null).create();
            alertDialog.show();
        } else {
            Intent intent = new Intent(this, RealEstateDetailsActivity.class);
            intent.putExtra("real_estate", realEstate);
            startActivity(intent);
        }

    }

    @Override
    public void removeItem(final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Подтвердите действие")
                .setMessage("Действительно удалить объявление?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // These local listeners shadow the fields of the same name, so the
                        // list-loading callbacks stay unchanged.
                        Response.Listener<String> rListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.e(TAG + ": RESPONSE", s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String response = jsonObject.getString("status");
                                    // Any status other than "error" counts as success. A body
                                    // without "status" throws JSONException and the row stays.
                                    if (!response.equals("error")) {
                                        realEstatesAdapter.remove(pos);
                                        realEstatesAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        Response.ErrorListener eListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.e(TAG + "my-real-estates: ERROR", String.valueOf(volleyError.getMessage()));
                            }
                        };
                        ServerRequest serverRequest = new ServerRequest(MyRealEstatesActivity.this);
                        // The ad id is read from the adapter item at pos when the user confirms,
                        // and that same pos is removed once the response arrives.
                        serverRequest.removeRealEsatate(phone, realEstatesAdapter.getItems().get(pos).getId(), rListener, eListener);
                    }
                }).setNegativeButton("нет", null).create();
        alertDialog.show();
    }
}
