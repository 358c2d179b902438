/*
 * Lets the user view and edit the contact name, phone, region and detailed address used for
 * shipping. On start, it reads a city list from the assets on a background thread for the region
 * picker, and fetches the saved address from the server to prefill the form. Picking a region
 * stores the picker's string in mCityAddress and in the label. Saving trims the three text fields
 * and checks name, phone, region and detail in that order; only when all pass does it send the
 * four values and close the screen on success. The region is held in mCityAddress rather than read
 * back from the label, so both the prefill and the picker must set it.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.bean.city.Province;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.address.ShippingAddress;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.UpdateShippingAddressRequestBean;
import com.galvovo.mcc.ui.popwindow.SelectorCityPicker;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;

import java.io.InputStream;
import java.util.List;

public class ZshsShippingAddressActivity extends MyBaseActivity {

    private ToolBarTitleView mTitle_asaa;
    private EditText mEt_contact_name;
    private EditText mEt_phone_number;
    private RelativeLayout mRl_phone_delete;
    private LinearLayout mLl_choose_address;
    private EditText mEt_detailed_address;
    private TextView mTv_save;
    private String mName;
    private String mPhone;
    private String mDetailedAddress;
    private String mCityAddress;
    /**
     * Filled asynchronously by getCityJson. It stays null until parsing finishes, or for good if
     * parsing fails, and the picker is built with whatever value it holds at tap time.
     */
    private List<Province> cityJson = null;
    private TextView tv_address_area;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_shipping_address);
        mTitle_asaa = (ToolBarTitleView) findViewById(R.id.title_asaa);
        mEt_contact_name = (EditText) findViewById(R.id.et_contact_name);
        mEt_phone_number = (EditText) findViewById(R.id.et_phone_number);
        mRl_phone_delete = (RelativeLayout) findViewById(R.id.rl_phone_delete);
        mLl_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
        mEt_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        mTv_save = (TextView) findViewById(R.id.tv_save);
        tv_address_area = (TextView) findViewById(R.id.tv_address_area);

        // Both calls return at once: the asset read runs on its own thread, and the address
        // arrives later in a callback.
        getCityJson();
        getShippingAddress();

    }

    private void getShippingAddress() {
        HttpApi.zshs().getShippingAddress(this, new BaseRequestBean(), new HttpCallback<ShippingAddress>() {
            @Override
            public void onSuccess(int errCode, String errMessage, ShippingAddress data) {
                // Prefills only when the saved contact name is non-blank. mCityAddress is set as
                // well, so saving without reopening the picker still passes the region check.
                if (!StringUtil.isBlank(data.getItem().getCompany_contact())) {
                    mEt_contact_name.setText(data.getItem().getCompany_contact());
                    mEt_phone_number.setText(data.getItem().getCompany_phone());
                    mCityAddress = data.getItem().getCompany_send_address();
                    tv_address_area.setText(data.getItem().getCompany_send_address());
                    mEt_detailed_address.setText(data.getItem().getCompany_detail_address());
                }
            }

            // On failure the form stays empty and no message is shown.
            @Override
            public void onFailed(HttpError error) {

            }
        });
    }

    /**
     * 设置是否可编辑
     *
     * @param enable
     */
    private void setEditState(boolean enable) {
        // Toggles focus and the enabled state together for the three text fields. The region label
        // is greyed (color_999999) when disabled and darker (color_666666) when enabled, while the
        // region row's click listener is left unchanged.
        mEt_contact_name.setFocusable(enable);
        mEt_contact_name.setEnabled(enable);
        mEt_phone_number.setFocusable(enable);
        mEt_phone_number.setEnabled(enable);
        mEt_detailed_address.setFocusable(enable);
        mEt_detailed_address.setEnabled(enable);

        if (enable) {
            tv_address_area.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            tv_address_area.setTextColor(getResources().getColor(R.color.color_999999));
        }

    }

    private void updateShippingAddress() {

        // Sends the values captured by the save handler, not the current view text. It must
        // therefore run after that handler has set mName, mPhone and mDetailedAddress.
        UpdateShippingAddressRequestBean bean = new UpdateShippingAddressRequestBean();
        bean.setCompany_contact(mName);
        bean.setCompany_phone(mPhone);
        bean.setCompany_detail_address(mDetailedAddress);
        bean.setCompany_send_address(mCityAddress);

        HttpApi.zshs().updateShippingAddress(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int errCode, String errMessage, String data) {
                // On success, shows the server message and closes the screen. On failure, the
                // error message is shown and the form stays open for another try.
                ToastUtil.showToast(ZshsShippingAddressActivity.this, errMessage);
                finish();
            }

            @Override
            public void onFailed(HttpError error) {
                ToastUtil.showToast(ZshsShippingAddressActivity.this, error.getErrMessage());
            }
        });
    }

    @Override
    public void initLisenter() {

        mTitle_asaa.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mRl_phone_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text empties the phone field, so the next save stops at the phone
                // check.
                mEt_phone_number.setText(null);
            }
        });
        mLl_choose_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //收起键盘
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                //这里的上下文为Context类型，如果使用this，将代指调用类的Activity实例
                SelectorCityPicker menuWindow = new SelectorCityPicker(ZshsShippingAddressActivity.this, cityJson, "选择地区");
                //显示窗口
                menuWindow.showAtLocation(ZshsShippingAddressActivity.this.findViewById(R.id.ll_zsaa_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置层级,显示方式,提示偏移
                // The selected city string replaces both the stored region and the label text, and
                // is what the save request sends.
                menuWindow.setSelectCityEvent(new SelectorCityPicker.SelectCityEvent() {
                    @Override
                    public void onSelectCity(String city) {
                        //城市
                        mCityAddress = city;
                        tv_address_area.setText(city);
                    }
                });
            }
        });
        mTv_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Values are trimmed, so whitespace-only input counts as blank. For example, a
                // name of "  " becomes "" and fails the first check with the contact prompt.
                mName = mEt_contact_name.getText().toString().trim();
                mPhone = mEt_phone_number.getText().toString().trim();
                mDetailedAddress = mEt_detailed_address.getText().toString().trim();

                // Only the first failing check shows a toast. The request is sent only when all
                // four values are non-blank.
                if (StringUtil.isBlank(mName)) {
                    ToastUtil.showToast(ZshsShippingAddressActivity.this, "请填写联系人");
                } else if (StringUtil.isBlank(mPhone)) {
                    ToastUtil.showToast(ZshsShippingAddressActivity.this, "请填写电话号码");
                } else if (StringUtil.isBlank(mCityAddress)) {
                    ToastUtil.showToast(ZshsShippingAddressActivity.this, "请选择寄收地址");
                }else if (StringUtil.isBlank(mDetailedAddress)) {
                    ToastUtil.showToast(ZshsShippingAddressActivity.this, "请填写详细地址");
                } else {

                    updateShippingAddress();
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    private void getCityJson() {
        // Reading and parsing the whole asset happens off the main thread. Any exception, such as
        // a missing file or unparsable text, posts the failure toast back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取assets资源管理器
                    AssetManager assetManager = getAssets();
                    //通过管理器打开文件并读取
                    InputStream is = assetManager.open("city.txt");
                    // The buffer is sized from available() and filled by one read. The bytes are
                    // then decoded as GB2312 and parsed as a JSON array of Province.
                    int size = is.available();
                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    cityJson = JSON.parseArray(new String(buffer, "GB2312"), Province.class);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("获取城市列表失败");
                        }
                    });
                }
            }
        }).start();
    }

}
