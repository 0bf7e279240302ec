/*
 * Shows a full-screen pager of images, built in code, with a page counter. The static start
 * methods turn their input into a list of strings, LocalMedia through AndroidUtil.getPathFromMedia
 * and anything else through toString. They pass that list in the intent together with a clamped
 * start position. onCreate reads both back, builds the pager and the label, and finishes if there
 * is nothing to show. PhotoAdapter makes one tappable ImageView per page and loads it with Glide,
 * and updateIndex keeps the counter in step with the page.
 */
package com.renlevio.transport.base.ui.photoView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看：左右滑动翻页，点击图片关闭
 * 图片可以是网络地址、本地路径或 LocalMedia
 */
public class PhotoViewerActivity extends AppCompatActivity {

    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<String> photos;
    private TextView indexView;

    /**
     * Single-image shortcut; the counter stays hidden for one image.
     */
    public static void start(Context context, String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        start(context, list, 0);
    }

    /**
     * A null list and null items are dropped; if nothing is left, no activity starts.
     */
    public static void start(Context context, List<?> list, int position) {
        ArrayList<String> paths = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof LocalMedia) {
                    paths.add(AndroidUtil.getPathFromMedia((LocalMedia) item));
                } else if (item != null) {
                    paths.add(item.toString());
                }
            }
        }
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, paths);
        // Clamps to a valid page: position 5 with 3 images opens page 2, and -1 opens page 0.
        intent.putExtra(EXTRA_POSITION, Math.max(0, Math.min(position, paths.size() - 1)));
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // Handles a launch that bypassed start or carried an empty list.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // 40 dp converted to pixels: at density 3.0 that is 120 px above the bottom edge.
        indexParams.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(indexView, indexParams);
        setContentView(root);

        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // Jumps without animation. The label is also set directly, because the page listener
        // reports only a change of page, and starting on page 0 is no change.
        pager.setCurrentItem(position, false);
        updateIndex(position);
    }

    private void updateIndex(int position) {
        // 只有一张时不显示页码
        indexView.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);
        // The counter is one-based: position 0 of 3 reads 1/3.
        indexView.setText((position + 1) + "/" + photos.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so key and view are
            // compared by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Any tap on the image closes the viewer.
            imageView.setOnClickListener(v -> finish());
            Glide.with(PhotoViewerActivity.this).load(photos.get(position)).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
