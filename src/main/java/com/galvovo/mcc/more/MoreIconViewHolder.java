/*
 * Controls the row of shortcut icons. The constructor finds the myCoupon and xjhb entries under
 * the given root, hides the row and attaches click handlers that route through VRRequest with the
 * owning fragment. setData shows the row and decides, icon by icon, whether each icon and its
 * count badge appear; null hides the whole row.
 */
package com.galvovo.mcc.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.user.MoreIconBean;
import com.galvovo.mcc.repository.http.entity.user.MoreIconGroupBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 折叠图标
 */
public class MoreIconViewHolder {

    private MainActivity activity;
    private MoreFragment fragment;

    private LinearLayout moreIconRootView;//折叠图标视图
    //我的优惠
    private View myCouponRoot;
    private TextView myCouponPointer;
    //现金红包
    private View xjhbRoot;
    private TextView xjhbPointer;

    public MoreIconViewHolder(MainActivity activity, MoreFragment fragment, LinearLayout moreIconRootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.moreIconRootView = moreIconRootView;

        init();
        addListener();
    }

    private void init() {

        //我的优惠
        myCouponRoot = moreIconRootView.findViewById(R.id.more_mycoupon);
        myCouponPointer = (TextView) moreIconRootView.findViewById(R.id.more_mycoupon_pointer_txt);

        //现金红包
        xjhbRoot = moreIconRootView.findViewById(R.id.more_xjhb);
        xjhbPointer = (TextView) moreIconRootView.findViewById(R.id.more_xjhb_pointer_txt);

        // Hidden until setData receives a non-null group.
        moreIconRootView.setVisibility(View.GONE);

    }

    private void addListener() {

        //我的优惠
        myCouponRoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the coupon tap records an analytics event before routing.
                BuriedPointCount.My.buriedPoint("我的-我的优惠");
                VRRequest request=new VRRequest(2005);
                request.setFragment(fragment).router();
            }
        });
        //现金红包
        xjhbRoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                VRRequest request=new VRRequest(2010);
                request.setFragment(fragment).router();
            }
        });
    }

    //刷新数据
    public void setData(MoreIconGroupBean icons) {
        // Null hides the whole row and leaves each icon's own visibility as it was.
        if (icons == null) {
            moreIconRootView.setVisibility(View.GONE);
            return;
        }
        moreIconRootView.setVisibility(View.VISIBLE);
        refreshTextView(myCouponRoot, myCouponPointer, icons.getMyCoupon());
        refreshTextView(xjhbRoot, xjhbPointer, icons.getXjhb());
    }


    private void refreshTextView(View iconRoot, TextView iconPointer, MoreIconBean data) {
        // An icon shows only when its data is present and flagged to show. Its badge then shows
        // the count when above zero, so 3 shows "3", while 0 or less hides the badge; a hidden
        // icon leaves its badge untouched.
        boolean showRoot = data != null && data.isShow();
        iconRoot.setVisibility(showRoot ? View.VISIBLE : View.GONE);
        if (showRoot) {
            if (data.getPointerCount() <= 0) {
                iconPointer.setVisibility(View.GONE);
            } else {
                iconPointer.setVisibility(View.VISIBLE);
                iconPointer.setText(String.valueOf(data.getPointerCount()));
            }
        }
    }

}
