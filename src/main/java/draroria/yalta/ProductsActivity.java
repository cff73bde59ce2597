/*
 * Shows product categories in a grid and opens a subcategory screen for the tapped one. onCreate
 * asks the server for the categories once. rListener parses the JSON through JsonParcer, binds a
 * ProductGridAdapter and routes taps to SubProductActivity with the item's id. eListener only
 * shows a network-error toast, so the grid stays empty on failure.
 */
package draroria.yalta;

import adapter.ProductGridAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import entity.Products;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class ProductsActivity extends BaseActivity {
    private static final String TAG = "ProductsActivity";
    /**
     * Holds the activity so the nested listeners can build intents with it.
     */
    private Context context;
    private ProductGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        context = this;
        title("Категории продуктов");

        Response.Listener<String> rListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, "onResponse(s=" + s + ")");
                // Declared final so the click listener can capture it; grid positions index
                // straight into this list.
                final ArrayList<Products> productsArrayList = JsonParcer.getReportFromJson(s);
                GridView gridview = (GridView) findViewById(R.id.gridView);
                adapter = new ProductGridAdapter(ProductsActivity.this, productsArrayList);
                gridview.setAdapter(adapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Products p = productsArrayList.get(position);
                        Intent i = new Intent(context, SubProductActivity.class);
                        // The category id is passed to SubProductActivity under the "id_product"
                        // key.
                        i.putExtra("id_product", p.id);
                        startActivity(i);
                    }
                });
            }
        };

        Response.ErrorListener eListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ProductsActivity.this, "Ошибка сети", Toast.LENGTH_SHORT).show();
            }
        };
        // The grid is filled only when this asynchronous request answers.
        ServerRequest serverRequest = new ServerRequest(this);
        serverRequest.getCategory(rListener,eListener);
        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
    }
}
