/*
 * Walks the app's start-up path in one test: the picker screen, then the splash, guide and main
 * screens. Each stage follows the intent the previous screen started. It waits until the screen is
 * complete, then show() prints the screen's texts and saves a numbered PNG.
 */
package com.galvovo.mcc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.GuideActivity;
import com.galvovo.mcc.main.guide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * The start: runs the app from its launcher against stubs/server on a free loopback port, acting
 * as the user where a screen waits for a tap, and for each screen prints its class and visible
 * texts and writes a PNG to target/. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;

    @Test
    public void start() throws IOException {
        // Installed before the first activity starts, so every screen sees it.
        DeviceCalendarProvider.install();
        StubServer server = AppDriver.serverAsDeveloperUrl();
        System.out.println("stubs/server at " + server.configUrl());
        Activity picker = AppDriver.launch();
        show(picker.getClass().getName(), picker.getWindow().getDecorView());
        AppDriver.click(picker, R.id.layout_dev_btn);

        SplashActivity splash = AppDriver.follow(SplashActivity.class);
        // The splash picture waits for the config to load plus 2 s of app time. The extra 3 s lets
        // the splash start the guide screen that the next follow expects.
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        AppDriver.idleFor(2000);
        show(splash.getClass().getName(), splash.getWindow().getDecorView());
        AppDriver.idleFor(3000);

        GuideActivity guide = AppDriver.follow(GuideActivity.class);
        show(guide.getClass().getName(), guide.getWindow().getDecorView());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps straight to the last guide page. The 100 ms idle lets the pager lay that page out
        // before the picture is taken.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppDriver.idleFor(100);
        show(guide.getClass().getName() + " (last page)", guide.getWindow().getDecorView());
        // Clicks every pager child that has a listener rather than one chosen view. The follow
        // below then requires that MainActivity was started.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }

        MainActivity main = AppDriver.follow(MainActivity.class);
        // The Recycling tab's price and notices come with two replies; the picture waits for both.
        AppDriver.waitFor(() -> ((TextView) main.findViewById(R.id.tv_max_price)).length() > 0
                && !AppDriver.texts(main.findViewById(R.id.wheel_view)).isEmpty()
                && AppDriver.latestDialog() != null);
        show(main.getClass().getName(), main.getWindow().getDecorView());
        Dialog popup = AppDriver.latestDialog();
        show(main.getClass().getName() + " popup", popup.getWindow().getDecorView());
        server.stop();
    }

    private void show(String name, View root) throws IOException {
        System.out.println("== " + name);
        for (String text : AppDriver.texts(root)) {
            System.out.println("   " + text);
        }
        // Width and height are kept at least 1 because createBitmap rejects zero sizes, which a
        // view not yet laid out would have.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // shot numbers the pictures in call order: target/start-1.png, start-2.png, and so on. The
        // target directory must exist or FileOutputStream throws.
        File file = new File("target/start-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }
}
