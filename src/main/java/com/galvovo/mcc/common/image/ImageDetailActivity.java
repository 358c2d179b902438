/*
 * Full-screen image gallery. initView reads the url list and gives the ViewPager an adapter that
 * builds a fresh image view per page and loads its url. loadData jumps to the requested page, and
 * the page listener keeps the "n/total" label in step while the user swipes. A tap on any image
 * closes the page.
 */
package com.galvovo.mcc.common.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;

import java.util.List;

/**
 * 查看大图：extra "urls"为图片地址（网络地址或file://），"position"为先显示的一张；左右滑动切换，点图片返回
 */
public class ImageDetailActivity extends MyBaseActivity {

    private ViewPager vp_images;
    private TextView tv_image_index;
    private List<String> urls;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_image_detail_activity);
        urls = getIntent().getStringArrayListExtra("urls");
        vp_images = (ViewPager) findViewById(R.id.vp_images);
        tv_image_index = (TextView) findViewById(R.id.tv_image_index);
        // Each page's view also serves as its page key, which is why isViewFromObject compares
        // identity and destroyItem removes that same view.
        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are not cached here. When the pager needs a page again, a new view is
                // created and its url is loaded again.
                KDLCImageView imageView = new KDLCImageView(ImageDetailActivity.this);
                MyApplication.getFrescoImageLoader().loadImage(urls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initLisenter() {
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    public void loadData() {
        int position = getIntent().getIntExtra("position", 0);
        vp_images.setCurrentItem(position);
        // Called directly because the pager reports no page change when the position is already 0.
        // Example: position 2 with 5 urls shows "3/5".
        showIndex(position);
    }

    private void showIndex(int position) {
        tv_image_index.setText((position + 1) + "/" + urls.size());
    }
}
