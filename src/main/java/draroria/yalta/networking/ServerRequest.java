/*
 * Sends every request to a single endpoint as a Volley POST. Each public method builds a JSON text
 * naming a server "action" and its arguments, and puts it under the form field "data". The text is
 * built either by string concatenation or by serializing a request object with Gson. The method
 * logs the map and passes it to makeRequest, which attaches a 20-second no-retry policy and queues
 * the request through VolleySingleton. Responses reach the caller's listeners as raw strings,
 * which JsonParcer's methods can turn into entities.
 */
package draroria.yalta.networking;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import draroria.yalta.networking.request_response_entity.AddRealEstateRequest;
import draroria.yalta.networking.request_response_entity.AllRealEstatesRequest;
import draroria.yalta.networking.request_response_entity.MyRealEstatesRequest;
import draroria.yalta.networking.request_response_entity.RemoveRealEstateRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ServerRequest {

    /**
     * Kept only so makeRequest can reach VolleySingleton's request queue.
     */
    private final Context context;
    /**
     * Every public method passes this, so all traffic is POST.
     */
    private final int TYPE_POST = Request.Method.POST;
    /**
     * One endpoint serves all operations. The "action" value inside the payload selects which one
     * the server performs.
     */
    String BASE_URL = "http://api.example/api/api.php";


    public ServerRequest(Context context) {
        this.context = context;
    }

    /**
     * Overrides getParams in an anonymous StringRequest, so Volley form-encodes params as the POST
     * body. Params is final so the anonymous class can capture it.
     */
    private void makeRequest(final int methodType, Response.Listener<String> rListener, Response.ErrorListener eListener, final Map<String, String> params) {
        StringRequest postRequest = new StringRequest(methodType, BASE_URL,
                rListener,
                eListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // With zero retries the backoff multiplier has no effect. A response slower than 20000 ms
        // goes straight to eListener as a timeout error.
        int socketTimeout = 20000;//20 seconds
        // No retry: a POST that timed out may already have been carried out (an order, a listing).
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Volley delivers both listener callbacks on the main thread.
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * Sends an empty inner object. The payload is exactly
     * {"action":"users.getcategory","data":{}}.
     */
    public void getCategory( Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();

        params.put("data", "{"
                + "\"action\":\"" + "users.getcategory" + "\","
                + "\"data\":" + "{" + "}"
                + "}");
        // Logs the whole payload at error level. The tag differs from method to method and does
        // not always match the action.
        Log.e("users.getcategory", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * Category is placed between quotes without escaping, so it must not contain a quote or
     * backslash. For example, "5" gives
     * {"action":"users.get-subcategory","data":{"category":"5"}}.
     */
    public void getSubCategory(String category,  Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        params.put("data", "{"
                + "\"action\":\"" + "users.get-subcategory" + "\","
                + "\"data\":" + "{"
                + "\"category\":\"" + category+ "\""
                + "}"
                + "}");
        Log.e("users.register", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * The subcategory argument is sent under the key "subcategory_id". Both values are inserted
     * unescaped between quotes.
     */
    public void getProductsForOrder(String category_id, String subcategory, Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        params.put("data", "{"
                + "\"action\":\"" + "users.get_product" + "\","
                + "\"data\":" + "{"
                + "\"category_id\":\"" + category_id+ "\","
                + "\"subcategory_id\":\"" + subcategory+ "\""
                + "}"
                + "}");
        Log.e("users.register", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * Takes no arguments. The inner data object is empty.
     */
    public void getAllYears( Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();

        params.put("data", "{"
                + "\"action\":\"" + "users.get-year-films" + "\","
                + "\"data\":" + "{" + "}"
                + "}");
        Log.e("users.getcategory", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * Like getAllYears, but with the action "users.get-films-category".
     */
    public void getAllCategorys( Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();

        params.put("data", "{"
                + "\"action\":\"" + "users.get-films-category" + "\","
                + "\"data\":" + "{" + "}"
                + "}");
        Log.e("users.getcategory", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * Year and category are both sent as quoted, unescaped strings, so each must be free of quote
     * and backslash characters.
     */
    public void getFilm(String year,String category, Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        params.put("data", "{"
                + "\"action\":\"" + "users.films-category-year" + "\","
                + "\"data\":" + "{"
                + "\"year\":\"" + year+ "\","
                + "\"category\":\"" + category+ "\""
                + "}"
                + "}");
        Log.e("users.register", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /**
     * The inner data object is built empty, the same as in getCategory.
     */
    public void getDelivery(Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        params.put("data", "{"
                + "\"action\":\"" + "users.delivery" + "\","
                + "\"data\":" + "{"
                + "}"
                + "}");
        Log.e("users.register", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    // order is sent as raw JSON; the user-entered text values are quoted and escaped
    public void sendOrder(String order, String  phone, String price , String lat,String lng,String address, Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        // Order goes in unquoted, so it must already be a complete JSON value such as an array or
        // object, or the payload is malformed. JSONObject.quote wraps each other value in quotes,
        // so price "150" is sent as the JSON string "150", not as a number.
        params.put("data", "{"
                + "\"action\":\"" + "users.order" + "\","
                + "\"data\":" + "{"
                + "\"order\":" + order+ ","
                + "\"phone\":" + JSONObject.quote(phone)+ ","
                + "\"price\":" + JSONObject.quote(price)+ ","
                + "\"lat\":" + JSONObject.quote(lat)+ ","
                + "\"lng\":" + JSONObject.quote(lng)+ ","
                + "\"address\":" + JSONObject.quote(address)
                + "}"
                + "}");
        Log.e("users.register", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /*=======================RealEstates Requests==========================*/

    /*====get all real estates=====*/
    public void getRealEstates(Response.Listener<String> rListener, Response.ErrorListener eListener) {
        // Gson builds the payload from a default AllRealEstatesRequest. Its fields alone decide
        // the JSON shape, including the action name.
        final Map<String, String> params = new HashMap<>();
        params.put("data", new Gson().toJson(new AllRealEstatesRequest()));

        Log.e("get-all-real-estate", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /*====get filter real estates====*/
    public void getRealEstates(String countRoom,
                               String price_from,
                               String price_to,
                               String rubric,
                               String city,
                               String currency,
                               String operation,
                               Response.Listener<String> rListener, Response.ErrorListener eListener
    ) {

        // Overloads the method above, with every filter passed as a string. Gson's default drops
        // null fields, so a criterion left null in the request object is absent from the JSON
        // rather than sent as null.
        final Map<String, String> params = new HashMap<>();
        params.put("data", new Gson().toJson(
                new AllRealEstatesRequest(
                        countRoom,
                        price_from,
                        price_to,
                        rubric,
                        city,
                        currency,
                        operation
                )
        ));

        Log.e("get-filter-real-estate", params.toString());
        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /*====get my real estates====*/
    public void getMyRealEstates(String phone, Response.Listener<String> rListener, Response.ErrorListener eListener) {
        final Map<String, String> params = new HashMap<>();
        // Only the phone is passed. It selects whose listings the server returns.
        params.put("data", new Gson().toJson(new MyRealEstatesRequest(phone)));

        Log.e("get-my-real-estate", params.toString());

        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /*====add real estate====*/
    public void addRealEstate(String countRoom,
                              String dwelling,
                              String floor,
                              String description,
                              String photos,
                              long price,
                              String address,
                              double lat,
                              double lng,
                              String phone,
                              String operation,
                              String rubric,
                              String city,
                              String currency,
                              Response.Listener<String> rListener, Response.ErrorListener eListener
    ) {

        // Unlike sendOrder's quoted strings, price arrives as a long and lat/lng as doubles. Gson
        // writes numeric fields as JSON numbers.
        final Map<String, String> params = new HashMap<>();
        params.put("data", new Gson().toJson(
                new AddRealEstateRequest(
                        countRoom,
                        dwelling,
                        floor,
                        description,
                        photos,
                        price,
                        address,
                        lat,
                        lng,
                        phone,
                        operation,
                        rubric,
                        city,
                        currency
                )
        ));

        Log.e("add-real-estate", params.toString());
        makeRequest(TYPE_POST, rListener, eListener, params);
    }

    /*====remove real estate====*/
    public void removeRealEsatate(String phone, int id_estate, Response.Listener<String> rListener, Response.ErrorListener eListener) {

        final Map<String, String> params = new HashMap<>();
        // The estate id is an int, and the phone goes with it in the request object. Both are
        // serialized by Gson like the other real-estate calls.
        params.put("data", new Gson().toJson(
                new RemoveRealEstateRequest(phone, id_estate)
        ));

        Log.e("remove-real-estate", params.toString());
        makeRequest(TYPE_POST, rListener, eListener, params);
    }
}
