/*
 * Shows the device valuation guide as a grid of sections, two columns wide. loadData reads an
 * optional phone_model extra, requests the model rules and flattens each rule into a header
 * section followed by one section per info entry. It then hands the list to the adapter. The
 * title's back button finishes the screen.
 */
package com.galvovo.mcc.zshs.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.zshs.adapter.EquipmentValuationAdapter;
import com.galvovo.mcc.zshs.entity.MySection;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;
import com.galvovo.mcc.zshs.entity.PhoneStateBean;
import com.galvovo.mcc.zshs.entity.PopularModelsResponseBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZshsEquipmentValuationActivity extends MyBaseActivity {
    private RecyclerView mRecyclerView;
    private EquipmentValuationAdapter mAdapter;
    private ToolBarTitleView mTitle_zeva;//标题
    /**
     * This is the same list object given to the adapter when it is built. loadData appends to it
     * and then passes it again through setNewData.
     */
    private List<MySection> mMySectionList;
    private PhoneModelBean mPhoneModelBean;

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_zshs_equipment_valuation);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_ev);
        mTitle_zeva = (ToolBarTitleView) findViewById(R.id.title_zeva);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mMySectionList = new ArrayList<>();
        mAdapter = new EquipmentValuationAdapter(R.layout.item_device_choose, R.layout.item_device_header, mMySectionList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initLisenter() {
        mTitle_zeva.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {
        // mPhoneModelBean is read only when the intent has extras, and it stays null otherwise.
        if (getIntent().getExtras() != null) {
            mPhoneModelBean = (PhoneModelBean) getIntent().getSerializableExtra("phone_model");
        }
        //获取指导估价
        HttpApi.zshs().creditMobileModel(this, new BaseRequestBean(), new HttpCallback<PopularModelsResponseBean>() {
            @Override
            public void onSuccess(int code, String msg, PopularModelsResponseBean model) {
                //成功时
                if (model != null && model.getRule() != null) {
                    // Each rule gives a header section with its name and description, followed by
                    // one section per info entry. For example, rules with 3 and 2 entries give 7
                    // sections: header, 3 items, header, 2 items.
                    List<PhoneStateBean> ruleList = model.getRule();
                    for (int i = 0; i < ruleList.size(); i++) {
                        mMySectionList.add(new MySection(true, ruleList.get(i).getRule_name(), ruleList.get(i).getDescript()));
                        for (int y = 0; y < ruleList.get(i).getInfo().size(); y++) {
                            mMySectionList.add(new MySection(ruleList.get(i).getInfo().get(y)));
                        }
                    }
                    // setNewData receives the list that was just filled, so the adapter shows
                    // every section in rule order.
                    mAdapter.setNewData(mMySectionList);

                }
            }

            // On failure the grid stays empty and the server message is shown.
            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
            }
        });

    }


}
