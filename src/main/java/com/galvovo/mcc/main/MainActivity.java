/*
 * Hosts two bottom tabs, main and mine, in one fragment container. changeTab swaps the fragment
 * through FragmentFactory and keeps the tab icons' selected state in step with currentStatus.
 * EventBus events switch tabs and are passed on to the fragments as FragmentRefreshEvent. Each
 * onResume reads and clears one-shot values kept in SPApi: a refresh flag, a stored update JSON
 * and a push URL. It also checks a static flag for the emergency contact screen. The bottom bar
 * hides while the soft keyboard is up, and the back key must be pressed twice within two seconds
 * to exit.
 */
package com.galvovo.mcc.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bairong.mobile.BrAgent;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.emergency_contact.AuthEmergencyContactActivity;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.ViewRouter;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.events.ChangeTabMainEvent;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.events.UIBaseEvent;
import com.galvovo.mcc.main.FragmentFactory.FragmentStatus;
import com.galvovo.mcc.main.advertisement.IndexActivityFun;
import com.galvovo.mcc.main.update.UploadApkDialog;
import com.galvovo.mcc.repository.http.entity.app.UpdateBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.init.LoginActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.mcc.ui.keyboard.KeyboardLinearLayout;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

public class MainActivity extends MyBaseActivity implements View.OnClickListener {
    KeyboardLinearLayout keyboardLayout;
    FrameLayout container;
    View line;
    private LinearLayout mLlBottomNavigation;
    private RelativeLayout mRlTabMain;
    private RelativeLayout mRlTabMine;
    /**
     * Read in onResume together with the "special" extra and reset to false once the contact
     * screen has been started, so one setting opens that screen at most once.
     */
    public static boolean isShowAuthEmergencyContact = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before any view exists and unregistered in onDestroy. EventBus calls the
        // onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
        registerBR();
        setContentView(R.layout.main_activity);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboardLayout);
        container = (FrameLayout) findViewById(R.id.container);
        line = findViewById(R.id.line);
        mLlBottomNavigation = (LinearLayout) findViewById(R.id.ll_bottom_navigation);
        mRlTabMain = (RelativeLayout) findViewById(R.id.rl_tab_main);
        mRlTabMine = (RelativeLayout) findViewById(R.id.rl_tab_mine);
        // currentStatus starts as None, so changeTab still loads the fragment. getCheckIdByStatus maps
        // None to the main icon as well, so changeTab clears this same icon and then selects it
        // again.
        ImageView tab_main = (ImageView) findViewById(getCheckIdByStatus(FragmentStatus.Recycling));
        tab_main.setSelected(true);
        changeTab(FragmentStatus.Recycling);

        indexActivityFun = new IndexActivityFun(this);
        indexActivityFun.LoadNewWindowData();
    }

    private void registerBR() {
        BrAgent.setPermissionRequestCode(10);
        BrAgent.brInit(MainActivity.this, SPApi.config().getBairongCid());
    }

    /**
     * Shows the download dialog only if compareAppVersion returns true for the installed and
     * offered versions, has_upgrade equals 1, and ard_url is an http or https URL. Otherwise it
     * does nothing.
     */
    private void updateVersion(UpdateBean bean) {
        if (StringUtil.compareAppVersion(ViewUtil.getAppVersion(this), bean.getNew_version()) && bean.getHas_upgrade() == 1) {
            if (URLUtil.isNetworkUrl(bean.getArd_url())) {
                new UploadApkDialog(this, bean).show();
            }
        }
    }

    @Override
    public void initLisenter() {
        mRlTabMain.setOnClickListener(this);
        mRlTabMine.setOnClickListener(this);
        keyboardLayout.setOnkbdStateListener(new KeyboardLinearLayout.onKybdsChangeListener() {
            @Override
            public void onSoftKeyboardShown(boolean isShowing, int softKeyboardHeight) {
            }

            @Override
            public void onKeyBoardStateChange(int state) {
                // Height 0 with weight 1 makes the container take all the space left in the
                // LinearLayout once the bottom bar and line are gone. On hide, only their
                // visibility is restored, and any other state is ignored.
                if (KeyboardLinearLayout.KEYBOARD_STATE_SHOW == state) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            0);
                    lp.weight = 1;
                    container.setLayoutParams(lp);
                    mLlBottomNavigation.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    if (KeyboardLinearLayout.KEYBOARD_STATE_HIDE == state) {
                        mLlBottomNavigation.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads the "special" extra through getIntent(), so without this a reused
        // activity would keep reading the intent that first started it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null && !StringUtil.isBlank(getIntent().getStringExtra("special")) && isShowAuthEmergencyContact){
            Intent intent = new Intent(MainActivity.this,
                    AuthEmergencyContactActivity.class);
            startActivity(intent);
            isShowAuthEmergencyContact = false;
        }
        //判断刷新主界面
        if (SPApi.app().isLoadConfig()) {
            // Received by this activity's own onEventMainThread(UIBaseEvent) as code 0. The flag
            // is cleared so the refresh runs once per setting.
            EventBus.getDefault().post(new RefreshUIEvent(0));
            SPApi.app().setLoadConfig(false);
        }
        //判断更新，弹出更新弹框
        String update_msg = SPApi.config().getUpdateBean();
        if (!StringUtil.isBlank(update_msg)) {
            // The stored JSON is cleared after use, so one stored update shows the dialog at most
            // once.
            updateVersion(ConvertUtil.toObject(update_msg, UpdateBean.class));
            SPApi.config().setUpdateBean(null);
        }
        if (!StringUtil.isBlank(SPApi.app().getXgPushUrl())) {
            // Opens the stored push URL with an empty title, then clears it to "", so the page
            // opens once and the blank check skips it on later resumes.
            Intent intent = new Intent(MainActivity.this, LoanWebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", SPApi.app().getXgPushUrl());
            startActivity(intent);
            SPApi.app().setXgPushUrl("");
        }
        ViewRouter.jumpByPushIfNeed(this);

    }

    private void toLogin() {
        // The mine tab was not switched, so the icon of the last tab picked is marked selected
        // again. oldCheckId starts as the main icon and changes only on a main-tab click.
        ImageView img_old = (ImageView) findViewById(oldCheckId);
        img_old.setSelected(true);
        String rName = SPApi.user().getLoginRealName();
        String uName = SPApi.user().getLoginUserName();

        // A stored user name that is a mobile number goes to login with the real name as "tag", or
        // changeMobile(name) when there is no real name. A blank or non-mobile name goes to phone
        // registration.
        if (!StringUtil.isBlank(uName) && StringUtil.isMobileNO(uName)) {
            if (!StringUtil.isBlank(rName)) {
                Intent intent = new Intent(this,
                        LoginActivity.class);
                intent.putExtra("tag", rName);
                intent.putExtra("phone", uName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this,
                        LoginActivity.class);
                intent.putExtra("tag", StringUtil.changeMobile(uName));
                intent.putExtra("phone", uName);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, RegisterPhoneActivity.class);
            startActivity(intent);
        }
    }

    /**
     * This activity also posts FragmentRefreshEvent, so its own posts arrive here too. Only events
     * that carry an UpdateBean lead to the update check.
     */
    public void onEventMainThread(FragmentRefreshEvent event) {
        if (event.getUpdateBean() != null) {
            updateVersion(event.getUpdateBean());
        }
    }

    /**
     * RefreshUIEvent type 0 returns to toTabIndex and forwards a refresh, type 1 forces the main
     * tab and forwards, and type 2 only forwards. ChangeTabMainEvent switches to the tab it names.
     */
    public void onEventMainThread(UIBaseEvent event) {
        if (event instanceof RefreshUIEvent) {
            int code = ((RefreshUIEvent) event).getType();
            int gotoLiftQuota = ((RefreshUIEvent) event).getGotoLiftquota();
            if (code == 0) {
                // Example: the user picked Mine, then a type 1 event forced the main tab. A later
                // type 0 event sees Mine differ from Recycling and switches back to Mine.
                if (toTabIndex != currentStatus) {
                    changeTab(toTabIndex);
                    ImageView img = (ImageView) findViewById(getCheckIdByStatus(toTabIndex));
                    img.setSelected(true);
                }
                EventBus.getDefault().post(new FragmentRefreshEvent(code));

                // A gotoLiftquota value of 6 also sends a WebViewJSBean of type 3 through the view
                // router from this activity.
                if(gotoLiftQuota == 6){
                    WebViewJSBean bean = new WebViewJSBean();
                    bean.setType(String.valueOf(3));   // type 3 去提额
                    new VRRequest(bean).setActivity(activity).router();
                }
            } else if (code == 1) {
                changeTab(FragmentStatus.Recycling);
                ImageView img = (ImageView) findViewById(getCheckIdByStatus(FragmentStatus.Recycling));
                img.setSelected(true);
                EventBus.getDefault().post(new FragmentRefreshEvent(code));
            } else if (code == 2) {
                EventBus.getDefault().post(new FragmentRefreshEvent(code));
            }
        } else if (event instanceof ChangeTabMainEvent) {
            ImageView img = (ImageView) findViewById(getCheckIdByStatus(((ChangeTabMainEvent) event).getTab()));
            img.setSelected(true);
            changeTab(((ChangeTabMainEvent) event).getTab());
        }
    }

    /**
     * Mine maps to the mine icon. Recycling, and any other status including the initial None,
     * falls back to the main icon.
     */
    public int getCheckIdByStatus(FragmentStatus status) {
        int currentTab = R.id.iv_tab_main;
        switch (status) {
            case Recycling:
                currentTab = R.id.iv_tab_main;
                break;
            case Mine:
                currentTab = R.id.iv_tab_mine;
                break;
        }
        return currentTab;
    }

    /**
     * Does nothing when status equals currentStatus, so a repeated click on the open tab does not
     * reload its fragment. The old icon is cleared before the new one is selected, so when both
     * map to the same icon it ends up selected.
     */
    public void changeTab(FragmentStatus status) {
        if (status != currentStatus) {
            FragmentFactory.changeFragment(getSupportFragmentManager(), status, R.id.container);
            ImageView img_old = (ImageView) findViewById(getCheckIdByStatus(currentStatus));
            img_old.setSelected(false);
            ImageView img_select = (ImageView) findViewById(getCheckIdByStatus(status));
            img_select.setSelected(true);
            currentStatus = status;
        }
    }

    private FragmentStatus savedStatus = FragmentStatus.None;
    /**
     * The last tab picked by a click, which a type 0 refresh returns to. It stays None until a tab
     * is clicked.
     */
    public FragmentStatus toTabIndex = FragmentStatus.None;
    public int oldCheckId = R.id.iv_tab_main;
    private FragmentStatus currentStatus = FragmentStatus.None;
    /**
     * Starts at 0, so the first back press always shows the toast. Example: presses at 10000 ms
     * and 11500 ms exit the app, while presses at 10000 ms and 12500 ms show the toast again and
     * restart the window.
     */
    private long exitTime = 0;

    @Override
    public void loadData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If this popup window is showing, back only closes it and does not count toward exit.
            if (bouncedWindow != null && bouncedWindow.isShowing()) {
                bouncedWindow.dismiss();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
            }
            // The back press is always consumed, so the default handling never closes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (bouncedWindow != null && bouncedWindow.isShowing()) {
            bouncedWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI, so Umeng flows started from this activity get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private PopupWindow bouncedWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_main:
                // While the flag is set, this click clears it and records nothing. So a set flag
                // suppresses exactly one "底部借款按钮" record.
                boolean isNowLendBtn = SPApi.app().getNowLendBtnPoint();
                if (!isNowLendBtn){
                    BuriedPointCount.loan.buriedPoint("底部借款按钮");
                }else {
                    SPApi.app().setNowLendBtnPoint(false);
                }
                toTabIndex = FragmentStatus.Recycling;
                changeTab(FragmentStatus.Recycling);
                oldCheckId = R.id.iv_tab_main;
                break;
            case R.id.rl_tab_mine:
                BuriedPointCount.loan.buriedPoint("底部我的按钮");
                // The tab changes only for a logged-in user, who also has the my-tab dot flag
                // cleared. Otherwise toLogin runs and the current tab stays.
                if (UserCenter.instance().getLoginStatus()) {
                    toTabIndex = FragmentStatus.Mine;
                    changeTab(FragmentStatus.Mine);
                    SPApi.config().setClickMyhotDot(false);
                }else{
                    toLogin();
                }
                break;
        }
    }

    /**
     * Created in initView, which starts the popup queue at once.
     */
    private IndexActivityFun indexActivityFun;
}
