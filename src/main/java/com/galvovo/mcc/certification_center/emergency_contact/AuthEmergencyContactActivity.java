/*
 * Collects two emergency contacts, one lineal relative and one other contact, each with a
 * relation, a name and a mobile number. loadData fetches the relation choices and any saved
 * values, then fills the form. Each relation TextView keeps the chosen relation type in its tag,
 * set either by showRelation or by the chooseRelation sheet. save reads those tags and the text
 * fields, checks them in a fixed order, posts them and closes the page on success. The two
 * relation lists stay null until a load succeeds, and chooseRelation uses that to decide whether
 * to reload.
 */
package com.galvovo.mcc.certification_center.emergency_contact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.contact.GetRelationResponseBean;
import com.galvovo.mcc.repository.http.param.cc.contact.GetRelationRequestBean;
import com.galvovo.mcc.repository.http.param.cc.contact.SaveEmergencyContactRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.ActionSheetDialog;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

import java.util.List;

/**
 * 紧急联系人：一位直系亲属和一位其他联系人，关系从服务端给的列表里选。
 * 选中的关系 type 存在关系TextView的tag里
 */
public class AuthEmergencyContactActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
    private TextView tv_lineal_relation, tv_other_relation, tv_save;
    private EditText et_lineal_name, et_lineal_mobile, et_other_name, et_other_mobile;
    /**
     * Relation choices from the server for each contact. Both are null until loadData's onSuccess
     * runs, so code that reads them has to handle null.
     */
    private List<GetRelationResponseBean.RelationBean> linealList, otherList;

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this page from another one counts again.
        BuriedPointCount.EmergInfor.buriedPoint("紧急联系人页面事件");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.cc_emergency_contact_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        tv_lineal_relation = (TextView) findViewById(R.id.tv_lineal_relation);
        tv_other_relation = (TextView) findViewById(R.id.tv_other_relation);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_lineal_name = (EditText) findViewById(R.id.et_lineal_name);
        et_lineal_mobile = (EditText) findViewById(R.id.et_lineal_mobile);
        et_other_name = (EditText) findViewById(R.id.et_other_name);
        et_other_mobile = (EditText) findViewById(R.id.et_other_mobile);
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_lineal_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRelation(linealList, tv_lineal_relation);
            }
        });
        tv_other_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRelation(otherList, tv_other_relation);
            }
        });
        tv_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.EmergInfor.buriedPoint("紧急联系人-保存");
                save();
            }
        });
    }

    /**
     * 取关系列表和已保存的联系人
     */
    @Override
    public void loadData() {
        // The loading dialog opened here is hidden in both callbacks. On failure the form keeps
        // what it had and the lists keep their old value, which may still be null.
        MyApplication.loadingDefault(this);
        HttpApi.cc().getContacts(this, new GetRelationRequestBean(), new HttpCallback<GetRelationResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetRelationResponseBean data) {
                ViewUtil.hideLoading();
                GetRelationResponseBean.ContactBean item = data.getItem();
                linealList = item.getLineal_list();
                otherList = item.getOther_list();
                // showRelation sets the tag only when a list entry matches the saved type. If the
                // saved type is missing from the list, the relation stays unselected and save asks
                // for it again.
                showRelation(tv_lineal_relation, linealList, item.getLineal_relation());
                showRelation(tv_other_relation, otherList, item.getOther_relation());
                et_lineal_name.setText(item.getLineal_name());
                et_lineal_mobile.setText(item.getLineal_mobile());
                et_other_name.setText(item.getOther_name());
                et_other_mobile.setText(item.getOther_mobile());
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
            }
        });
    }

    /**
     * Scans the whole list and writes the name and type of every entry whose type matches. With
     * duplicate types the last match wins. Example: for types 1, 2, 3 and a saved type of 2, the
     * view shows the name of type 2 with tag 2. For a type not in the list, the view is left as it
     * was.
     */
    private void showRelation(TextView view, List<GetRelationResponseBean.RelationBean> list, int type) {
        for (GetRelationResponseBean.RelationBean bean : list) {
            if (bean.getType() == type) {
                view.setText(bean.getName());
                view.setTag(type);
            }
        }
    }

    private void chooseRelation(final List<GetRelationResponseBean.RelationBean> list, final TextView view) {
        // The lists are still null when no load has succeeded yet. In that case no sheet opens,
        // and the user has to tap again after the new load returns.
        if (list == null) {
            loadData();
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        // Each sheet item captures its own bean, so a pick writes that bean's name and type onto
        // the tapped view. save reads only the tag; the text is just for display.
        for (final GetRelationResponseBean.RelationBean bean : list) {
            dialog.addSheetItem(bean.getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    view.setText(bean.getName());
                    view.setTag(bean.getType());
                }
            });
        }
        dialog.show();
    }

    private void save() {
        // Mobiles are trimmed before validation, and the same trimmed strings are sent.
        String linealMobile = et_lineal_mobile.getText().toString().trim();
        String otherMobile = et_other_mobile.getText().toString().trim();
        // Checks run in this order: the lineal relation, name and mobile, then the same three for
        // the other contact. The first failure shows its toast, and nothing is sent. A null tag
        // means no relation has been set by either showRelation or the sheet.
        if (tv_lineal_relation.getTag() == null) {
            showToast("请选择直系亲属关系");
        } else if (StringUtil.isBlankEdit(et_lineal_name)) {
            showToast("请填写直系亲属姓名");
        } else if (!StringUtil.isMobileNO(linealMobile)) {
            showToast("请填写正确的直系亲属手机号");
        } else if (tv_other_relation.getTag() == null) {
            showToast("请选择其他联系人关系");
        } else if (StringUtil.isBlankEdit(et_other_name)) {
            showToast("请填写其他联系人姓名");
        } else if (!StringUtil.isMobileNO(otherMobile)) {
            showToast("请填写正确的其他联系人手机号");
        } else {
            MyApplication.loadingDefault(this);
            SaveEmergencyContactRequestBean bean = new SaveEmergencyContactRequestBean();
            // The tag holds the relation type put there by showRelation or the sheet, and it is
            // read back as an Integer.
            bean.setLineal_relation((Integer) tv_lineal_relation.getTag());
            bean.setLineal_name(et_lineal_name.getText().toString().trim());
            bean.setLineal_mobile(linealMobile);
            bean.setOther_relation((Integer) tv_other_relation.getTag());
            bean.setOther_name(et_other_name.getText().toString().trim());
            bean.setOther_mobile(otherMobile);
            // Loading is hidden in both callbacks. On failure the page stays open with the input
            // kept, so the user can save again.
            HttpApi.cc().saveContacts(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.EmergInfor.buriedPoint("紧急联系人-保存结果", "成功-1");
                    showToast("保存成功");
                    finish();
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.EmergInfor.buriedPoint("紧急联系人-保存结果", "失败-0");
                    showToast(error.getErrMessage());
                }
            });
        }
    }
}
