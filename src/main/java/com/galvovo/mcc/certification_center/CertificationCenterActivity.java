/*
 * Runs the certification screen, whose content is driven by a pull-to-refresh scroll view.
 * Starting a refresh, whether by pulling, from onResume or from the timed refreshRunnable, goes
 * through the library's refresh listener to getData. getData fetches verification info, rebuilds
 * the header and function holders and the floating activity icon, then schedules the next poll
 * from refresh_time. A second request, getDataFromInet, is sent from the footer buttons and
 * updates the header text and the button state. Both requests write the shared fields mBean,
 * card_type, showButtonType and mButtonTitle, which dealButton and gotoStateByClick read later.
 */
package com.galvovo.mcc.certification_center;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.interfaces.LoaderImageEvent;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.fun.CertificationFunViewHolder;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.upload.UploadLocationService;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.card.LiftQuotaUserCreditBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaFooterBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaHeaderBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.util.CommonPopupWindowUtil;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.util.Tool;

public class CertificationCenterActivity extends MyBaseActivity {

	private PullToRefreshScrollView mScrollView;
	// 无数据状态
	private static final int TYPE_NO_DATA = 0x00;
	// 无网络状态
	private static final int TYPE_NO_CONN = 0x01;
	/**
	 * Bottom button used when card_type is 1; it stays hidden until dealButton shows it.
	 */
	private RelativeLayout mRl_quota_button;
	private TextView mTv_quota_button;
	private String mButtonTitle;
	/**
	 * Last response from getData. It is null until the first success and is read later by the
	 * floating icon's click handler and by dealSuspendView.
	 */
	private LiftQuotaResponseBean mBean;

	/**
	 * Button inside payCardView, used by dealButton for any card_type other than 1.
	 */
	private RelativeLayout mRl_quota_higher_button;
	private TextView mTv_quota_higher_button;
	private RelativeLayout rl_quota_auth_topprogress;
	private LinearLayout layout_header;
	private KDLCImageView mIv_quota_news;
	/**
	 * Screen width in pixels; it bounds horizontal drags of the floating icon and sets where the
	 * icon snaps.
	 */
	private int mScreenWidth;
	private NoDataViewHolder noDataViewHolder;
	private CertificationHeaderViewHolder headerViewHolder;
	private ToolBarTitleView toolBarTitleView;
	private CertificationFunViewHolder funViewHolder;
	private LayoutInflater mLayoutInflator;
	/**
	 * Poll interval in seconds, taken from the latest response of either request.
	 */
	private int refresh_time;
	/**
	 * Each run starts a refresh, which leads to getData and then delayedGetData, so the two keep a
	 * poll loop going while the screen is resumed.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			mScrollView.setRefreshing(true);
		}
	};
	/**
	 * Footer status: 0 hides the button, 1 shows it grey and disabled, 2 shows it enabled.
	 */
	private int showButtonType;

	public int getShowButtonType() {
		return showButtonType;
	}

	/**
	 * Footer card type, which picks the button that dealButton drives and the request type
	 * gotoStateByClick sends.
	 */
	private int card_type;

	public int getCardType() {
		return card_type;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		setContentView(R.layout.certification_center_activity);
		mScreenWidth = ViewUtil.getScreenWidth(activity);
		mLayoutInflator = LayoutInflater.from(this);

		noDataViewHolder = new NoDataViewHolder(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_loan_sv);
		toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);

		mRl_quota_button = (RelativeLayout) findViewById(R.id.rl_quota_button);
		// Stays hidden so no button appears before a footer status arrives.
		mRl_quota_button.setVisibility(View.GONE);
		mTv_quota_button = (TextView) findViewById(R.id.tv_quota_button);
		RelativeLayout ll_quota_content = (RelativeLayout) findViewById(R.id.ll_quota_content);
		funViewHolder = new CertificationFunViewHolder(this, ll_quota_content);

		rl_quota_auth_topprogress = (RelativeLayout) findViewById(R.id.rl_quota_auth_topprogress);

		layout_header = (LinearLayout) findViewById(R.id.layout_header);

		headerViewHolder = new CertificationHeaderViewHolder(this,
				rl_quota_auth_topprogress);

		mIv_quota_news = (KDLCImageView) findViewById(R.id.iv_quota_news);

		// Inflated against the function holder's root so it gets matching layout params, but
		// attachToRoot is false, so it is not added to that root here.
		payCardView = mLayoutInflator.inflate(
				R.layout.layout_auth_open_goldcard_bottom,
				funViewHolder.getRootView(), false);
		mRl_quota_higher_button = (RelativeLayout) payCardView
				.findViewById(R.id.rl_quota_higher_button);
		mTv_quota_higher_button = (TextView) payCardView
				.findViewById(R.id.tv_quota_higher_button);

		// Must run after layout_header and the title view have been found above.
		setHeadViewHeight();

	}

	public View payCardView;

	/**
	 * Makes the header as tall as the status bar, title bar and progress area together. Posting
	 * defers the measurement until after layout, when the heights are no longer zero. For example
	 * 24 + 48 + 200 gives a 272 px header. Below API 20 the status bar adds nothing.
	 */
	public void setHeadViewHeight() {
		layout_header.post(new Runnable() {

			@Override
			public void run() {
				int headHeight = rl_quota_auth_topprogress.getHeight();
				int titleHeight = toolBarTitleView.getHeight();
				int statusBarH = 0;
				if (Build.VERSION.SDK_INT > 19) {
					statusBarH = Tool.getStatusBarHeight(activity);
				}
				ViewGroup.LayoutParams lp = layout_header.getLayoutParams();
				lp.height = statusBarH + titleHeight + headHeight;
				layout_header.setLayoutParams(lp);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面进入埋点统计
		BuriedPointCount.InforEnter.buriedPoint("认证中心页面事件");
		// Starts a fresh load every time the screen comes back, which also restarts the polling
		// that onPause stopped.
		mScrollView.setRefreshing(true);

	}

	/**
	 * Sends the credit-top request with a loading dialog. On success it updates the header through
	 * displayByStatus and the footer button through dealButton, and it reschedules polling. On
	 * failure only a toast is shown and polling is not rescheduled here.
	 */
	public void getDataFromInet(LiftQuotaRequestBean bean) {
		// Drops a pending timed refresh so that it cannot fire while this request is in flight.
		mScrollView.removeCallbacks(refreshRunnable);
		MyApplication.loadingDefault(this);
		HttpApi.info().getUserCreditTop(this, bean,
				new HttpCallback<LiftQuotaUserCreditBean>() {

					@Override
					public void onSuccess(int code, String message,
							LiftQuotaUserCreditBean result) {
						try {
							ViewUtil.hideLoading();

							// A missing header leaves null strings and status 0, and those are
							// still passed to displayByStatus.
							LiftQuotaHeaderBean header = result.getHeader();
							String data = null;
							int status = 0;
							String title = null;
							String active_title = null;
							if (header != null) {
								data = header.getData();
								status = header.getStatus();
								title = header.getTitle();
								active_title = header.getActive_title();
							}
							LiftQuotaFooterBean footer = result.getFooter();
							if (footer != null) {
								mButtonTitle = footer.getTitle();
								showButtonType = footer.getStatus();
								card_type = footer.getCard_type();
								// The button is redrawn only when a footer is present; otherwise
								// the previous button state stays.
								dealButton(card_type);
							}
							refresh_time = result.getRefresh_time();
							delayedGetData();
							// 认证弹框
							if (!StringUtil.isBlank(result.getMessage())) {
								new AlertDialog(CertificationCenterActivity.this)
										.builder().setCancelable(false)
										.setMsg(result.getMessage())
										.setPositiveBold()
										.setPositiveButton("确定", new View.OnClickListener() {
													@Override
													public void onClick(View v) {
													}
												}).show();
							}
							headerViewHolder.displayByStatus(data, active_title,
									title, status);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(HttpError error) {
						ViewUtil.hideLoading();
						ToastUtil.showToast(CertificationCenterActivity.this,
								error.getErrMessage());

					}
				});
	}

	/**
	 * card_type 2 sends request type 1; card_type 1 and every other value send the bean unchanged.
	 */
	private void gotoStateByClick() {
		LiftQuotaRequestBean bean = new LiftQuotaRequestBean();
		if (card_type == 1) {
		} else if (card_type == 2) {
			bean.setType(1);
		}
		getDataFromInet(bean);
	}

	@Override
	public void initLisenter() {

		// 悬浮图标拖动
		initRewardTask(mIv_quota_news);

		// Tapping the empty-state image shows the content area again and starts a new refresh,
		// which leads to getData.
		noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {

			@Override
			public void onEmotionClick() {

				funViewHolder.getRootView().setVisibility(View.VISIBLE);
				mScrollView.setRefreshing();
			}

			@Override
			public void onConfirmClick() {

			}
		});

		// 查看借款额度回调
		mRl_quota_button.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View view) {
				BuriedPointCount.InforEnter.buriedPoint("认证中心-查看借款额度");
				UploadLocationService.uploadOperationLog(CertificationCenterActivity.this.context, 22);
				gotoStateByClick();
			}
		});

		// 标题回调
		toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View view) {

				finish();
			}
		});

		// Only a downward pull loads data; the pull-up callback does nothing.
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		mIv_quota_news.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Opens the activity page in the web view with an empty title, and only when the
				// last response carried activity info.
				if (mBean.getItem().getAct_info() != null) {
					Intent intent = new Intent(activity,
							LoanWebViewActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", mBean.getItem().getAct_info().getAct_url());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 初始化数据异常页面
	 * 
	 * @param type
	 *            TYPE_NO_DATA 或 TYPE_NO_CONN
	 */
	private void connectException(int type) {
		// Hides the content and the confirm button, then the type picks the text shown: no record
		// or no connection.
		funViewHolder.getRootView().setVisibility(View.GONE);
		noDataViewHolder.getConfirmBtn().setVisibility(View.GONE);

		if (type == TYPE_NO_DATA) {
			noDataViewHolder.setNoRecord();
		} else if (type == TYPE_NO_CONN) {
			noDataViewHolder.setNoConnet();
		}
	}

	/**
	 * Main loader reached through the refresh listener. It resets the screen first, fills it from
	 * the response, and falls back to dealException on a null item, a thrown exception or an empty
	 * detail list.
	 */
	private void getData() {
		mScrollView.removeCallbacks(refreshRunnable);
		LiftQuotaRequestBean bean = new LiftQuotaRequestBean();
		HttpApi.cc().getVerificationInfo(this, bean,
				new HttpCallback<LiftQuotaResponseBean>() {

					@Override
					public void onSuccess(int code, String message,
							LiftQuotaResponseBean data) {
						ViewUtil.hideLoading();
						// The old rows are cleared and the header is made visible and reset before
						// parsing, so a failed parse does not leave stale rows behind.
						funViewHolder.getRootView().removeAllViews();
						headerViewHolder.getRootView().setVisibility(
								View.VISIBLE);
						headerViewHolder.resume2InitStatus();
						// Ends the pull animation at once, even if the later parsing fails.
						mScrollView.onRefreshComplete();
						try {
							mBean = data;
							if (mBean != null && mBean.getItem() != null) {
								LiftQuotaFooterBean footer = mBean.getItem()
										.getFooter();
								if (footer != null) {
									mButtonTitle = footer.getTitle();
									showButtonType = footer.getStatus();
									// The footer values are only stored here. The button itself is
									// not redrawn, but getShowButtonType, getCardType and
									// gotoStateByClick see the new values.
									card_type = footer.getCard_type();
								}
								headerViewHolder.dealHeaderAndFooter(mBean
										.getItem().getHeader());
								funViewHolder.dealAuthItemView(mBean);
								// Must run after mBean is set and its item is checked for null,
								// because dealSuspendView reads mBean.getItem() without a guard.
								dealSuspendView();
								refresh_time = mBean.getItem().getRefresh_time();
								delayedGetData();
							} else {
								dealException(ExceptionType.NetDataNull);
							}
						} catch (Exception e) {
							e.printStackTrace();
							dealException(ExceptionType.AllExceptionType);
						}

						// This check also runs after the exception paths above, and they leave the
						// list empty, so dealException can run a second time with
						// CollectionDataNull and its toast.
						if (funViewHolder.getDetailList().isEmpty()) {
							// 集合里面为空
							dealException(ExceptionType.CollectionDataNull);
						} else {
							// 如果有弹框存在隐藏弹框
							CommonPopupWindowUtil.hidePopWin();
						}

					}

					@Override
					public void onFailed(HttpError error) {
						ViewUtil.hideLoading();

						// The message is stored on the shared enum constant just before
						// dealException reads it back for the toast.
						ExceptionType.NetFail.setMessage(error.getErrMessage());
						dealException(ExceptionType.NetFail);
						// Polling continues after a failure, using the last refresh_time received.
						delayedGetData();
					}
				});
	}

	/**
	 * Error kinds passed to dealException. The message field is set only on NetFail in this class,
	 * so it is shared by every use of that constant.
	 */
	private enum ExceptionType {
		NetDataNull(-1), AllExceptionType(0), CollectionDataNull(1), NetFail(2);
		private int type = 0;
		private String message;

		private ExceptionType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	@Override
	public void loadData() {

	}

	/**
	 * Hides the content, the header, the floating icon and the bottom button. A toast appears only
	 * for CollectionDataNull and NetFail. Every type ends in the no-connection layout.
	 */
	private void dealException(ExceptionType type) {
		mScrollView.onRefreshComplete();
		funViewHolder.getRootView().removeAllViews();
		headerViewHolder.getRootView().setVisibility(View.GONE);
		if (mIv_quota_news.getVisibility() == View.VISIBLE) {
			mIv_quota_news.setVisibility(View.GONE);
		}
		if (mRl_quota_button.getVisibility() == View.VISIBLE) {
			mRl_quota_button.setVisibility(View.GONE);
		}
		switch (type) {
		case CollectionDataNull:
			showToast("网络出错,请稍候再试");
			break;
		case NetFail:
			showToast(type.getMessage());
			break;
		default:
			break;
		}
		connectException(TYPE_NO_CONN);
	}

	/**
	 * Shows the floating icon only when activity info is present. The icon is sized once the image
	 * loads: each pixel dimension is multiplied by 0.4 and treated as dp. For example, a 200x100
	 * image becomes 80x40 dp, which is 160x80 px at density 2.
	 */
	private void dealSuspendView() {
		if (mBean.getItem().getAct_info() != null) {
			mIv_quota_news.setVisibility(View.VISIBLE);
			MyApplication.getFrescoImageLoader().loadImage(
					mBean.getItem().getAct_info().getAct_logo(),
					mIv_quota_news, new LoaderImageEvent() {

						@Override
						public void loadError() {
						}

						@Override
						public void loadComplete(ImageInfo imageInfo) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIv_quota_news
									.getLayoutParams();
							params.height = ConvertUtil.dip2px(
									CertificationCenterActivity.this,
									imageInfo.getHeight() * 0.4F);
							params.width = ConvertUtil.dip2px(
									CertificationCenterActivity.this,
									imageInfo.getWidth() * 0.4F);
							mIv_quota_news.setLayoutParams(params);

						}
					});
		} else {
			mIv_quota_news.setVisibility(View.GONE);
		}
	}

	/**
	 * 底部按钮的处理
	 */
	public void dealButton(int type) {
		if (type == 1) {
			if (showButtonType == 0) {
				mRl_quota_button.setVisibility(View.GONE);
			} else if (showButtonType == 1) {
				mRl_quota_button.setVisibility(View.VISIBLE);
				mRl_quota_button.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_gray_common));
				mRl_quota_button.setEnabled(false);
			} else if (showButtonType == 2) {
				mRl_quota_button.setVisibility(View.VISIBLE);
				mRl_quota_button.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_common));
				mRl_quota_button.setEnabled(true);
			}
			mTv_quota_button.setText(mButtonTitle);
		} else {
			mRl_quota_button.setVisibility(View.GONE);
			if (showButtonType == 0) {
				// With status 0 the whole pay card is removed from the function holder's root, not
				// just hidden.
				funViewHolder.getRootView().removeView(payCardView);
				mRl_quota_higher_button.setVisibility(View.GONE);
			} else if (showButtonType == 1) {
				mRl_quota_higher_button.setVisibility(View.VISIBLE);
				mRl_quota_higher_button
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.selector_btn_auth_gray_common));
				mRl_quota_higher_button.setEnabled(false);
				mTv_quota_higher_button.setTextColor(getResources().getColor(
						R.color.global_label_color));

			} else if (showButtonType == 2) {
				mRl_quota_higher_button.setVisibility(View.VISIBLE);
				mRl_quota_higher_button.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.selector_btn_blue_common));
				mRl_quota_higher_button.setEnabled(true);
				mTv_quota_higher_button.setTextColor(getResources().getColor(
						R.color.theme_color));
				// The click listener is set only on the enabled state, so it calls
				// gotoStateByClick with whatever card_type is current at click time.
				mRl_quota_higher_button.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View view) {
						gotoStateByClick();
					}
				});
			}

			mTv_quota_higher_button.setText(mButtonTitle);
		}

	}

	// 可拖动的悬浮图标，松手后吸附到屏幕左右边缘
	private void initRewardTask(final View tv) {
		tv.setOnTouchListener(new View.OnTouchListener() {
			float downY = 0;
			float moveY = 0;
			float oldY = 0;
			float downX = 0;
			float moveX = 0;
			float oldX = 0;
			long oldTime = 0;
			boolean isMove = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downY = event.getRawY();
					oldY = tv.getY();
					downX = event.getRawX();
					oldX = tv.getX();
					oldTime = System.currentTimeMillis();
					isMove = false;
					break;
				case MotionEvent.ACTION_MOVE:
					moveY = event.getRawY();
					moveX = event.getRawX();

					// Positions are built from the view's current position plus the finger's
					// movement since the last accepted step.
					float newY = tv.getY() + (moveY - downY);
					float newX = tv.getX() + (moveX - downX);
					// A drag begins once either axis is more than 5 dp from where the icon was at
					// touch down; smaller jitter still counts as a tap.
					if (Math.abs(newY - oldY) > ConvertUtil.dip2px(
							CertificationCenterActivity.this, 5f)
							|| Math.abs(newX - oldX) > ConvertUtil.dip2px(
									activity, 5f)) {
						isMove = true;
					}
					if (isMove) {
						// Vertical moves are kept between the title bar's bottom and the scroll
						// view's bottom. downY advances only when a move is applied, so a blocked
						// axis keeps measuring from its last accepted point.
						if (newY > toolBarTitleView.getBottom()
								&& newY + tv.getHeight() < mScrollView
										.getBottom()) {
							tv.setY(newY);
							downY = moveY;
						}
						if (newX > 0 && newX + tv.getWidth() < mScreenWidth) {
							tv.setX(newX);
							downX = moveX;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// A touch counts as a tap only if it never became a drag and lasted under 300
					// ms.
					if (!isMove
							&& (System.currentTimeMillis() - oldTime < 300)) {
						tv.performClick();
					}
					// Snaps to the nearer edge. With a 1080 px screen and a 100 px icon at x 500,
					// the icon's centre at 550 is not below 540, so the icon goes to x 980. The
					// half-width uses integer division.
					if (tv.getX() + tv.getWidth() / 2f < mScreenWidth / 2) {
						tv.setX(0);
					} else {
						tv.setX(mScreenWidth - tv.getWidth());
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 移除定时器
		mScrollView.removeCallbacks(refreshRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除定时器
		mScrollView.removeCallbacks(refreshRunnable);
	}

	public static final int ACTIVITY_REQUEST_CODE_MOXIE = 1010;

	/**
	 * refresh_time is in seconds, for example 5 posts the refresh after 5000 ms. A value of 0 or
	 * less stops polling, as does a screen that is not resumed (onResume starts it again). The old
	 * callback is removed first, so at most one refresh is ever pending.
	 */
	public void delayedGetData() {
		if (refresh_time > 0 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
			mScrollView.removeCallbacks(refreshRunnable);
			mScrollView.postDelayed(refreshRunnable, refresh_time * 1000);
		}
	}
}
