/*
 * Runs a phone trade-in appraisal form with nine condition groups, each shown as a grid list of
 * options. initView finds the views, builds one adapter per group on a shared empty list, and
 * builds the tip dialog. initLisenter then attaches click handlers to those adapters, so initView
 * must run before it or the adapter fields are still null. loadData fetches the option groups,
 * pre-checks the default ids and gives each adapter its group. The free-estimate button checks the
 * selected ids, stops on any damaged condition with the tip dialog, and otherwise posts the joined
 * ids and opens ZshsEstimatePriceActivity when the reply succeeds.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.MobilePhoneValueRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.zshs.adapter.DeviceColorAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceFunctionalProblemsAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceMaintenanceAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceModelAdapter;
import com.galvovo.mcc.zshs.adapter.DevicePurchaseChannelsAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceScreenAppearanceAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceScreenDisplayAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceShellAdapter;
import com.galvovo.mcc.zshs.adapter.DeviceWarrantyPeriodAdapter;
import com.galvovo.mcc.zshs.adapter.GridMeasureLayoutManage;
import com.galvovo.mcc.zshs.entity.DevicePropertiesBean;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;
import com.galvovo.mcc.zshs.entity.PhoneStateBean;
import com.galvovo.mcc.zshs.entity.PhoneStateOptionsBean;
import com.galvovo.mcc.zshs.entity.PopularModelsResponseBean;
import com.galvovo.mcc.zshs.entity.ZshsCreatepriceResponseBean;
import com.galvovo.mcc.zshs.widget.AssessmentTipsDialog;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 器材估价
 */

public class EquipmentValuationActivity extends MyBaseActivity {
    /**
     * Views looked up in initView; they are null until initView runs, so every listener and
     * loadData depend on it running first.
     */
    private ToolBarTitleView mTitle_eva;
    private TextView mTv_free_estimate,tv_phone_describe,tv_commitment;
    private CheckBox mCk_agreement;
    /**
     * One RecyclerView per condition group, in the same order as the nine groups that loadData
     * takes by position from the server response.
     */
    private RecyclerView mRv_model,rv_purchase_channels,rv_color,rv_shell,rv_screen_appearance,rv_warranty_period
            ,rv_maintenance,rv_screen_display,rv_functional_problems;
    /**
     * Adapters for the single-choice groups; each click handler reads its own adapter's data to
     * find the chosen option id.
     */
    private DeviceModelAdapter mModelAdapter;
    private DevicePurchaseChannelsAdapter mPurchaseChannelsAdapter;
    private DeviceColorAdapter mColorAdapter;
    private DeviceShellAdapter mShellAdapter;
    private DeviceScreenAppearanceAdapter mScreenAppearanceAdapter;
    private DeviceWarrantyPeriodAdapter mWarrantyPeriodAdapter;
    private DeviceMaintenanceAdapter mMaintenanceAdapter;
    private DeviceScreenDisplayAdapter mScreenDisplayAdapter;
    /**
     * Model passed in through the "phone_model" extra; it can stay null, which loadData and the
     * free-estimate handler check before they use it.
     */
    private PhoneModelBean mPhoneModelBean;
    /**
     * Adapter for the only multi-choice group; its checked ids are mirrored into
     * mFunctionalProblemsIdList.
     */
    private DeviceFunctionalProblemsAdapter mFunctionalProblemsAdapter;

    /**
     * Built once in initView and reused for every blocking message, whether from local checks or
     * from a non-zero reply code.
     */
    private AssessmentTipsDialog mTipsDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_equipment_valuation);
        // Only reads the extra when the intent has extras; a missing "phone_model" key still
        // leaves mPhoneModelBean null.
        if (getIntent().getExtras() != null) {
            mPhoneModelBean = (PhoneModelBean) getIntent().getSerializableExtra("phone_model");
        }
        mTitle_eva = (ToolBarTitleView) findViewById(R.id.title_eva);
        mTv_free_estimate = (TextView) findViewById(R.id.tv_free_estimate);
        tv_phone_describe = (TextView) findViewById(R.id.tv_phone_describe);
        tv_commitment = (TextView) findViewById(R.id.tv_commitment);
        mCk_agreement = (CheckBox) findViewById(R.id.ck_agreement);
        mRv_model = (RecyclerView) findViewById(R.id.rv_model);
        rv_purchase_channels = (RecyclerView) findViewById(R.id.rv_purchase_channels);
        rv_color = (RecyclerView) findViewById(R.id.rv_color);
        rv_shell = (RecyclerView) findViewById(R.id.rv_shell);
        rv_screen_appearance = (RecyclerView) findViewById(R.id.rv_screen_appearance);
        rv_warranty_period = (RecyclerView) findViewById(R.id.rv_warranty_period);
        rv_maintenance = (RecyclerView) findViewById(R.id.rv_maintenance);
        rv_screen_display = (RecyclerView) findViewById(R.id.rv_screen_display);
        rv_functional_problems = (RecyclerView) findViewById(R.id.rv_functional_problems);
        initRecyclerView();

        // builder() is called once, right after construction, before any later setData and show
        // calls.
        mTipsDialog = new AssessmentTipsDialog(this);
        mTipsDialog.builder();
    }

    /**
     * 各项默认选中的选项id
     */
    String[] defaultSelectedIdArr = {"2", "7", "10", "14","18", "22", "25", "29"};

    /**
     * Placeholder list given to every adapter before the server data arrives, so the lists render
     * empty rather than null.
     */
    private List<PhoneStateOptionsBean> emptyOptionList = new ArrayList<>();
    /**
     * Field initializers run in declaration order, so defaultSelectedIdArr, declared just above,
     * is already filled when these ids are read. Each group's id starts at its default, for
     * example mModelId is "2" and mShellId is "14".
     */
    private String mModelId = defaultSelectedIdArr[0], mPurchaseChannelsId = defaultSelectedIdArr[1];
    private String mColorId = defaultSelectedIdArr[2], mShellId = defaultSelectedIdArr[3];
    private String mScreenAppearanceId = defaultSelectedIdArr[4], mWarrantyPeriodId = defaultSelectedIdArr[5]
                                                            ,mMaintenanceId = defaultSelectedIdArr[6]
                                                            ,mScreenDisplayId= defaultSelectedIdArr[7];

    private String mFunctionalProblemsIds=null;
    /**
     * Ids of the checked functional-problem options. Any entry here blocks the estimate.
     */
    private List<String> mFunctionalProblemsIdList = new ArrayList<>();
    private List<DevicePropertiesBean> mDevicePropertiesList;

    /**
     * Gives each list its own GridMeasureLayoutManage, because a RecyclerView layout manager can
     * be attached to only one RecyclerView. The shell and screen-appearance grids use 2 columns;
     * the other seven use 3.
     */
    private void initRecyclerView() {
        GridMeasureLayoutManage layoutManager01 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager02 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager03 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager04 =
                new GridMeasureLayoutManage(this, 2);
        GridMeasureLayoutManage layoutManager05 =
                new GridMeasureLayoutManage(this, 2);
        GridMeasureLayoutManage layoutManager06 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager07 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager08 =
                new GridMeasureLayoutManage(this, 3);
        GridMeasureLayoutManage layoutManager09 =
                new GridMeasureLayoutManage(this, 3);
        // Turns off nested scrolling on all nine lists so none of them takes part in nested scroll
        // with an enclosing view.
        mRv_model.setNestedScrollingEnabled(false);
        rv_purchase_channels.setNestedScrollingEnabled(false);
        rv_color.setNestedScrollingEnabled(false);
        rv_shell.setNestedScrollingEnabled(false);
        rv_screen_appearance.setNestedScrollingEnabled(false);
        rv_warranty_period.setNestedScrollingEnabled(false);
        rv_maintenance.setNestedScrollingEnabled(false);
        rv_screen_display.setNestedScrollingEnabled(false);
        rv_functional_problems.setNestedScrollingEnabled(false);
        mRv_model.setLayoutManager(layoutManager01);
        rv_purchase_channels.setLayoutManager(layoutManager02);
        rv_color.setLayoutManager(layoutManager03);
        rv_shell.setLayoutManager(layoutManager04);
        rv_screen_appearance.setLayoutManager(layoutManager05);
        rv_warranty_period.setLayoutManager(layoutManager06);
        rv_maintenance.setLayoutManager(layoutManager07);
        rv_screen_display.setLayoutManager(layoutManager08);
        rv_functional_problems.setLayoutManager(layoutManager09);


        // Every adapter starts on the same emptyOptionList. loadData later gives each one its own
        // list through setNewData, so nothing should add to emptyOptionList directly.
        mModelAdapter = new DeviceModelAdapter(R.layout.item_device_choose, emptyOptionList);
        mRv_model.setAdapter(mModelAdapter);

        mPurchaseChannelsAdapter = new DevicePurchaseChannelsAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_purchase_channels.setAdapter(mPurchaseChannelsAdapter);

        mColorAdapter = new DeviceColorAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_color.setAdapter(mColorAdapter);

        mShellAdapter = new DeviceShellAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_shell.setAdapter(mShellAdapter);

        mScreenAppearanceAdapter = new DeviceScreenAppearanceAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_screen_appearance.setAdapter(mScreenAppearanceAdapter);

        mWarrantyPeriodAdapter = new DeviceWarrantyPeriodAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_warranty_period.setAdapter(mWarrantyPeriodAdapter);

        mMaintenanceAdapter = new DeviceMaintenanceAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_maintenance.setAdapter(mMaintenanceAdapter);

        mScreenDisplayAdapter = new DeviceScreenDisplayAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_screen_display.setAdapter(mScreenDisplayAdapter);

        mFunctionalProblemsAdapter = new DeviceFunctionalProblemsAdapter(R.layout.item_device_choose, emptyOptionList);
        rv_functional_problems.setAdapter(mFunctionalProblemsAdapter);

    }

    /**
     * Removes duplicates by copying into a HashSet, clearing the list and adding the set back.
     * Equality follows equals and hashCode, and the result order follows the set's iteration, not
     * the original order. For example [a, b, a] can come back as [b, a]. The list passed in must
     * support clear and addAll, so a fixed-size list such as one from Arrays.asList throws.
     */
    public List removeDuplicate(List list) {
        HashSet uniqueItems = new HashSet<>(list);
        list.clear();
        list.addAll(uniqueItems);
        return list;
    }


    @Override
    public void initLisenter() {
        // The toolbar's left button closes this screen.
        mTitle_eva.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_commitment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The pledge page URL comes from the stored config. When it is blank, the tap does
                // nothing.
                String strCommitmentUrl = SPApi.config().getZshsCommitmentUrl();
                if (StringUtil.isBlank(strCommitmentUrl)) {
                    return;
                }
                Intent intent = new Intent(EquipmentValuationActivity.this, LoanWebViewActivity.class);
                intent.putExtra("url", strCommitmentUrl);
                startActivity(intent);
            }

        });

        //免费估价
        mTv_free_estimate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in order and only the first failure is reported. Because every id
                // starts at a non-blank default, the blank-id toasts only appear when the chosen
                // option itself has a blank id.
                if (StringUtil.isBlank(mModelId)) {
                    showToast("请选择型号");
                }else if (StringUtil.isBlank(mPurchaseChannelsId)) {
                    showToast("请选择购买渠道");
                }else if (StringUtil.isBlank(mColorId)) {
                    showToast("请选择机身颜色");
                }else if (StringUtil.isBlank(mShellId)) {
                    showToast("请选择机身外壳");
                }else if (StringUtil.isBlank(mScreenAppearanceId)) {
                    showToast("请选择屏幕外观");
                }else if (StringUtil.isBlank(mWarrantyPeriodId)) {
                    showToast("请选择剩余保修期");
                }else if (StringUtil.isBlank(mMaintenanceId)) {
                    showToast("请选择维修拆机史");
                }else if (StringUtil.isBlank(mScreenDisplayId)) {
                    showToast("请选择屏幕显示");
                } else if (!mCk_agreement.isChecked()) {
                    ToastUtil.showToast(EquipmentValuationActivity.this, "请阅读并同意‘承诺书’");
                } else if (!"14".equals(mShellId)) {
                    mTipsDialog.setData("您的机身外壳破损严重\n请重新估价");
                    mTipsDialog.show();
                } else if(!"18".equals(mScreenAppearanceId)) {
                    mTipsDialog.setData("您的屏幕外观破损严重\n请重新估价");
                    mTipsDialog.show();
                } else if(!"25".equals(mMaintenanceId)){
                    mTipsDialog.setData("您的手机有维修拆机史\n请重新估价");
                    mTipsDialog.show();
                } else if(!"29".equals(mScreenDisplayId)){
                    mTipsDialog.setData("您的屏幕显示破损严重\n请重新估价");
                    mTipsDialog.show();
                } else if (mFunctionalProblemsIdList.size()>0){
                    mTipsDialog.setData("您的手机功能有有问题\n请重新估价");
                    mTipsDialog.show();

                } else {
                    // Without a model id there is nothing to price, so the tap ends quietly with
                    // no toast.
                    if (mPhoneModelBean == null || mPhoneModelBean.getId()==null){
                        return;
                    }
                    MobilePhoneValueRequestBean requestBean = new MobilePhoneValueRequestBean();
                    requestBean.setId(mPhoneModelBean.getId());
                    //rule为各项选中id以逗号拼接
                    requestBean.setRule(mModelId + "," + mPurchaseChannelsId + "," + mColorId + "," + mShellId +
                            "," + mScreenAppearanceId + "," + mWarrantyPeriodId + "," + mMaintenanceId + "," + mScreenDisplayId);
                    // The loading indicator shown here is hidden by httpCallback on both success
                    // and failure.
                    MyApplication.loadingDefault(EquipmentValuationActivity.this);
                    // Inside this anonymous listener, this is the NoDoubleClickListener instance,
                    // not the activity; it is what gets passed as the first argument.
                    HttpApi.zshs().creditMobilePrice(this, requestBean, httpCallback);
                }
            }
        });
        // Single choice: every option in the group is unchecked, then the clicked one is checked
        // and its id is stored. The whole adapter is refreshed so the old choice redraws as
        // unchecked. For example, clicking position 1 in a group of three leaves only item 1
        // checked, and mModelId becomes that item's id.
        mModelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mModelId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mModelAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern, storing the purchase-channel id.
        mPurchaseChannelsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mPurchaseChannelsId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mPurchaseChannelsAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern, storing the colour id.
        mColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mColorId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mColorAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern. A shell id other than "14" later blocks the estimate.
        mShellAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mShellId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mShellAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern. A screen-appearance id other than "18" later blocks the
        // estimate.
        mScreenAppearanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mScreenAppearanceId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mScreenAppearanceAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern. The warranty id is sent in the rule but has no blocking
        // check.
        mWarrantyPeriodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mWarrantyPeriodId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mWarrantyPeriodAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern. A maintenance id other than "25" later blocks the estimate.
        mMaintenanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mMaintenanceId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mMaintenanceAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice pattern. A screen-display id other than "29" later blocks the
        // estimate.
        mScreenDisplayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                }
                mScreenDisplayId = itemList.get(position).getId();
                itemList.get(position).setChecked(true);
                mScreenDisplayAdapter.notifyDataSetChanged();
            }
        });

        //功能问题为多选，选中的id记入mFunctionalProblemsIdList
        mFunctionalProblemsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only the clicked option, then rescans the whole group to sync
                // mFunctionalProblemsIdList with the checked flags. Checked ids not yet listed are
                // added, and listed ids now unchecked are removed. The contains check keeps each
                // id listed once. For example, clicking an unchecked item adds its id, and
                // clicking it again removes it.
                List<PhoneStateOptionsBean> itemList = adapter.getData();
                itemList.get(position).setChecked(!itemList.get(position).getChecked());
                mFunctionalProblemsAdapter.notifyDataSetChanged();
                for (int i = 0; i < itemList.size(); i++) {

                    if (itemList.get(i).getChecked() && !mFunctionalProblemsIdList.contains(itemList.get(i).getId())) {
                        mFunctionalProblemsIdList.add(itemList.get(i).getId());
                    } else {
                        if(!itemList.get(i).getChecked() && mFunctionalProblemsIdList.contains(itemList.get(i).getId())){
                            // This calls remove(Object) with a String id, so it drops the matching
                            // entry rather than an index.
                            mFunctionalProblemsIdList.remove(itemList.get(i).getId());
                        }
                    }
                }



            }
        });
    }

    @Override
    public void loadData() {

        // The description line is only filled when a model was passed in; otherwise the layout's
        // own text stays.
        if (mPhoneModelBean != null) {
            tv_phone_describe.setText("您的设备为"+mPhoneModelBean.getName()+"。请如实评估选择");
        }

        HttpApi.zshs().creditMobileModel(this, new BaseRequestBean(), new HttpCallback<PopularModelsResponseBean>() {

            @Override
            public void onSuccess(int code, String message, PopularModelsResponseBean data) {
                // A null body or a null rule list leaves every adapter on the empty placeholder
                // list.
                if (data == null || data.getRule() == null) {
                    return;
                }
                List<PhoneStateBean> phoneStateBeanList = data.getRule();
                // A fixed-size list view of the defaults, used only for contains lookups.
                List<String> selectedIdList = Arrays.asList(defaultSelectedIdArr);

                // Sets checked on every option in every group by whether its id is in the
                // defaults, so the first drawing matches the id fields, which start at the same
                // defaults. The match ignores groups: an id "2" in any group would be checked. If
                // a functional-problem option matched, it would show checked while
                // mFunctionalProblemsIdList stays empty until the first click in that group
                // resyncs it.
                for(int i = 0; i<phoneStateBeanList.size();i++){

                    // Each group must have a non-null info list, because its size is read without
                    // a check.
                    for(int y = 0; y<phoneStateBeanList.get(i).getInfo().size();y++){
                        if(selectedIdList.contains(phoneStateBeanList.get(i).getInfo().get(y).getId())){
                            phoneStateBeanList.get(i).getInfo().get(y).setChecked(true);
                        }else {
                            phoneStateBeanList.get(i).getInfo().get(y).setChecked(false);
                        }
                    }
                }
                // The nine groups are taken by position, so the response must hold at least nine
                // groups in this order. Each adapter then gets its own group's info list in place
                // of the shared emptyOptionList.
                mModelAdapter.setNewData(phoneStateBeanList.get(0).getInfo());//机型
                mPurchaseChannelsAdapter.setNewData(phoneStateBeanList.get(1).getInfo());//购买渠道
                mColorAdapter.setNewData(phoneStateBeanList.get(2).getInfo());//机身颜色
                mShellAdapter.setNewData(phoneStateBeanList.get(3).getInfo());//机身外壳
                mScreenAppearanceAdapter.setNewData(phoneStateBeanList.get(4).getInfo());//屏幕外观
                mWarrantyPeriodAdapter.setNewData(phoneStateBeanList.get(5).getInfo());//剩余保修期
                mMaintenanceAdapter.setNewData(phoneStateBeanList.get(6).getInfo());//维修拆机史
                mScreenDisplayAdapter.setNewData(phoneStateBeanList.get(7).getInfo());//屏幕显示
                mFunctionalProblemsAdapter.setNewData(phoneStateBeanList.get(8).getInfo());//功能问题

            }

            @Override
            public void onFailed(HttpError error) {
                // Failures only show the error text; the lists stay on the empty placeholder.
                showToast(error.getErrMessage());
            }
        });
    }


    /**
     * Handles the price request sent by the free-estimate button. It hides the loading indicator
     * first on every path.
     */
    HttpCallback<ZshsCreatepriceResponseBean> httpCallback = new HttpCallback<ZshsCreatepriceResponseBean>() {
        @Override
        public void onSuccess(int code, String message, ZshsCreatepriceResponseBean responseBean) {
            ViewUtil.hideLoading();
            // Code 0 with a body opens the estimate page. Code 0 with a null body does nothing
            // beyond hiding the loading indicator. Any other code shows the server message in the
            // tip dialog.
            if (code == 0) {
                if (responseBean != null) {
                    Intent intentZshs = new Intent(EquipmentValuationActivity.this, ZshsEstimatePriceActivity.class);
                    // Each extra is only put when its value is non-null, so the next screen has to
                    // handle a missing "phone_model" or "selected_rule".
                    if (mPhoneModelBean != null) {
                        intentZshs.putExtra("phone_model", mPhoneModelBean);
                    }
                    if (responseBean.getSelected_rule() != null) {
                        intentZshs.putExtra("selected_rule", responseBean.getSelected_rule());
                    }
                    startActivity(intentZshs);
                }
            } else {
                mTipsDialog.setData(message);
                mTipsDialog.show();
            }
        }

        @Override
        public void onFailed(HttpError error) {
            // A transport or parse failure shows the error text as a toast, not in the tip dialog
            // used for non-zero codes.
            ViewUtil.hideLoading();
            ToastUtil.showToast(EquipmentValuationActivity.this, error.getErrMessage());

        }

    };
}
