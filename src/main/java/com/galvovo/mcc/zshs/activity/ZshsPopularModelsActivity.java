/*
 * Lets the user pick a phone model from a two-pane list, with brands on the left and the models of
 * the checked brand on the right. loadData builds a synthetic "全部" brand that holds every model,
 * places it first and checked, and fills both lists. Tapping a brand checks it and swaps the right
 * list, but the "其他" brand opens a tips dialog instead, and closing that dialog returns the
 * selection to the first entry. Tapping a model opens the valuation screen with that model. Both
 * adapters keep the same list instances that the handlers change before calling
 * notifyDataSetChanged.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.zshs.adapter.PopularModelLeftAdapter;
import com.galvovo.mcc.zshs.adapter.PopularModelRightAdapter;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;
import com.galvovo.mcc.zshs.entity.PhoneNameBean;
import com.galvovo.mcc.zshs.entity.PopularModelsResponseBean;
import com.galvovo.mcc.zshs.listener.OnCloseClickListener;
import com.galvovo.mcc.zshs.widget.ModelsTipsDialog;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZshsPopularModelsActivity extends MyBaseActivity {
    private ToolBarTitleView mTitle_zpma;
    private RecyclerView mRecyclerView_left;
    private RecyclerView mRecyclerView_right;
    private PopularModelLeftAdapter mLeftAdapter;
    private PopularModelRightAdapter mRightAdapter;
    /**
     * Brand entries shown on the left; once data is loaded, index 0 is the "全部" entry.
     */
    private List<PhoneNameBean> mLeftList;
    /**
     * Models of the currently checked brand, cleared and refilled on each brand switch.
     */
    private List<PhoneModelBean> mRightList;
    private ModelsTipsDialog mDialog;
    private List<PhoneNameBean> mPhoneBrandlist;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_popular_models);
        mTitle_zpma = findViewById(R.id.title_zpma);
        mRecyclerView_left = findViewById(R.id.rv_left);
        mRecyclerView_right = findViewById(R.id.rv_right);
        mLeftList = new ArrayList<>();
        mRightList = new ArrayList<>();
        mLeftAdapter = new PopularModelLeftAdapter(R.layout.item_phone_brand, mLeftList);
        mRightAdapter = new PopularModelRightAdapter(R.layout.item_phone_model, mRightList);
        mRecyclerView_left.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_right.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_left.setAdapter(mLeftAdapter);
        mRecyclerView_right.setAdapter(mRightAdapter);
        // The dialog is created once and reused for every "其他" tap, with new text each time.
        mDialog = new ModelsTipsDialog(this);
        mDialog.builder();
        mDialog.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void OnCloseClick() {
                // Unchecks every brand so that exactly one is checked after the reset.
                for (int i = 0; i < mLeftList.size(); i++) {
                    mLeftList.get(i).setChecked(false);
                }
                // Index 0 is the "全部" entry from loadData, so closing the dialog returns to all
                // models. This needs the list to be loaded.
                PhoneNameBean phoneNameBean = mLeftList.get(0);
                phoneNameBean.setChecked(true);
                mRightList.clear();
                mRightList.addAll(phoneNameBean.getItem());
                mLeftAdapter.notifyDataSetChanged();
                mRightAdapter.notifyDataSetChanged();
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void initLisenter() {
        /** 返回**/
        mTitle_zpma.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        /** 品牌点击**/
        mLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneNameBean> phoneList = adapter.getData();
                // The "其他" brand never becomes checked; its msg is shown and the current selection
                // stays.
                if ("其他".equals(phoneList.get(position).getItem_name())) {
                    showTipsDialog(phoneList.get(position));
                } else {
                    // Clearing all flags first leaves a single checked brand, e.g. moving from
                    // "全部" to the third brand leaves only the third one checked.
                    for (int i = 0; i < phoneList.size(); i++) {
                        phoneList.get(i).setChecked(false);
                    }

                    PhoneNameBean phoneNameBean = phoneList.get(position);
                    phoneNameBean.setChecked(true);
                    mRightList.clear();
                    // Refills the list the right adapter holds with this brand's models, then both
                    // adapters redraw.
                    mRightList.addAll(phoneNameBean.getItem());
                    mLeftAdapter.notifyDataSetChanged();
                    mRightAdapter.notifyDataSetChanged();
                }
            }
        });
        /** 机型点击**/
        mRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhoneModelBean phoneModelBean = (PhoneModelBean) adapter.getData().get(position);
                Intent equipmentValuation = new Intent(ZshsPopularModelsActivity.this, EquipmentValuationActivity.class);
                // The model bean goes in the "phone_model" extra, the same key
                // ZshsEstimatePriceActivity reads from its intent.
                equipmentValuation.putExtra("phone_model", phoneModelBean);
                startActivity(equipmentValuation);
            }
        });
    }

    private void showTipsDialog(PhoneNameBean phoneNameBean) {
        mDialog.setData(phoneNameBean.getMsg());
        mDialog.show();

    }

    @Override
    public void loadData() {
        HttpApi.zshs().creditMobileModel(this, new BaseRequestBean(), new HttpCallback<PopularModelsResponseBean>() {
            @Override
            public void onSuccess(int code, String message, PopularModelsResponseBean data) {
                if (data != null && data.getModel() != null) {
                    mPhoneBrandlist = data.getModel();
                    List<PhoneModelBean> phoneModelAllList = new ArrayList<>();
                    // Flattens every brand's models in order, e.g. brands with 2 and 3 models give
                    // a 5-item "全部" list.
                    for (int i = 0; i < mPhoneBrandlist.size(); i++) {
                        for (int y = 0; y < mPhoneBrandlist.get(i).getItem().size(); y++) {
                            phoneModelAllList.add(mPhoneBrandlist.get(i).getItem().get(y));
                        }
                    }
                    PhoneNameBean phoneAllData = new PhoneNameBean();
                    phoneAllData.setItem_name("全部");
                    phoneAllData.setItem(phoneModelAllList);
                    // The synthetic entry starts checked so the right pane first shows every
                    // model.
                    phoneAllData.setChecked(true);
                    mLeftList.add(phoneAllData);
                    mLeftList.addAll(mPhoneBrandlist);

                    mRightList.addAll(phoneModelAllList);
                    // setNewData receives the lists the adapters already hold, so its effect here
                    // is to redraw them.
                    mLeftAdapter.setNewData(mLeftList);
                    mRightAdapter.setNewData(mRightList);
                }

            }

            @Override
            public void onFailed(HttpError error) {

            }
        });
    }

}
