/*
 * Fragment form of the product-feedback screen, with the same text watcher, submit request and
 * call and online-chat entries as the activity. onCreateView inflates the layout into mView, then
 * initView finds views inside it, then initLisenter attaches listeners; each step needs the one
 * before it. Unlike the activity, it does not toggle views by show type, does not fill
 * service-hours text and has no title bar.
 */
package com.galvovo.mcc.ucenter.feedback.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.webview.share.Jump2QQ;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.info.FeedBackBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.PermissionUtil;
import com.galvovo.utils.ViewUtil;

public class ProductFragment extends MyBaseFragment {
	private EditText input_feedback;
	private TextView tv_online_service,tv_phone_service;
	private TextView number;
	/**
	 * Root of the inflated layout. All view lookups go through it, so it must be set before
	 * initView and initLisenter run.
	 */
	private View mView;
	private boolean hasInput = false;
	private TextView submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent given, the view comes back unattached, which onCreateView requires; the
		// root's XML layout params are not resolved against container.
		mView = inflater.inflate(R.layout.ucenter_feedback_product, null);
		initView();
		initLisenter();
		return mView;
	}
	
	/**
	 * Same confirm-then-call flow as the activity, with the host activity as dialog context and as
	 * the argument to PermissionUtil.callAction.
	 */
	NoDoubleClickListener tvCallListener= new NoDoubleClickListener() {
		
		@Override
		public void onNoDoubleClick(View view) {
		
			final AlertDialog alerdialog = new AlertDialog(getActivity());
			alerdialog.builder().setCancelable(false).setTitle(
					"呼叫" + SPApi.config().getUrlCallcenter()).setPositiveBold().setPositiveButton("呼叫",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PermissionUtil.callAction(getActivity()));
							// Dashes are removed before building the tel: URI, so "12-34" becomes
							// "tel:1234".
							Uri data = Uri.parse("tel:" + SPApi.config().getUrlCallcenter().replace("-", ""));
							intent.setData(data);
							startActivity(intent);
						}
					}).setNegativeButton("取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.show();
		}
	};
	NoDoubleClickListener tvOnlineListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View view) {

			// Passes the fragment itself to Jump2QQ, not its host activity.
			Jump2QQ.jump2QQ(ProductFragment.this);

		}
	};

	private void initLisenter() {
		submit.setOnClickListener(submitListener);
		input_feedback.addTextChangedListener(inputWatcher);
		// The counter is found here, after the watcher is attached; the watcher uses it only on
		// later edits.
		number = (TextView) mView.findViewById(R.id.number);
		tv_online_service.setOnClickListener(tvOnlineListener);
		tv_phone_service.setOnClickListener(tvCallListener);
	}

	private void initView() {
		submit = (TextView) mView.findViewById(R.id.tv_submit);
		input_feedback = (EditText) mView.findViewById(R.id.input_feedback);
		tv_online_service = (TextView) mView.findViewById(R.id.tv_online_service);
		tv_phone_service = (TextView) mView.findViewById(R.id.tv_phone_service);
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The loading indicator is attached to the host activity; both callbacks hide it.
			MyApplication.loadingDefault(getActivity());
			FeedBackBean fbBean = new FeedBackBean();
			fbBean.setContent(input_feedback.getText().toString());
			fbBean.setType(0);
			HttpApi.info().sendFeedback(ProductFragment.this, fbBean, new HttpCallback<String>() {
				@Override
				public void onSuccess(int code, String msg, String data) {
					ViewUtil.hideLoading();
					showToast("产品问题反馈成功");
					// Emptying the field fires the watcher, which resets the counter to "160/160"
					// and disables submit.
					input_feedback.setText("");
				}

				@Override
				public void onFailed(HttpError error) {
					ViewUtil.hideLoading();
					showToast(error.getErrMessage());
				}
			});
		}
	};

	/**
	 * Length 40 shows "120/160", anything over 160 shows "0/160", and an empty field disables
	 * submit.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (input_feedback.getText().length() > 160) {
				number.setText("0/160");
			} else {
				number.setText(160 - (input_feedback.getText().length()) + "/160");
			}
			hasInput = input_feedback.getText().length() > 0;
			if (hasInput) {
				submit.setEnabled(true);
			} else {
				submit.setEnabled(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
