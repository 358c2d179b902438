/*
 * Builds the input rows of an accumulation fund login form inside lay_sub_info from a list of
 * field descriptions, keeping each EditText in mEditTextList in field order. A single TextWatcher
 * shared by all rows re-runs checkSubmit after every edit, and checkSubmit enables tv_submit only
 * when every box holds non-blank text. Callers read the boxes back through getmEditTextList, using
 * each box's tag as the field name.
 */
package com.galvovo.mcc.certification_center.accumulationfund;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.cc.afund.AFLoginInfoResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按公积金登录方式的表单项逐行生成输入框，每个EditText以表单项name为tag。姓名、身份证号由实名信息带出且不可改，
 * 身份证号打码显示、原值存在R.id.af_tag_id；各项都填写后才可提交
 */
public class AFSubmitViewHolder {

    private final Activity activity;
    private final LinearLayout lay_sub_info;
    private final TextView tv_submit;
    /**
     * Rows accumulate across calls to dealAuthItemView; nothing here clears this list or
     * lay_sub_info.
     */
    private final List<EditText> mEditTextList = new ArrayList<>();

    public AFSubmitViewHolder(Activity activity, LinearLayout lay_sub_info, TextView tv_submit) {
        this.activity = activity;
        this.lay_sub_info = lay_sub_info;
        this.tv_submit = tv_submit;
    }

    public List<EditText> getmEditTextList() {
        return mEditTextList;
    }

    /**
     * 表单项type：password为密码，name为实名姓名，idcard为身份证号，其余为普通文本
     */
    public void dealAuthItemView(List<AFLoginInfoResponseBean.FieldBean> fields, String userName, String idCardNum) {
        // One watcher serves every row; it ignores which box changed and rechecks them all.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        };
        for (AFLoginInfoResponseBean.FieldBean field : fields) {
            // Inflated with attachToRoot false so the row gets lay_sub_info's layout params but is
            // added only after its box is configured.
            View row = LayoutInflater.from(activity).inflate(R.layout.cc_accumulation_fund_item, lay_sub_info, false);
            ((TextView) row.findViewById(R.id.tv_af_label)).setText(field.getLabel());
            EditText et_value = (EditText) row.findViewById(R.id.et_af_value);
            // The plain tag holds the field name, and the ID row also uses the keyed tag, so the
            // row can carry both the name and the raw number.
            et_value.setTag(field.getName());
            et_value.setHint("请输入" + field.getLabel());
            if ("password".equals(field.getType())) {
                // Only password rows change input type; other rows keep what the layout declares.
                et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if ("name".equals(field.getType())) {
                et_value.setText(userName);
                // Disabled so the prefilled name cannot be edited; it still counts as filled in
                // checkSubmit.
                et_value.setEnabled(false);
            } else if ("idcard".equals(field.getType())) {
                // 110101199003071234 显示为 1101**********1234
                et_value.setText(idCardNum.substring(0, 4) + "**********" + idCardNum.substring(idCardNum.length() - 4));
                // The raw number goes into the keyed tag because the box now shows the masked
                // form, so the unmasked value stays available to whoever reads the boxes.
                et_value.setTag(R.id.af_tag_id, idCardNum);
                et_value.setEnabled(false);
            }
            et_value.addTextChangedListener(watcher);
            mEditTextList.add(et_value);
            lay_sub_info.addView(row);
        }
        // Runs once after building, so the button starts disabled when any box is empty, e.g. a
        // password row.
        checkSubmit();
    }

    private void checkSubmit() {
        boolean filled = true;
        for (EditText et_value : mEditTextList) {
            // trim makes whitespace-only input count as empty. With no rows the loop does nothing
            // and the button is enabled.
            filled = filled && et_value.getText().toString().trim().length() > 0;
        }
        tv_submit.setEnabled(filled);
    }
}
