/*
 * Does the same complaint form as CollectionActivity, but as the fragment that FeedBackActivity
 * shows in its right tab, and it has no toolbar of its own. onCreateView inflates the layout,
 * binds the views, clears the radio buttons and attaches the listeners, in that order. The order
 * id is supplied by the host through setOrder_id before the fragment is added. A checked button
 * also switches its own text colour, white when checked and grey-black when not, and every Intent
 * or loading call uses the host activity from getActivity.
 */
package com.galvovo.mcc.ucenter.feedback.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.info.FeedBackBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.init.LoginActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

public class CollectionFragment extends MyBaseFragment {

    private View mView;

    /**
     * These are parallel arrays indexed 0 to 3; selected holds the checked index, or -1 when none
     * is checked. For example, checking rb_2 makes selected 1, and the request then sends sub type
     * 2.
     */
    private RadioButton[] rbs = new RadioButton[4];
    private int[] rb_ids = new int[]{
            R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4
    };
    private int[] subTypes = new int[]{1, 2, 3, 4};
    private int selected = -1;

    private TextView submit;
    private EditText input_feedback;
    private boolean hasInput = false;
    private TextView number;
    private String order_id;

    /**
     * The id is kept only in this field and sent only when it is not blank.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user is routed to login or registration before the type is checked.
            if (!UserCenter.instance().getLoginStatus()) {
                toLogin();
            } else {
                // Returns when no type is checked, before the loading indicator starts.
                if (selected < 0) {
                    showToast("请选择类型");
                    return;
                }
                submit.setEnabled(true);
                // The loading indicator is tied to the host activity; both callbacks below call
                // hideLoading.
                MyApplication.loadingDefault(getActivity());
                FeedBackBean fbBean = new FeedBackBean();
                fbBean.setContent(input_feedback.getText().toString());
                fbBean.setType(1);
                fbBean.setSub_type(subTypes[selected]);
                if (!StringUtil.isBlank(order_id)) {
                    fbBean.setOrder_id(order_id);
                }


                // On success the field is cleared, which makes inputWatcher reset the counter to
                // 160 and disable submit.
                HttpApi.info().sendFeedback(this, fbBean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        ViewUtil.hideLoading();
                        showToast("投诉已收到，我们会尽快处理");
                        input_feedback.setText("");
                    }

                    @Override
                    public void onFailed(HttpError error) {
                        ViewUtil.hideLoading();
                        showToast(error.getErrMessage());
                    }
                });
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Remaining count is 160 minus the length, floored at zero: 20 characters show
            // "140/160", and 200 characters show "0/160".
            if (input_feedback.getText().length() > 160) {
                number.setText("0/160");
            } else
                number.setText(160 - input_feedback.getText().length() + "/160");
            // Submit is enabled only while the field is non-empty.
            hasInput = input_feedback.getText().length() > 0;
            if (hasInput) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All view lookups below go through mView, so it must be assigned before initView runs.
        mView = inflater.inflate(R.layout.ucenter_feedback_collection, null);
        initView();
        initRadioButtons();
        initLisenter();
        return mView;
    }

    /**
     * Fills rbs in the same order as rb_ids, so index i always refers to rb_(i+1).
     */
    private void initView() {
        submit = (TextView) mView.findViewById(R.id.tv_submit);
        number = (TextView) mView.findViewById(R.id.number);
        input_feedback = (EditText) mView.findViewById(R.id.input_feedback);
        for (int i = 0; i < rbs.length; i++) {
            rbs[i] = (RadioButton) mView.findViewById(rb_ids[i]);
        }
    }


    private void initLisenter() {
        submit.setOnClickListener(submitListener);
        input_feedback.addTextChangedListener(inputWatcher);
        for (int i = 0; i < rbs.length; i++) {
            final int postion = i;
            // Each button's listener records its own index and unchecks the other three. Their
            // resulting unchecked callbacks only reset their text colour, so the updates do not
            // loop.
            rbs[postion].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected = postion;
                        setCheckedFalse(postion);
                        rbs[postion].setTextColor(getResources().getColor(R.color.global_white_color));
                    } else {
                        // Any button that loses its check, whether by the user or by
                        // setCheckedFalse, goes back to grey-black.
                        rbs[postion].setTextColor(getResources().getColor(R.color.global_grey_black_color));

                    }
                }
            });
        }
    }

    /**
     * Called before the listeners are attached, so no callback fires, selected stays -1, and the
     * colours stay as the layout sets them.
     */
    public void initRadioButtons() {
        for (RadioButton rb : rbs) {
            rb.setChecked(false);
        }
    }

    /**
     * Unchecks every button except the given index, skipping null entries.
     */
    private void setCheckedFalse(int postion) {
        for (int i = 0; i < rbs.length; i++) {
            if (!(postion == i)) {
                if (rbs[i] != null) {
                    rbs[i].setChecked(false);
                }

            }
        }
    }

    /**
     * A blank or non-mobile stored user name leads to registration. Otherwise the login screen
     * opens with the phone number and a "tag" that is the real name when one is stored, or
     * changeMobile of the user name otherwise.
     */
    private void toLogin() {
        String rName = SPApi.user().getLoginRealName();
        String uName = SPApi.user().getLoginUserName();
        if (StringUtil.isBlank(uName) || !StringUtil.isMobileNO(uName)) {
            Intent intent = new Intent(getActivity(), RegisterPhoneActivity.class);
            startActivity(intent);
            return;
        }

        if (!StringUtil.isBlank(rName)) {//展示已实名用户
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("tag", rName);
            intent.putExtra("phone", uName);
            startActivity(intent);
        } else {//展示未实名用户
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("tag", StringUtil.changeMobile(uName));
            intent.putExtra("phone", uName);
            startActivity(intent);
        }
    }

}
