/*
 * Shows a fixed success screen whose title and message come from the starting Intent. The
 * toolbar's left action and the done button both just finish the activity.
 */
package com.galvovo.mcc.certification_center.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.ui.title.ToolBarTitleView;

/**
 * 认证完成页：标题为extra "extra_title"，提示语为"extra_message"，点“完成”返回
 */
public class CCAuthSuccessActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.cc_auth_success_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        // A missing extra gives null, which leaves the message text empty.
        toolBarTitleView.setTitle(getIntent().getStringExtra("extra_title"));
        ((TextView) findViewById(R.id.tv_auth_success_msg)).setText(getIntent().getStringExtra("extra_message"));
    }

    @Override
    public void initLisenter() {
        // One listener instance serves both controls since they do the same thing.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        toolBarTitleView.setLeftClickListener(close);
        findViewById(R.id.tv_auth_success_done).setOnClickListener(close);
    }

    /**
     * Nothing to load; all content comes from the Intent.
     */
    @Override
    public void loadData() {
    }
}
