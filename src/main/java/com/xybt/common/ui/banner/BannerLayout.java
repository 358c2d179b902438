/*
 * Builds, in code, a ViewPager and a row of dot views over a private copy of the url list. The
 * adapter creates a fresh ImageView per page through the ImageLoader. setViewUrls rebuilds the
 * pages and dots together, and the page-change listener repaints the dots. A self-reposting
 * Runnable advances the page while the view is attached. setImageLoader must be called before any
 * non-empty url list is set, because instantiateItem uses the loader without a null check.
 */
package com.xybt.common.ui.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xybt.common.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个地址一页，由ImageLoader加载（地址为空或加载失败时显示默认图），
 * 底部圆点指示当前页，贴在窗口上时每4秒自动翻到下一页，点击某页回调其序号
 */
public class BannerLayout extends RelativeLayout {

    /**
     * 4000 ms between automatic page turns. It is also the delay before the first turn after
     * attaching.
     */
    private static final long AUTO_PLAY_DELAYED = 4 * 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private ImageLoader imageLoader;
    /**
     * Passed to the ImageLoader as the fallback image. It stays 0 unless set.
     */
    private int defult_resourceId;
    /**
     * setViewUrls replaces this with a copy, so later changes to the caller's list do not reach
     * the pager.
     */
    private List<String> urls = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is final so the click listener below reports this page's index in urls. The
            // url may be null or empty; the loader decides what to show, with defult_resourceId as
            // the fallback.
            imageLoader.displayImage(getContext(), urls.get(position), defult_resourceId, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, which isViewFromObject matches
            // by identity.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 换了地址列表后所有页重新生成
            return POSITION_NONE;
        }
    };

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one url nothing moves, but the runnable still reposts itself. With 3
            // urls and page 2 showing, (2+1)%3 = 0, so it scrolls back to the first page.
            if (urls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
            }
            postDelayed(this, AUTO_PLAY_DELAYED);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = Tool.dip2px(context, 8);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setDefult_resourceId(int defult_resourceId) {
        this.defult_resourceId = defult_resourceId;
    }

    public void setViewUrls(List<String> urls) {
        // Returning POSITION_NONE from the adapter makes notifyDataSetChanged drop and recreate
        // every page for the new list.
        this.urls = new ArrayList<>(urls);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // 只有一页时不显示圆点
        indicatorLayout.removeAllViews();
        int size = Tool.dip2px(getContext(), 6);
        // The size test in the loop condition adds no dots for 0 or 1 url. At density 2, size is
        // (int)(12+0.5) = 12 px, and each dot gets 6 px margins on both sides.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            indicatorLayout.addView(new View(getContext()), params);
        }
        // The new dots have no background yet, so they are painted here directly rather than
        // waiting for a page-change callback.
        updateIndicator(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // A new oval drawable is made for every dot on each update. The current index is white
            // and the others are white at alpha 0x80. A position with no matching dot leaves all
            // dots dimmed.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach posts the runnable once. onDetachedFromWindow removes it, so a detached
        // banner stops reposting itself.
        postDelayed(autoPlayRunnable, AUTO_PLAY_DELAYED);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 把path的图片显示到imageView，加载中及失败时显示defaultResId（为0时不显示）
     */
    public interface ImageLoader {
        void displayImage(Context context, String path, int defaultResId, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
