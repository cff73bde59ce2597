/*
 * Lists the products of one category, chosen by the "id_product" and "id_sub" extras. The request
 * is sent once in onCreate, and the response is parsed into ProductforOrder objects. The list
 * appears through ProductForOrderAdapter, whose item button adds that product to the cart with the
 * kind "product". The search view filters the adapter as the text changes, but only once the
 * adapter exists. Ads are shown through MyAdsManager.
 */
package draroria.yalta;

import adapter.ProductForOrderAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import entity.ProductforOrder;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class GoodsSelectionActivity extends BaseActivity {

    private static final String TAG = "GoodsSelectionActivity";
    private String id_product, id_sub;
    private Context context;
    private ProductForOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_for_order);
        title("Продукты по категории");

        // Both ids go unchanged to getProductsForOrder. A missing key gives null.
        id_product = getIntent().getExtras().getString("id_product");
        id_sub = getIntent().getExtras().getString("id_sub");

        context = this;


        Response.Listener<String> rListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("forOrder", response);

                ArrayList<ProductforOrder> productsForOrders = JsonParcer.getProductsForOrder(response);

                // The ListView is looked up when the response arrives, after setContentView in
                // onCreate.
                ListView lvProducts = (ListView) findViewById(R.id.lvProductsForOrder);

                // The adapter field is set only here, so until the response arrives the search
                // listener finds it null and skips filtering.
                adapter = new ProductForOrderAdapter(context, productsForOrders);
                lvProducts.setAdapter(adapter);

                adapter.setListener(new ProductForOrderAdapter.onItemButtonClickListener() {
                    @Override
                    public void ItemClick(ProductforOrder productforOrder) {
                        // Cart arguments follow the same order as in FilmDetailActivity: kind,
                        // description, id, image, price, title.
                        addTocard("product", productforOrder.description, productforOrder.id, productforOrder.image, productforOrder.price, productforOrder.title);
                    }
                });

            }
        };

        // On an error the list stays empty, filtering does nothing, and the failure is told.
        Response.ErrorListener eListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Ошибка сети", Toast.LENGTH_SHORT).show();
            }
        };

        ServerRequest serverRequest = new ServerRequest(this);
        // Sent once from onCreate, so the product list is not fetched again on resume.
        serverRequest.getProductsForOrder(id_product, id_sub, rListener, eListener);


        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ua.weltalia.yalta.R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(ua.weltalia.yalta.R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.v(TAG, "onQueryTextSubmit(query=" + query + ")");
                // Returning false lets the SearchView carry out its default action on submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Filter.filter works asynchronously, so the shown list changes after this
                    // call returns.
                    adapter.getFilter().filter(newText);
                }
                Log.v(TAG, "onQueryTextChange(newText=" + newText + ")");
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
