/*
 * Fetches the subcategories of the product id passed in the intent and shows them in a grid with a
 * leading show-all entry. Tapping an entry opens the goods screen for it. The grid and its click
 * handler are set up only when the response arrives, and a failed request shows only a toast.
 */
package draroria.yalta;

import adapter.SubProdAdapter;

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

import entity.SubCategory;

import draroria.yalta.networking.JsonParcer;
import draroria.yalta.networking.ServerRequest;

import java.util.ArrayList;

import ua.weltalia.yalta.network.MyAdsManager;

import util.BaseActivity;

public class SubProductActivity extends BaseActivity
{
	private String id_product;
	private String id_sub;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_product);
		context = this;
		title("Подкатегории продуктов");
		// The starting intent must carry extras with id_product; without extras, getExtras returns
		// null and this line throws.
		id_product = getIntent().getExtras().getString("id_product");
		
		Response.Listener<String> rListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String s)
			{	
				Log.e("sub", s);
				final ArrayList<SubCategory> subCategories = JsonParcer.getSubCategory(s);
				// The added show-all entry with id "0" is inserted at index 0, so grid position p
				// maps straight to subCategories.get(p) with no offset.
				SubCategory mSubCategory = new SubCategory();
				mSubCategory.id = "0";
				mSubCategory.title = "Показать все";
				mSubCategory.image = "";
				subCategories.add(0, mSubCategory);
				GridView lvSubCat = (GridView) findViewById(R.id.lvSubCat);
				SubProdAdapter adapter = new SubProdAdapter(context, subCategories);
				lvSubCat.setAdapter(adapter);
				lvSubCat.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int p, long id)
					{	
						id_sub = subCategories.get(p).id;
						Intent i = new Intent(context,
								GoodsSelectionActivity.class);
						// Both ids are passed on, so when show-all is tapped the next screen gets
						// id_sub "0" together with the product id.
						i.putExtra("id_sub", id_sub);
						i.putExtra("id_product", id_product);
						startActivity(i);
					}
				});
			}
		};
		
		Response.ErrorListener eListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(context, "Ошибка сети", Toast.LENGTH_SHORT).show();
			}
		};
		
		ServerRequest serverRequest = new ServerRequest(this);
		serverRequest.getSubCategory(id_product, rListener, eListener);

        MyAdsManager myAdsManager = new MyAdsManager(this);
        myAdsManager.showAds();
	}

}
