/*
 * Pages full screen through the urls or paths in "image_urls", starting at "image_index". A
 * counter shows the position, a tap on an image closes the viewer, and an optional save button
 * stores the current image in the gallery. onCreate builds the layout, attaches the adapter and
 * page listener, and only then selects the start page and draws the counter. saveCurrent reloads
 * the current page's url as a bitmap before inserting it.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrevel.stock.tool.StringUtils;

/**
 * Full-screen image viewer: pages through the urls or file paths of extra "image_urls", starting at
 * "image_index", with a "current/total" counter; a tap on an image closes it. Unless
 * "showDownload" is false, a "保存" button saves the shown image to the gallery.
 */
public class ImagePagerActivity extends Activity {
    private String[] urls;
    private TextView indicator;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayExtra("image_urls");
        // With no extra, the array is empty: the pager has no pages, the counter stays blank, and
        // save does nothing.
        if (urls == null) urls = new String[0];
        int index = getIntent().getIntExtra("image_index", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels. At density 2.0 the margin is 48 px.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        // The save button is shown unless the caller passes false.
        if (getIntent().getBooleanExtra("showDownload", true)) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            save.setPadding(pad, pad, pad, pad);
            save.setOnClickListener(v -> saveCurrent());
            root.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the viewer.
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                StringUtils.loadImage(urls[position], imageView, 0, 0, true, false);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem added, so pages scrolled away release
                // their views.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start index falls back to the first image. Index 5 with 3 urls opens
        // image 1.
        if (index < 0 || index >= urls.length) index = 0;
        pager.setCurrentItem(index);
        // Drawn directly, because selecting the page that is already current (index 0) does not
        // trigger onPageSelected.
        showIndex(index);
    }

    private void saveCurrent() {
        if (urls.length == 0) return;
        // Saves by reloading the current page's url through Glide as a bitmap. The image on screen
        // is not reused.
        Glide.with(this).load(urls[pager.getCurrentItem()]).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // insertImage returns null when the gallery write fails, which selects the failure
                // toast.
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
                Toast.makeText(ImagePagerActivity.this, uri != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showIndex(int position) {
        // Shows a 1-based position. Position 2 of 5 reads "3/5". With one image or none, the
        // counter is blank.
        indicator.setText(urls.length > 1 ? (position + 1) + "/" + urls.length : "");
    }
}
