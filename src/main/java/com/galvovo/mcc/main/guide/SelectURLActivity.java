/*
 * Entry activity that closes, opens a saved push link, shows a server-address picker, or goes to
 * the splash screen with the release config URL. initView first saves any network URL given as the
 * "url" extra and passes SMS or push data to ViewRouter. It then branches on the intent action and
 * on whether this activity is the task root. The picker appears only when a developer URL has been
 * saved; each choice sets ConfigUtil.CUR_SERVICE_CONFIG_URL, opens SplashActivity, finishes and
 * starts LoadConfigHelper. onNewIntent sends later intents through startFromScheme.
 */
package com.galvovo.mcc.main.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.ViewRouter;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.util.ConfigUtil;
import com.galvovo.utils.LogUtil;
import com.galvovo.utils.StringUtil;

public class SelectURLActivity extends MyBaseActivity implements View.OnClickListener {



    TextView layout_dev;
    TextView layout_test01;
    TextView layout_test02;
    TextView layout_rtest;
    TextView layout_production;
    TextView layout_release;

    private EditText devEdit;
    @Override
    public void loadData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String pushUrl = getIntent().getStringExtra("url");
        // Blank values and values URLUtil does not treat as http or https are ignored.
        if (!StringUtil.isBlank(pushUrl) && URLUtil.isNetworkUrl(pushUrl)) {
            SPApi.app().setXgPushUrl(pushUrl);
        }
        // Runs before the action checks, so jump data is set even on the branches that finish
        // immediately.
        startFromScheme(getIntent());
        Intent intent = getIntent();
        String action = intent.getAction();
        // The first three branches apply only when this activity is not the task root, and each
        // finishes without showing its own layout.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)
                && !isTaskRoot()) {
            finish();
        } else if (Intent.ACTION_VIEW.equals(action) && !isTaskRoot()) {
            finish();
        } else if (action == null && !isTaskRoot()) {
            // 打开保存的推送链接
            String savedPushUrl = SPApi.app().getXgPushUrl();
            if (!StringUtil.isBlank(savedPushUrl) && URLUtil.isNetworkUrl(savedPushUrl)) {
                Intent browserintent = new Intent(this, LoanWebViewActivity.class);
                browserintent.putExtra("title", "");
                browserintent.putExtra("url", savedPushUrl);
                startActivity(browserintent);
            }
            SPApi.app().setXgPushUrl("");
            finish();
        } else if (!StringUtil.isBlank(SPApi.app().getConfigDeveloper())) {
            // devEdit is assigned only in this branch, and initLisenter uses it to decide whether
            // to wire the picker buttons.
            setContentView(R.layout.guide_select_url_activity);
            devEdit = (EditText) findViewById(R.id.dev_edit);
            devEdit.setText(SPApi.app().getConfigDeveloper());
        } else {
            canAdd = false;
            // Same address the release choice in onClick sets.
            ConfigUtil.CUR_SERVICE_CONFIG_URL = "https://www.lender.example/credit/web/credit-app/config";
            Intent it = new Intent(this, SplashActivity.class);
            startActivity(it);
            finish();
            // Starts loading config after finish; LoadConfigHelper keeps only the application
            // context.
            new LoadConfigHelper(SelectURLActivity.this).start();
        }
    }

    @Override
    public void initLisenter() {
        // A null devEdit means the picker layout was never set, so its buttons are not looked up.
        if (devEdit != null) {
            int[] ids = {R.id.layout_dev, R.id.layout_test01, R.id.layout_test02, R.id.layout_rtest,
                    R.id.layout_pre, R.id.layout_production, R.id.layout_release, R.id.layout_dev_btn};
            for (int id : ids) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dev:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://dev-www.lender.example:15180/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_test01:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://dtest1-www.lender.example:15180/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_test02:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://dtest2-www.lender.example:15180/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_rtest:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://rtest-www.lender.example:15180/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_pre:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://pre-www.lender.example:8087/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_production:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "http://www.lender.example:80/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_release:
                ConfigUtil.CUR_SERVICE_CONFIG_URL = "https://www.lender.example/credit/web/credit-app/config";
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case R.id.layout_dev_btn:
                // The trimmed text is saved, so the next launch shows the picker again with it
                // filled in. Saving an empty string makes the next launch skip the picker, because
                // the blank check fails.
                String url = devEdit.getText().toString().trim();
                SPApi.app().setConfigDeveloper(url);
                ConfigUtil.CUR_SERVICE_CONFIG_URL = url;
                startActivity(new Intent(this, SplashActivity.class));
                break;
        }
        // Runs for every click: the activity closes and the config load starts with whichever URL
        // was just set.
        finish();
        new LoadConfigHelper(SelectURLActivity.this).start();
    }

    /**
     * 接收到一个新Intent时的回调。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(intent);
        startFromScheme(intent);
    }

    /**
     * 获取短信内容  处理跳转至相应页面
     */
    private void startFromScheme(Intent intent) {
        if (intent == null) {
            return;
        }

        // A data URI takes precedence and supplies its sms_data query parameter. Otherwise the
        // push_data extra is used, and null is passed when neither is present. For example, a URI
        // ending in ?sms_data=abc yields "abc".
        String smsData = null;
        Uri uri = intent.getData();
        if (uri != null) {
            LogUtil.Log("====","短信拉起,uri:"+uri.toString());
            smsData = uri.getQueryParameter("sms_data");      //获取短信内容
        } else {
            smsData = intent.getStringExtra("push_data");
        }
        ViewRouter.setJumpData(smsData);
    }
}
