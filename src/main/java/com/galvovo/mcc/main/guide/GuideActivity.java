/*
 * Shows a swipeable onboarding sequence of full-screen images, with a row of dot indicators that
 * mirrors the current page. initView inflates the layout and builds one dot per image;
 * initLisenter then attaches the pager adapter and a page-change listener. The listener disables
 * the dot of the selected page and hides the dots on the last page. Dragging past the last page,
 * or tapping its image, writes -1 to the first-in state and opens MainActivity. The listener
 * callbacks share isDraggingLastPage and curPosition.
 */
package com.galvovo.mcc.main.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;

public class GuideActivity extends MyBaseActivity {

    ViewPager viewpager;
    GuidePagerAdapter pagerAdapter;
    LinearLayout guidelayout;

    /**
     * Set in onPageScrollStateChanged only when a drag starts while the last page is current.
     * onPageScrolled reads it, so settling on the last page exits only after such a drag, not on
     * simply arriving there.
     */
    boolean isDraggingLastPage = false;
    private int curPosition;

    /**
     * Page drawables in display order. Its length sets the page count, the number of dots and the
     * index of the last page, which is 3 for these four entries.
     */
    int images[] = {R.drawable.icon_guide1, R.drawable.icon_guide2, R.drawable.icon_guide3, R.drawable.icon_guide4};


    @Override
    public void loadData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.guide_activity);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        guidelayout = (LinearLayout) findViewById(R.id.guidelayout);
        initGuideLayout();
    }


    /**
     * Adds one dot per page in page order, so child index i of guidelayout matches page i;
     * onPageSelected relies on that match. Disabling the first dot marks page 0 as current, the
     * same state onPageSelected gives the selected page.
     */
    private void initGuideLayout() {
        for (int i = 0; i < images.length; i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.shape_aboutdot);
            // Gives each dot a distinct id: 10000 to 10003 for four pages.
            view.setId(i + 10000);
            guidelayout.addView(view);
        }
        guidelayout.getChildAt(0).setEnabled(false);
    }

    @Override
    public void initLisenter() {
        // Uses viewpager and guidelayout, so initView must already have assigned them.
        pagerAdapter = new GuidePagerAdapter();
        viewpager.setAdapter(pagerAdapter);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so onPageScrollStateChanged can tell whether a drag starts on the last
                // page.
                curPosition = position;
                for (int i = 0; i < images.length; i++) {

                    if (i == position) {
                        guidelayout.getChildAt(i).setEnabled(false);
                    } else {
                        guidelayout.getChildAt(i).setEnabled(true);
                    }
                }


                // With four images, selecting position 3 hides the dots, and going back to 2 shows
                // them again.
                if (curPosition == images.length - 1) {
                    guidelayout.setVisibility(View.GONE);
                } else {
                    guidelayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both offsets are 0 only when the pager rests exactly on a page. With position 3,
                // that page is the last one, so this is reached when the last page settles,
                // including after a drag that cannot move further.
                if (position == images.length - 1 && positionOffset == 0 && positionOffsetPixels == 0) {          //已经划到最后一个页面  再滑就跳转到主页面
                    if (isDraggingLastPage) {
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        // SplashActivity opens this screen only while SPApi reports first-in, and
                        // this call changes that state before leaving.
                        SPApi.app().setFirstInState(-1);
                        startActivity(intent);
                        finish();
                        // Cleared so later scroll callbacks do not start MainActivity a second
                        // time.
                        isDraggingLastPage = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle or settling states, or a drag on an earlier page, clear the flag. A drag
                // from page 2 onto page 3 therefore does not count as dragging the last page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && curPosition == images.length - 1) {
                    isDraggingLastPage = true;
                } else {
                    isDraggingLastPage = false;
                }
            }
        });
    }

    /**
     * Creates each page's ImageView when the pager asks for it. It keeps the view in views by
     * position so destroyItem removes that same instance.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        ImageView[] views;

        public GuidePagerAdapter() {
            views = new ImageView[images.length];
        }

        @NonNull
        private ImageView getImageView(final int position) {
            ImageView view = new ImageView(GuideActivity.this);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(images[position]);
            // Only the last page gets a click handler; tapping it leaves the guide the same way
            // the final drag does.
            if (position == images.length - 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPApi.app().setFirstInState(-1);
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        // Clears activities above MainActivity in the task, and this guide is
                        // finished right after.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            return view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView view = getImageView(position);
            container.addView(view);
            views[position] = view;
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views[position]);
            views[position] = null;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }
    }

}
