/*
 * Screen for sending a product feedback text and reaching customer service by phone or online
 * chat. initView(Bundle) runs initView() and then initLisenter(); that order is required because
 * the listener setup uses the views found in initView(). The text watcher drives a
 * remaining-characters counter and the submit button's enabled state. The submit listener posts
 * the text as type 0 feedback and clears the field on success. loadData fills the service-hours
 * labels from the stored config.
 */
package com.galvovo.mcc.ucenter.feedback.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.share.Jump2QQ;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.info.FeedBackBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.PermissionUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

public class ProductActivity extends MyBaseActivity {
	private EditText input_feedback;
	private TextView tv_online_service,tv_phone_service;
	private TextView number;
	private TextView tv_serverime,tv_week_servertime;
	/**
	 * Set only by the text watcher, to whether the field holds any text; it is read only there, to
	 * enable or disable submit.
	 */
	private boolean hasInput = false;
	private TextView submit;
	private ToolBarTitleView toolBarTitleView;

	@Override
	public void initView(Bundle savedInstanceState) {
		initView();
		initLisenter();
	}
	
	/**
	 * Asks for confirmation in a non-cancelable dialog titled with the stored call-center number;
	 * "取消" has an empty handler and only closes the dialog.
	 */
	NoDoubleClickListener tvCallListener= new NoDoubleClickListener() {
		
		@Override
		public void onNoDoubleClick(View view) {
		
			final AlertDialog alerdialog = new AlertDialog(context);
			alerdialog.builder().setCancelable(false).setTitle(
					"呼叫" + SPApi.config().getUrlCallcenter()).setPositiveBold().setPositiveButton("呼叫",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// PermissionUtil.callAction picks the intent action from this
							// activity's state, so the same code serves both the calling and the
							// dialing case.
							Intent intent = new Intent(PermissionUtil.callAction(ProductActivity.this));
							// Dashes are stripped from the stored number before it becomes a tel:
							// URI, e.g. "12-34" becomes "tel:1234".
							Uri data = Uri.parse("tel:" + SPApi.config().getUrlCallcenter().replace("-", ""));
							intent.setData(data);
							// ACTION_CALL places the call without the dialer screen. Android
							// requires the CALL_PHONE permission for it, or startActivity throws
							// SecurityException, so without it the dialer opens instead.
							startActivity(intent);
						}
					}).setNegativeButton("取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		}
	};
	/**
	 * Online service is delegated entirely to Jump2QQ, passing this activity.
	 */
	NoDoubleClickListener tvOnlineListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View view) {

			Jump2QQ.jump2QQ(ProductActivity.this);

		}
	};

	private void initView() {
		setContentView(R.layout.ucenter_feedback_product);
		toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
		submit = (TextView) findViewById(R.id.tv_submit);
		input_feedback = (EditText) findViewById(R.id.input_feedback);
		tv_online_service = (TextView) findViewById(R.id.tv_online_service);
		tv_phone_service = (TextView) findViewById(R.id.tv_phone_service);
		tv_serverime = (TextView) findViewById(R.id.tv_servicetime);
		tv_week_servertime = (TextView) findViewById(R.id.tv_week_servicetime);
		// Show type 0 hides the online-service entry and both service-time labels; any other value
		// shows them. The phone-service entry is never hidden here.
		if (SPApi.config().getShowType() == 0)
		{
			tv_online_service.setVisibility(View.GONE);
			tv_serverime.setVisibility(View.GONE);
			tv_week_servertime.setVisibility(View.GONE);
		}else
		{
			tv_online_service.setVisibility(View.VISIBLE);
			tv_serverime.setVisibility(View.VISIBLE);
			tv_week_servertime.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The loading indicator is shown before the request, and both callbacks below hide it
			// again.
			MyApplication.loadingDefault(activity);
			FeedBackBean fbBean = new FeedBackBean();
			fbBean.setContent(input_feedback.getText().toString());
			fbBean.setType(0);
			HttpApi.info().sendFeedback(ProductActivity.this, fbBean, new HttpCallback<String>() {
				@Override
				public void onSuccess(int code, String msg, String data) {
					ViewUtil.hideLoading();
					showToast("产品问题反馈成功");
					// Clearing the field fires the text watcher, which resets the counter to
					// "160/160" and disables submit.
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

	@Override
	public void initLisenter() {
		submit.setOnClickListener(submitListener);
		input_feedback.addTextChangedListener(inputWatcher);
		// The counter view is looked up only here, after the watcher is attached; the watcher
		// fires on later edits, by which time number is set.
		number = (TextView) findViewById(R.id.number);
		tv_online_service.setOnClickListener(tvOnlineListener);
		tv_phone_service.setOnClickListener(tvCallListener);
		toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Counts down from 160 on every edit. Length 40 shows "120/160", length 200 is floored to
	 * "0/160", and length 0 shows "160/160" and disables submit.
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


	/**
	 * Each label is replaced only when its stored string is not blank. Html.fromHtml renders any
	 * markup in it as styled text; a blank value leaves the layout's own text.
	 */
	@Override
	public void loadData() {
		String time = SPApi.config().getServerTime();
		if (!StringUtil.isBlank(time))
		{
			tv_serverime.setText(Html.fromHtml(time));
		}
		 String weektime = SPApi.config().getWeekSererTime();
		if (!StringUtil.isBlank(weektime))
		{
			tv_week_servertime.setText(Html.fromHtml(weektime));
		}
	}
}
