/*
 * Builds the lend tab from a lazily created shared instance: the view holds the apply-loan holder
 * and a title bar whose right button opens the customer-service dialog. The fragment is registered
 * on the default EventBus while its view exists, and onDestroyView also clears the shared
 * instance. The home-index request runs on resume, when the tab is unhidden, and on each
 * FragmentRefreshEvent. A non-null response fills the holder and shows its content; a failure
 * shows the error text as a toast.
 */
package com.galvovo.mcc.lend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.CustomerServiceDialog;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.lend.main_page.ApplyLoanViewHolder;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;

import de.greenrobot.event.EventBus;

/**
 * 借款标签页：首页接口的借款金额、期限和申请按钮（ApplyLoanViewHolder），标题栏右侧打开客服。
 * 每次显示和收到刷新事件（登录、借款成功）时重新获取首页数据
 */
public class LendFragment extends MyBaseFragment {
    /**
     * Set by getInstance and cleared in onDestroyView.
     */
    static LendFragment fragment;
    private View mView;
    private ApplyLoanViewHolder applyLoanViewHolder;

    /**
     * Creates a new instance on the first call or after onDestroyView has set the field to null;
     * otherwise it returns the same object.
     */
    public static LendFragment getInstance() {
        if (fragment == null) {
            fragment = new LendFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lend_main_fragment, container, false);
        // Pairs with the unregister in onDestroyView, so refresh events reach the fragment only
        // while its view and holder exist.
        EventBus.getDefault().register(this);
        ToolBarTitleView title = (ToolBarTitleView) mView.findViewById(R.id.title);
        title.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomerServiceDialog(LendFragment.this, getActivity()).builder().show();
            }
        });
        // The holder exists before any loadData result can arrive, because onResume always follows
        // onCreateView.
        applyLoanViewHolder = new ApplyLoanViewHolder(this, (LinearLayout) mView.findViewById(R.id.ll_apply_loan));
        BuriedPointCount.loan.buriedPoint("借款首页-页面事件");
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs are switched with hide and show, which does not call onResume again, so showing the
        // tab reloads here instead.
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Called on the main thread; it reloads the same way for every event and ignores the event's
     * code and update info.
     */
    public void onEventMainThread(FragmentRefreshEvent event) {
        loadData();
    }

    private void loadData() {
        HttpApi.app().getIndex(this, new BaseRequestBean(), new HttpCallback<NewHomeIndexResponseBean>() {
            @Override
            public void onSuccess(int code, String message, NewHomeIndexResponseBean data) {
                // A null body leaves the earlier data and view state as they were.
                if (data != null) {
                    applyLoanViewHolder.setData(data);
                    applyLoanViewHolder.showContentView();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // With the field cleared, the next getInstance call returns a fresh fragment rather than
        // one whose view is gone.
        fragment = null;
    }
}
