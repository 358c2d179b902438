/*
 * Shows the housing fund fields that a login-info object sent by the previous screen describes,
 * then posts the user's entries to the server. The activity reads its extras, builds the form
 * through AFSubmitViewHolder, and on submit collects every field into one map with the account and
 * site values added. A successful save ends the activity with RESULT_OK, and a failed save leaves
 * it open showing the error.
 */
package com.galvovo.mcc.certification_center.accumulationfund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.upload.UploadLocationService;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.afund.AFLoginInfoResponseBean;
import com.galvovo.mcc.repository.http.param.cc.afund.AccumulationFundRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

import java.util.HashMap;

public class AFSubmitActivity  extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
    private AFSubmitViewHolder afSubmitViewHolder;
    private TextView tv_error_msg;
    private String user_name,id_card_num;
    private AFLoginInfoResponseBean afLoginInfo;
    private TextView tv_submit;
    private boolean isShowPass = false;
    // 选择的查询方式
    private int selectWay = -1;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.cc_accumulation_fund_submit_activity);
        initView();
    }
    private void initView(){
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // The holder has to exist before getData runs, because getData hands it the fields to
        // build.
        afSubmitViewHolder = new AFSubmitViewHolder(this,(LinearLayout)findViewById(R.id.lay_sub_info),tv_submit);
        getData();
    }
    @Override
    public void initLisenter() {

        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BuriedPointCount.AccumulationFund.buriedPoint("公积金信息-保存");
                UploadLocationService.uploadOperationLog(AFSubmitActivity.this, 13);
                submit();
            }
        });

    }

    @Override
    public void loadData() {

    }
    public void getData() {
            Intent intent = getIntent();
            user_name = intent.getStringExtra("user_name");
            id_card_num = intent.getStringExtra("id_card_num");
            selectWay = intent.getIntExtra("selectWay", 0);
            afLoginInfo = (AFLoginInfoResponseBean)intent.getSerializableExtra("logininfo");
            // Without login info or its field list there is nothing to show or submit, so the
            // screen closes; this also means submit can rely on afLoginInfo being non-null.
            if (afLoginInfo != null && afLoginInfo.getField()!=null){
                afSubmitViewHolder.dealAuthItemView(afLoginInfo.getField(),user_name,id_card_num);
            } else {
                showToast("数据异常，请刷新重试");
                finish();
            }
    }

    public void submit() {
        AccumulationFundRequestBean bean = new AccumulationFundRequestBean();
        HashMap<String, String> map = new HashMap<>();
        // Each field's plain tag is its key; the value comes from the af_tag_id tag when set,
        // which takes priority over the typed text, otherwise it is the trimmed text.
        for (int i = 0; i < afSubmitViewHolder.getmEditTextList().size(); i++) {
            EditText ed_value = afSubmitViewHolder.getmEditTextList().get(i);
            if (ed_value.getTag(R.id.af_tag_id)!=null){
                map.put(ed_value.getTag().toString(),ed_value.getTag(R.id.af_tag_id).toString());
            } else {
                map.put(ed_value.getTag().toString(), ed_value.getText().toString().trim());
            }
        }
        // Put after the fields, so these four keys overwrite any form field that uses the same
        // name.
        map.put("user_id", SPApi.user().getUID());
        map.put("sort", afLoginInfo.getSort());
        map.put("type", afLoginInfo.getType());
        map.put("website",afLoginInfo.getWebsite());
        bean.setPostInfo(map);

        // Clears a message left over from an earlier failed attempt before the new request starts.
        tv_error_msg.setVisibility(View.GONE);
        MyApplication.loadingContent(this, "正在认证");
        HttpApi.cc().saveGjjCaiJiInfo(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                BuriedPointCount.AccumulationFund.buriedPoint("公积金信息-保存结果", "成功-1");
                MyApplication.hideLoading();
                showToast(msg);
                // Tells the screen that opened this one that the save worked.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(HttpError error) {
                MyApplication.hideLoading();
                BuriedPointCount.AccumulationFund.buriedPoint("公积金信息-保存结果", "失败-0");
                // Error code -1 puts the message inline under the form so the user can correct the
                // input; any other code only shows a toast.
                if (error.getErrCode() == -1) {
                    tv_error_msg.setVisibility(View.VISIBLE);
                    tv_error_msg.setText(error.getErrMessage());
                } else {
                    showToast(error.getErrMessage());
                }
            }
        });
    }
}
