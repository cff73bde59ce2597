/*
 * Reads an array of photo URLs and a start index from the intent and pages through them in a
 * ViewPager, one NetworkImageView per page loaded with the shared Volley image loader. The pager
 * adapter creates a page view when the pager asks for it and removes it when the page is dropped.
 * The view itself serves as the page's key object.
 */
package draroria.yalta;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import draroria.yalta.networking.VolleySingleton;

import util.BaseActivity;

/**
 * Shows the PHOTOS urls one page each, starting at POSITION.
 */
public class ImageSliderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        title("Фото");
        final String[] photos = getIntent().getStringArrayExtra(RealEstateDetailsActivity.PHOTOS);
        final ImageLoader imageLoader = VolleySingleton.getInstance(this).getImageLoader();
        ViewPager slider = (ViewPager) findViewById(R.id.photo_slider);
        slider.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                NetworkImageView imageView = new NetworkImageView(ImageSliderActivity.this);
                imageView.setImageUrl(photos[position], imageLoader);
                // The pager expects the page view to be attached to the container here, not only
                // returned.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView made for this page when the pager drops it.
                container.removeView((View) object);
            }
        });
        // Without a POSITION extra, the pager opens at index 0, the first photo.
        slider.setCurrentItem(getIntent().getIntExtra(RealEstateDetailsActivity.POSITION, 0));
    }
}
