package com.galvovo.mcc.ucenter;

import android.content.Intent;
import android.view.View;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.ucenter.password.pay.ResetTradePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H10DebugTest {
    @Test
    public void focus() {
        ActivityController<ResetTradePwdActivity> c = Robolectric.buildActivity(ResetTradePwdActivity.class, new Intent(AppDriver.app(), ResetTradePwdActivity.class));
        c.create();
        View et = c.get().findViewById(R.id.et_input_pwd);
        System.out.println("H10 after create focused=" + et.isFocused() + " cur=" + c.get().getCurrentFocus());
        c.start().postCreate(null).resume();
        System.out.println("H10 after resume focused=" + et.isFocused() + " cur=" + c.get().getCurrentFocus());
        c.visible();
        System.out.println("H10 after visible focused=" + et.isFocused() + " cur=" + c.get().getCurrentFocus() + " size=" + et.getWidth() + "x" + et.getHeight());
        AppDriver.idleFor(100);
        System.out.println("H10 after idle focused=" + et.isFocused() + " cur=" + c.get().getCurrentFocus() + " size=" + et.getWidth() + "x" + et.getHeight());
    }
}
