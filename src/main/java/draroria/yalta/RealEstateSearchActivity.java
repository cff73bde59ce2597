/*
 * Collects search filters for real estate ads, runs the search and hands the result to
 * AllRealEstatesActivity. Each filter is a TextView that opens a list dialog from
 * getDialogForList, built from a string resource array, and the picked item is written back into
 * that TextView. The price bounds are typed in by hand. Choosing the land-plot rubric clears and
 * disables the room count. The search button checks the price range, sends every field's text to
 * ServerRequest.getRealEstates, and on a response starts AllRealEstatesActivity with FROM_SEARCH
 * holding either "error" or the whole response body.
 */
package draroria.yalta;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import util.BaseActivity;

public class RealEstateSearchActivity extends BaseActivity {


    public static final String TAG = "RealEstateSearch";
    /**
     * The extra's value is either the literal "error" or the raw JSON response, so the receiving
     * screen must tell the two apart.
     */
    public static final String FROM_SEARCH = "fromSearch";
    /**
     * The current text of these views is exactly what the search sends as each filter value.
     */
    TextView roomCount, city, currency, operation, rubric;
    EditText priceFrom, priceTo;
    Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estate_search);
        title("Фильтр");
        roomCount = (TextView) findViewById(R.id.search_real_estate_room_count_text_view);
        city = (TextView) findViewById(R.id.search_real_estate_city_text_view);
        priceFrom = (EditText) findViewById(R.id.search_real_estate_price_from_edit_text);
        priceTo = (EditText) findViewById(R.id.search_real_estate_price_to_edit_text);
        currency = (TextView) findViewById((R.id.search_real_estate_currency_text_view));
        operation = (TextView) findViewById((R.id.search_real_estate_operation_text_view));
        rubric = (TextView) findViewById(R.id.search_real_estate_rubric_text_view);
        searchButton = (Button) findViewById(R.id.search_real_estate_search_button);
        roomCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is read again and a new dialog is built on every click.
                AlertDialog alertDialog = getDialogForList(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.rooms))), roomCount);
                alertDialog.show();
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.cities))), city);
                alertDialog.show();
            }
        });
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<String>(Arrays.asList(getResources().getStringArray(ua.weltalia.yalta.R.array.currencies))), currency);
                alertDialog.show();
            }
        });
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.operations))), operation);
                alertDialog.show();
            }
        });
        rubric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.rubrics))), rubric);
                alertDialog.show();
            }
        });
        // Fires whenever the rubric text changes, including the setText done by the list dialog.
        rubric.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Land plots have no room count
                if (s.toString().equals("Земельные участки")) {
                    // Clearing the field makes the search send an empty room count for land plots,
                    // and disabling it stops the room picker from opening.
                    roomCount.setText("");
                    roomCount.setEnabled(false);
                } else {
                    if (roomCount.getText().toString().equals(""))
                        roomCount.setText("");
                    // Any other rubric re-enables the room picker and keeps whatever value it
                    // already shows.
                    roomCount.setEnabled(true);

                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is refused only when both bounds are filled and from is not below to.
                // For example, 500 and 500 is refused, while 100 and 500, or one empty bound, goes
                // through.
                if (!priceFrom.getText().toString().isEmpty() && !priceTo.getText().toString().isEmpty() && Integer.parseInt(priceFrom.getText().toString()) >= Integer.parseInt(priceTo.getText().toString())) {
                    Toast.makeText(RealEstateSearchActivity.this, "Максимальная цена должна \nбыть меньше минимальной!", Toast.LENGTH_SHORT).show();
                } else {
                    Response.Listener<String> rListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e(TAG + ": RESPONSE", s);
                            Intent intent = new Intent(RealEstateSearchActivity.this, AllRealEstatesActivity.class);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String response = jsonObject.getString("status");
                                // On an "error" status the marker "error" is passed instead of the
                                // body, and return keeps the second startActivity below from
                                // running.
                                if (response.equals("error")) {
                                    intent.putExtra(FROM_SEARCH, "error");
                                    startActivity(intent);
                                    return;
                                }
                            } catch (JSONException e) {
                                // If the body is not JSON or has no status, the exception is only
                                // logged and the raw body is still passed on.
                                e.printStackTrace();
                            }
                            intent.putExtra(FROM_SEARCH, s);
                            startActivity(intent);
                        }
                    };
                    Response.ErrorListener eListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e(TAG + "real-estates: ERROR", String.valueOf(volleyError.getMessage()));
                            Toast.makeText(RealEstateSearchActivity.this, "Ошибка сети", Toast.LENGTH_SHORT).show();
                        }
                    };
                    ServerRequest serverRequest = new ServerRequest(RealEstateSearchActivity.this);
                    // The price bounds are trimmed; the other filters are sent exactly as shown.
                    serverRequest.getRealEstates(roomCount.getText().toString(), priceFrom.getText().toString().trim(), priceTo.getText().toString().trim(), rubric.getText().toString(), city.getText().toString(), currency.getText().toString(), operation.getText().toString(), rListener, eListener);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    /**
     * Builds, but does not show, a dialog listing the strings; picking one writes it into
     * textView, and the dialog closes on selection.
     */
    public AlertDialog getDialogForList(ArrayList<String> list, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogAnimationTheme);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_item_for_dialog, list);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(arrayAdapter.getItem(which));
            }
        });
        return builder.create();
    }
}
