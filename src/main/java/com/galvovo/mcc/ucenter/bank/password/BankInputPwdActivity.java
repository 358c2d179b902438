/*
 * Collects the payment password for a loan confirmation or a repayment and sends it to the server.
 * The intent supplies the operation type under TAG_OPERATE and a ConfirmLoanBean under
 * TAG_OPERATE_BEAN, and the bean's amount is shown with any font markup stripped. When the custom
 * numeric keyboard reports a complete password, the type picks lendRequest or repayRequest. A
 * FlipView turns between the password front side and a bank-card list on the back, and picking a
 * card sets selectCardId for repayment. Results leave the screen through EventBus posts, either at
 * once or from onStop through the isEvent_Post flag, and the activity then finishes.
 */
package com.galvovo.mcc.ucenter.bank.password;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.events.PayLeanResultEvent;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.events.UIBaseEvent;
import com.galvovo.mcc.repository.data.BaiRongRepository;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.bank.BankItem;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanBean;
import com.galvovo.mcc.repository.http.param.loan.DoConfirmBean;
import com.galvovo.mcc.repository.http.param.loan.RepayBean;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.keyboard.PwdInputController;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.ui.FlipView;

import de.greenrobot.event.EventBus;

import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 银行密码输入
 */

public class BankInputPwdActivity extends MyBaseActivity {

	/**
	 * 标记这次操作
	 */
	public static final String TAG_OPERATE = "OPERATE";
	/**
	 * 借款
	 */
	public static final String TAG_OPERATE_LEND = "LEND";
	/**
	 * 还款
	 */
	public static final String TAG_OPERATE_REPAY = "REPAY";
	/**
	 * Intent key for the ConfirmLoanBean that initView reads. It must be present, because its
	 * money is read straight away.
	 */
	public static final String TAG_OPERATE_BEAN = "BEAN";

	/**
	 * 翻转控件
	 */
	FlipView flipview;
	/**
	 * 容器滚动试图
	 */
	ScrollView scrollview;
	/**
	 * 前面的试图
	 */
	View frontView;
	/**
	 * 后边的试图
	 */
	View backView;
	/**
	 * 借款金额tv
	 */
	TextView tv_money;
	/**
	 * 关闭 按钮
	 */
	ImageView iv_close;
	/**
	 * 银行图标
	 */
	KDLCImageView iv_bank_logo;
	/**
	 * 输入框控制器
	 */
	PwdInputController input_controller;
	/**
	 * boderline1
	 */
	View view_line1;
	/**
	 * 网络请求时获取的借款实体对象
	 */
	ConfirmLoanBean lendBean;
	/**
	 * 选择银行按钮容器
	 */
	View layout_choose_bank;

	/**
	 * 选择银行按钮图标
	 */
	private ImageView iv_choose_bank;

	/**
	 * 支付类型Text(如还款)
	 */
	TextView tv_pay_type;

	/**
	 * 银行卡信息
	 */
	TextView tv_bank_info;

	/**
	 * 银行列表适配器
	 */
	BankListAdapter adapter;

	/**
	 * 银行卡列表
	 */
	ListView lv_bank_list;
	/**
	 * 银行卡列表返回按钮
	 */
	ImageView iv_back;
	/**
	 * Replaced in initView by the TAG_OPERATE extra. Only LEND and REPAY lead to a request.
	 */
	private String type = "";
	/**
	 * Reused across password attempts. repayRequest sets only the password and card id before
	 * sending it.
	 */
	RepayBean repayBean = new RepayBean();
	private View llCustomerKb;
	/**
	 * 选中卡id
	 */
	private int selectCardId = -1;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.ucenter_bank_input_pwd_activity);
		scrollview = (ScrollView) findViewById(R.id.sv_filp);
		// Scrolls to the bottom after every layout pass, so the password area stays in view when
		// the keyboard or content changes the height.
		scrollview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						scrollview.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部

					}
				});
		flipview = (FlipView) findViewById(R.id.flipview);
		/* 初始化view */
		frontView = flipview.getFrontView();
		backView = flipview.getBackView();
		tv_money = (TextView) frontView.findViewById(R.id.tv_money);
		iv_close = (ImageView) frontView.findViewById(R.id.iv_close);
		// Widens the close icon's touch area by 50 on each side.
		ViewUtil.expandViewTouchDelegate(iv_close, 50, 50, 50, 50);
		iv_bank_logo = (KDLCImageView) frontView.findViewById(R.id.iv_bank_logo);
		input_controller = (PwdInputController) frontView.findViewById(R.id.input_controller);
		llCustomerKb = findViewById(R.id.llCustomerKb);
		layout_choose_bank = frontView.findViewById(R.id.layout_choose_bank);
		// Binds the password field to the custom numeric keyboard container instead of the system
		// input method.
		input_controller.initKeyBoard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER);
		iv_choose_bank = (ImageView) frontView.findViewById(R.id.iv_choose_bank);
		
		view_line1 = frontView.findViewById(R.id.view_line1);
		tv_bank_info = (TextView) frontView.findViewById(R.id.tv_bank_info);
		tv_pay_type = (TextView) frontView.findViewById(R.id.tv_pay_type);
		iv_back = (ImageView) backView.findViewById(R.id.iv_back);
		lv_bank_list = (ListView) backView.findViewById(R.id.lv_bank_list);

		tv_pay_type.setText("回收金额");

		// Fixes the front side to full width and 210 dp of height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(this, 210));

		frontView.setLayoutParams(params);

		// The bank-chooser row starts hidden, and nothing in this class shows it again, so the
		// list can only be reached once this row is visible.
		layout_choose_bank.setVisibility(View.GONE);
		view_line1.setVisibility(View.INVISIBLE);
		lendBean = (ConfirmLoanBean) getIntent().getSerializableExtra(TAG_OPERATE_BEAN);
		// The amount may arrive as markup; replaceXmlMoney strips it down to the text to display.
		tv_money.setText(replaceXmlMoney(lendBean.getMoney()));
		type = getIntent().getStringExtra(TAG_OPERATE);
		// 设置输入法可用


		input_controller.showKeyBoard();

	}

	/**
	 * @Description: 取出金额字符串中font标签里的文本
	 */
	private String replaceXmlMoney(String xmlMoney) {

		
		// The check is case-insensitive, so "<FONT" is parsed too. A string without a font tag is
		// returned unchanged.
		if(xmlMoney.toLowerCase().contains("<font")){
			String money ="";
			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(new StringReader(xmlMoney));
				int event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						// Every font start tag overwrites money, so the text of the last font
						// element wins. For example, "<font color='red'>500</font>" yields "500".
						if ("font".equals(pullParser.getName().toLowerCase())) {
							money = pullParser.nextText();
						}
						break;
					}
					event = pullParser.next();// 下一个
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return money;
		}
		return xmlMoney;
	}

	@Override
	public void initLisenter() {

		iv_close.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				finish();

			}
		});
		input_controller.setOnPwdInputEvent(new PwdInputController.OnPwdInputEvent() {
			@Override
			public void inputComplete(String pwd) {

				// 申请中 确认申请 点击
				BuriedPointCount.Apply.buriedPoint("极速申请-确认申请");
				// The buried-point event above is recorded for both operations before the request
				// is chosen.
				if (type.equals(TAG_OPERATE_LEND)) {

					lendRequest(pwd);

				} else if (type.equals(TAG_OPERATE_REPAY)) {
					repayRequest(pwd);

				}


			}

		});

		layout_choose_bank.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Flips to the card list and hides the keyboard so the list is not covered. The
				// back button and a card pick flip back and show it again.
				chooseBanks();
				input_controller.hideKeyBoard();
			}
		});

		iv_back.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				chooseBanks();
				input_controller.showKeyBoard();
			}
		});

		lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the item's bank_info text when it is not blank and otherwise falls back to
				// its bank name.
				BankItem bankItem = adapter.getItem(position);
				if (bankItem != null) {
					MyApplication.getFrescoImageLoader().loadImage(bankItem.getUrl(), iv_bank_logo);
					if(!StringUtil.isBlank(bankItem.getBank_info()))
						tv_bank_info.setText(bankItem.getBank_info());
					else
						tv_bank_info.setText(bankItem.getBank_name());
					
					selectCardId = bankItem.getCard_id();
					chooseBanks();
					input_controller.showKeyBoard();
				}
			}
		});

	}

	/**
	 * 翻转到银行卡列表或返回
	 */
	private void chooseBanks() {
		// Each call toggles the side, so the callers rely on being paired: open, then back or
		// pick.
		flipview.rotation();
	}

	/**
	 * @Description: 还款请求
	 */
	private void repayRequest(String pwd) {

		repayBean.setPay_password(pwd);
		repayBean.setCard_id(selectCardId + "");
		
		MyApplication.loadingDefault(this);

		HttpApi.loan().doRepay(this, repayBean, new HttpCallback<String>() {

			@Override
			public void onSuccess(int code, String message, String data) {
				ViewUtil.hideLoading();
				
				// Finishes before posting, so the listening screen handles the result while this
				// one closes. The failure branch also posts the error message.
				finish();
				EventBus.getDefault().post(new UIBaseEvent("PAY_RESULT_REPAY_SUCCESS", ""));
			}

			@Override
			public void onFailed(HttpError error) {
				ViewUtil.hideLoading();

				showToast(error.getErrMessage());
				finish();
				EventBus.getDefault().post(new UIBaseEvent("PAY_RESULT_REPAY_FAILED", error.getErrMessage()));
			}
		});

	}

	/**
	 * @Description: 借款请求
	 */
	private void lendRequest(String pwd) {

		MyApplication.loadingDefault(this);

		// Only the bean's card type, coupon, money and period are sent with the password.
		// selectCardId is used only for repayment.
		DoConfirmBean paramBeanPost = new DoConfirmBean();
		paramBeanPost.setCard_type(lendBean.getCard_type());
		paramBeanPost.setCoupon_id(lendBean.getCoupon_id());
		paramBeanPost.setMoney(lendBean.getMoney());
		paramBeanPost.setPay_password(pwd);
		paramBeanPost.setPeriod(lendBean.getPeriod());

		HttpApi.loan().doConfirmLoan(this, paramBeanPost, new HttpCallback<String>() {

			@Override
			public void onSuccess(int code, String message, String data) {
				//申请中-确认申请结果
                BuriedPointCount.Apply.buriedPoint("极速申请-确认申请结果", "成功-1");
				
				ViewUtil.hideLoading();
				try {
					JSONObject object = new JSONObject(data);
					JSONObject itemObject = object.getJSONObject("item");
					// 缺少order_id时按出错处理
					itemObject.getString("order_id");
					BaiRongRepository.sendInfoToBr(getApplicationContext(), 3);
					
					if(itemObject.has("apply_url")){
						String apply_url = itemObject.getString("apply_url");
						
						//判断是否是网络链接
						if(URLUtil.isNetworkUrl(apply_url)){
							WebViewJSBean bean = new WebViewJSBean();
							bean.setType(String.valueOf(2103));
							bean.setUrl(apply_url);
							new VRRequest(bean).setActivity(BankInputPwdActivity.this).router();
	
							// The refresh is deferred to onStop, so it is posted once this screen
							// is no longer visible behind the opened page.
							isEvent_Post = true;
							finish();
						}else{
							showSuccessDialog();
						}
						
					}else{
						showSuccessDialog();
					}

				} catch (Exception e) {
					showToast("网络出错,请稍候再试");
					finish();
				}

			}

			@Override
			public void onFailed(HttpError error) {
                BuriedPointCount.Apply.buriedPoint("极速申请-确认申请结果", "失败-0");
				ViewUtil.hideLoading();
				// Failure never triggers the onStop refresh. The failure event carries the code
				// and message for the listener to act on.
				isEvent_Post = false;
				EventBus.getDefault().post(
                        new PayLeanResultEvent(3, error.getErrCode(), error.getErrMessage(), "PAY_RESULT_LEND_FAILED", error.getErrMessage()));
				finish();

			}
		});
	}

	@Override
	public void loadData() {

	}

	/**
	 * 为true时在onStop中发送刷新事件
	 */
	private boolean isEvent_Post = false;

	@Override
	protected void onStop() {
		super.onStop();
		// Posts RefreshUIEvent(2) only after the web-page branch of a successful loan. The dialog
		// path posts its own refresh.
		if (isEvent_Post) {
			EventBus.getDefault().post(new RefreshUIEvent(2));
		}
	}

	public void showSuccessDialog(){
		// Not cancelable, so the user must press the button that posts the refresh and closes the
		// screen.
		new AlertDialog(this).builder()
		.setCancelable(false)
		.setMsg("申请成功")
		.setNegativeButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new RefreshUIEvent(2));
				finish();
			}
		}).show();
	}
}
