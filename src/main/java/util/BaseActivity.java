/*
 * Base screen that styles the action bar, closes on Up, and shows a cart badge counting the items
 * in the shared static Holder.mToCard list. Subclasses call addTocard to add an item and title to
 * set the bar text, and both refresh the badge. The badge TextView exists only after
 * onCreateOptionsMenu, so addcount just stores the count until then, and onCreateOptionsMenu and
 * onResume reapply the list size.
 */
package util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Holder;

import entity.ToCard;

import draroria.yalta.R;
import draroria.yalta.ShoppingCartActivity;

public class BaseActivity extends Activity {
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    private static final String TAG = "BaseActivity";
    /**
     * Set in onCreate; title() uses it, so call title only after super.onCreate.
     */
    ActionBar bar;
    public TextView tvCount;
    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1ea517")));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        Log.v(TAG,"Holder.mToCard.size()"+ Holder.mToCard.size());

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The cart menu item uses a custom action view holding both the count text and a button.
        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_open_bucket).getActionView();
        tvCount = (TextView) badgeLayout.findViewById(R.id.textOne);

        Button shop = ((Button) badgeLayout.findViewById(R.id.myButton));
        shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this,ShoppingCartActivity.class));
            }
        });
        tvCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Shows the current list size as soon as the badge exists, covering counts set earlier
        // while tvCount was still null.
        addcount(Holder.mToCard.size());
        return true;
    }

    public void addcount(int size) {
        this.count = size;
        Log.v(TAG, "addcount(size=" + size + "," + tvCount + ")");
        // Before the menu is created tvCount is null, so only count is updated.
        if (this.tvCount != null) {
            {
                if (tvCount != null)
                    tvCount.setText(String.valueOf(count));
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes the screen.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public void addTocard(String category,String description,String id,String image,String price,String title)
    {
        ToCard toCard = new ToCard();
        toCard.type=category;
        toCard.description=description;
        toCard.id=id;
        toCard.image=image;
        toCard.price=price;
        toCard.title=title;

        // Duplicates are skipped through contains, so adding an equal item to a two-item list
        // leaves the badge at two.
        if (!Holder.mToCard.contains(toCard)) {
            Holder.mToCard.add(toCard);
        }
        addcount(Holder.mToCard.size());

    }

    public void title(String tlt)
    {
        bar.setTitle(tlt.toUpperCase());
        addcount(Holder.mToCard.size());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on return, since another screen may have changed the shared list meanwhile.
        addcount(Holder.mToCard.size());
        Log.v(TAG, "Holder.mToCard.size()="+Holder.mToCard.size());
    }
}
