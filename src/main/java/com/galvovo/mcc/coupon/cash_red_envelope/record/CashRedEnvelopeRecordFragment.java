/*
 * Shows one kind of cash red-pack record list, chosen by the CashRedEnvelopeConstant passed to
 * init. init must run before the view is created, because initView reads that constant. Pull-down
 * refresh resets to page 0, clears the adapter and requests again, while pull-up advances the
 * page. Each response finishes the refresh animation and hands the records to the adapter.
 * Vertical finger movement on the list is also forwarded to the activity's listener, as a distance
 * and as a fraction of half the fragment's height.
 */
package com.galvovo.mcc.coupon.cash_red_envelope.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.coupon.cash_red_envelope.CashRedEnvelopeActivity;
import com.galvovo.mcc.coupon.cash_red_envelope.CashRedEnvelopeConstant;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashRedPackRecordBean;
import com.galvovo.mcc.repository.http.param.coupon.GetCashRedPackListRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

import java.util.List;

public class CashRedEnvelopeRecordFragment extends MyBaseFragment{
	private View mView;
	private PullToRefreshListView mRefreshListView;
	private CashRedEnvelopeRecordAdapter adapter;
	private TextView emptyText;
	/**
	 * Holds the page last requested. It is raised before a pull-up request and lowered again if
	 * that request fails.
	 */
	private int page = 0;
	private CashRedEnvelopeConstant recordConstant;

	private int downY;

	private CashRedEnvelopeActivity.onPullRefreshListener pullRefreshListener;
	private int height;

	/**
	 * The system touch slop; vertical moves no larger than this are not forwarded.
	 */
	private int minDistance;

	public void init(CashRedEnvelopeActivity.onPullRefreshListener pullRefreshListener,CashRedEnvelopeConstant recordConstant){
		this.pullRefreshListener = pullRefreshListener;
		this.recordConstant = recordConstant;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.coupon_cash_red_package_record_fragment, null);
		initView();
		initLisenter();
		mRefreshListView.setIsNeedAutoRefresh(true,true,500L);
		minDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return mView;
	}

	private void initView(){
		mRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.refresh);
		adapter = new CashRedEnvelopeRecordAdapter(getActivity(),recordConstant.getIconResId());
		mRefreshListView.setAdapter(adapter);
		// Load-more stays off until the adapter receives a full page of 20.
		mRefreshListView.setPullLoadEnable(false);
		mRefreshListView.setPullRefreshEnable(true);
		emptyText = (TextView) mView.findViewById(R.id.coupon_cash_red_package_record_empty_txt);
		emptyText.setText(recordConstant.getEmptyDesc());
		emptyText.setVisibility(View.GONE);
		emptyText.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// Tapping the empty text repeats the same auto-refresh call that onCreateView
				// makes, which gives the user a way to reload.
				mRefreshListView.setIsNeedAutoRefresh(true,true,500L);
			}
		});
		adapter.setEmptyView(emptyText);
		setListViewTouchLisenter();

		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// This is updated on every layout pass, so height stays 0 until the first layout.
				height = mView.getHeight();
			}
		});

	}

	private void initLisenter(){
		mRefreshListView.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
			@Override
			public void onPullUpLoad() {
				page++;
				getData();
			}

			@Override
			public void onPullDownRefresh() {
				// Detaches the empty view so it is not shown while the list is cleared and
				// reloading. The adapter re-attaches it if the reload brings no records.
				mRefreshListView.setEmptyView(null);
				adapter.clearData();
				page = 0;
				getData();
				if(pullRefreshListener != null){
					pullRefreshListener.onRefreshData();
				}
			}
		});
	}

	private void getData(){
		GetCashRedPackListRequestBean requestBean = new GetCashRedPackListRequestBean(page,recordConstant.getRequestType());
		HttpApi.coupon().getCashRedPackList(this, requestBean, new HttpCallback<List<CashRedPackRecordBean>>() {
			@Override
			public void onSuccess(int code, String message, List<CashRedPackRecordBean> data) {
				mRefreshListView.onFinishRefresh();
				adapter.addData(mRefreshListView,data);
			}

			@Override
			public void onFailed(HttpError error) {
				mRefreshListView.onFinishRefresh();
				// Rolls back the page raised in onPullUpLoad, so after a request for page 2 fails,
				// the next pull-up asks for page 2 again.
				page--;
				showToast(error.getErrMessage());
			}
		});
	}

	private void setListViewTouchLisenter(){
		mRefreshListView.addOnTouchListenr(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int moveY = (int) event.getRawY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// The value is positive when the finger moves up. With a height of 1000,
						// moving up 250 pixels gives a percent of 250 / 500 = 0.5.
						int distanceY = downY - moveY;
						float percent = distanceY / (height * 0.5f);
						if(Math.abs(distanceY) > minDistance && pullRefreshListener != null){
							pullRefreshListener.onScroll(distanceY,percent);
						}
						break;
					case MotionEvent.ACTION_UP:
						// With three or fewer records, the activity is told to scroll back when
						// the finger lifts.
						if (adapter.getCount() <= 3) {
							if(pullRefreshListener != null){
								pullRefreshListener.onScrollback();
							}
						}
						break;
				}
				return true;
			}
		});
	}
}
