/*
 * Shows the splash screen, may overlay a cached ad image, and after a countdown opens
 * GuideActivity on first launch or MainActivity otherwise. initView waits 2000 ms before
 * setSplashImg. The ad shows when not first-in, the config flag is 1 and the file written by
 * LoadConfigHelper exists. A handler runnable counts down on the skip label and calls goToNext
 * when it runs out. Tapping the ad opens its saved action URL, the skip label jumps ahead, and
 * back presses are ignored.
 */
package com.galvovo.mcc.main.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.util.ConfigUtil;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

import java.io.File;

public class SplashActivity extends MyBaseActivity {

    private ImageView splashImage;
    private LinearLayout ll_first_release;
    private RelativeLayout rl_splashAd;
    private TextView tv_passAd;
    private long time = 0;
    private int showLanchImg;

    @Override
    public void initView(Bundle savedInstanceState) {

        canAdd = false;
        setContentView(R.layout.guide_splash_activity);
        if (ConfigUtil.needFirstRelease) {
            ll_first_release = (LinearLayout) findViewById(R.id.ll_first_release);
            // The first-release container is looked up and hidden only when needFirstRelease is
            // set.
            ll_first_release.setVisibility(View.GONE);
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSplashImg();
            }
        }, 2000);

    }
    private void setSplashImg() {
        splashImage = (ImageView) findViewById(R.id.splash_img);
        rl_splashAd = (RelativeLayout) findViewById(R.id.rl_splashAd);
        tv_passAd = (TextView) findViewById(R.id.tv_passAd);
        String mSplashPath = MyApplication.app.imgPath + "splash.9.png";
        File pic = new File(mSplashPath);
        showLanchImg = SPApi.config().getIsShowNoticeAd();
        // All three conditions must hold; otherwise the ad stays hidden and only the countdown
        // runs.
        if (!SPApi.app().isFirstIn() && showLanchImg == 1 && pic.exists()) {
            showSplashImage(mSplashPath);
        }
        time = 3;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Starting from 3, the label shows 3, 2 and 1 one second apart, then goToNext
                // runs. That is about three seconds after setSplashImg, or five after initView.
                if (time != 0) {
                    getHandler().postDelayed(this, 1000);
                    tv_passAd.setText("跳过" + time);
                    time--;
                } else {
                    goToNext();
                }
            }
        });

    }

    @Override
    public void loadData() {

    }

    private void showSplashImage(String mSplashPath) {
        rl_splashAd.setVisibility(View.VISIBLE);
        Bitmap bm = BitmapFactory.decodeFile(mSplashPath);
        splashImage.setImageBitmap(bm);
        splashImage.setVisibility(View.VISIBLE);

        Animation animationNoticeIn = AnimationUtils.loadAnimation(this, R.anim.notice_pop_in);
        splashImage.setAnimation(animationNoticeIn);

        splashImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String noticeActionUrl = SPApi.app().getNoticeActionUrl();
                // Only http or https action URLs open. Any other value makes the tap do nothing.
                if (URLUtil.isNetworkUrl(noticeActionUrl)) {
                    Intent intent = new Intent(SplashActivity.this, LoanWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", noticeActionUrl);
                    intent.putExtra("JumpToHome", "1");
                    startActivity(intent);
                    finish();
                }

            }
        });
        tv_passAd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                goToNext();
            }
        });

    }

    @Override
    public void initLisenter() {


    }

    private void goToNext() {
        // First launch goes to the guide pages; later launches go straight to MainActivity.
        Intent intent = new Intent(SplashActivity.this, SPApi.app().isFirstIn() ? GuideActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Left empty so the back key cannot leave the splash screen during the countdown.
     */
    @Override
    public void onBackPressed() {

    }
}
