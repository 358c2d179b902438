/*
 * Backs a list of cash red-pack records. The fragment feeds server pages through addData, which
 * appends each page to one growing list and decides whether pull-up loading stays on. clearData
 * empties that list before a fresh reload. getView reuses a row's ViewHolder through the view tag,
 * binds one record and styles the amount by the record's status. The empty view is held here and
 * is attached to the list only when no records are shown.
 */
package com.galvovo.mcc.coupon.cash_red_envelope.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.coupon.CashRedPackRecordBean;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CashRedEnvelopeRecordAdapter extends MyBaseAdapter {
	private final List<CashRedPackRecordBean> datas = new ArrayList<>();
	private Context context;
	private View emptyView;
	/**
	 * The same icon is used for every row, so initView sets it once per inflated row rather than
	 * on each bind.
	 */
	private final int iconResId;

	public CashRedEnvelopeRecordAdapter(Context context, int iconResId) {
		this.context = context;
		this.iconResId = iconResId;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A page of fewer than 20 records is treated as the last one: 15 records turn pull-up loading
	 * off, while 20 keep it on. Null or empty input only turns loading off and leaves the list and
	 * its display unchanged.
	 */
	public void addData(PullToRefreshListView mRefreshListView, List<CashRedPackRecordBean> data) {
		if (data != null && !data.isEmpty()) {
			if (data.size() < 20) {
				mRefreshListView.setPullLoadEnable(false);
			} else {
				mRefreshListView.setPullLoadEnable(true);
			}
			datas.addAll(data);
			notifyDataSetChanged();
		} else {
			mRefreshListView.setPullLoadEnable(false);
		}
		// This runs on both branches, so a first load that returns nothing still ends with the
		// empty view attached.
		showEmptyIfNeed(mRefreshListView);
	}

	/**
	 * The held empty view is attached only while the list has no empty view set. A caller that
	 * cleared it with setEmptyView(null) therefore gets it back once a load finishes with no
	 * records.
	 */
	private void showEmptyIfNeed(PullToRefreshListView mRefreshListView){
		if(datas.isEmpty() && mRefreshListView.getEmptyView() == null){
			mRefreshListView.setEmptyView(emptyView);
		}
	}

	public void clearData() {
		// The redraw is skipped when there is nothing to remove.
		if (!datas.isEmpty()) {
			datas.clear();
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(parent);
			convertView = holder.getRoot();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(datas.get(position));
		return convertView;
	}

	/**
	 * Every row reports itself disabled, so rows do not respond to taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class ViewHolder extends BaseViewHolder<View,CashRedPackRecordBean> {

		private ImageView icon;
		private TextView titleTxt;
		private TextView moneyTxt;
		private TextView statusTxt;
		private TextView timeTxt;


		private ViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(context).inflate(R.layout.coupon_cash_red_package_record_item, parent, false));
		}

		protected void initView() {
			super.initView();
			icon = (ImageView) $(R.id.coupon_cash_red_package_record_item_icon);
			titleTxt = (TextView) $(R.id.coupon_cash_red_package_record_item_title);
			moneyTxt = (TextView) $(R.id.coupon_cash_red_package_record_item_money);
			timeTxt = (TextView) $(R.id.coupon_cash_red_package_record_item_time);
			statusTxt = (TextView) $(R.id.coupon_cash_red_package_record_item_stutas);
			icon.setImageResource(iconResId);
		}

		@Override
		public void setData(CashRedPackRecordBean data) {
			// This must run first: changeMoneyView reads the record that the base holder keeps
			// from this call.
			super.setData(data);
			if (data != null) {
				titleTxt.setText(data.getTitle());
				timeTxt.setText(data.getTime());
				statusTxt.setText(data.getStatusText());
				changeMoneyView();
			}
		}
		
		/**
		 * This reads the record that the base holder keeps. Each branch sets the paint flags
		 * explicitly, because a recycled row may still carry the strike-through from an earlier
		 * status-2 record. Statuses 3 and 0 get plain text in a fixed color. Status 2 gets
		 * strike-through in the grey color resource, and any other value gets plain grey.
		 */
		private void changeMoneyView(){
			moneyTxt.setText(data.getMoney());
			switch (data.getStatus())
			{
				case 3:
					moneyTxt.getPaint().setFlags(0);
					moneyTxt.setTextColor(Color.parseColor("#e60012"));
					break ;
				case 0:
					moneyTxt.getPaint().setFlags(0);
					moneyTxt.setTextColor(Color.parseColor("#e60012"));
					break ;
				case 2:
					moneyTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					moneyTxt.setTextColor(moneyTxt.getResources().getColor(R.color.global_grey_black_color));
					break ;
				default:
					moneyTxt.getPaint().setFlags(0);
					moneyTxt.setTextColor(moneyTxt.getResources().getColor(R.color.global_grey_black_color));
					break ;
			}
		}
	}

}
