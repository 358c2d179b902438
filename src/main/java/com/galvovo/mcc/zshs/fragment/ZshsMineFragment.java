/*
 * Shows the logged-in user's account page inside MainActivity and keeps its user data fresh. The
 * pull-to-refresh view's listener calls refreshData, which requests user info and stores the reply
 * in mMoreContentBean through getMoreListener. A self-reposting Runnable triggers that refresh
 * every five minutes while the fragment is resumed, and a FragmentRefreshEvent on EventBus forces
 * one at any time. Menu taps open other screens, but the bank-card and settings entries read the
 * cached bean, so they do nothing until a load has succeeded.
 */
package com.galvovo.mcc.zshs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHasChildScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.MoreBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.param.user.MoreRequesBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.bank.card.AddBankCardActivity;
import com.galvovo.mcc.zshs.activity.ZshsCertificationCenterActivity;
import com.galvovo.mcc.zshs.activity.ZshsSettingActivity;
import com.galvovo.mcc.zshs.activity.ZshsShippingAddressActivity;
import com.galvovo.mcc.zshs.activity.ZshsTransactionRecordActivity;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;

import de.greenrobot.event.EventBus;

public class ZshsMineFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * getInstance returns this same object until onDestroy resets it, so a destroyed host's
     * fragment is not kept.
     */
    public static ZshsMineFragment fragment = null;

    public static ZshsMineFragment getInstance() {
        if (fragment == null) {
            fragment = new ZshsMineFragment();
        }
        return fragment;
    }
    private PullToRefreshHasChildScrollView scrollView;
    private TextView mTvMinePhone;
    private MainActivity mActivity;
    /**
     * Auto-refresh period in milliseconds: 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long REFREAH_DELAYED = 5*60*1000;
    // 周期性触发下拉刷新
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // setRefreshing shows the refresh state and leads to refreshData through the listener
            // set in initView. The Runnable then reposts itself, so the one post in onResume
            // starts a chain that runs until onPause removes it.
            scrollView.setRefreshing();
            scrollView.postDelayed(this, REFREAH_DELAYED);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_zshs_mine, container, false);
        // The guard is needed because getInstance reuses one instance, so onCreateView can run
        // again on it, and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Because of this cast the fragment must be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvMinePhone = view.findViewById(R.id.tv_mine_phone);
        scrollView = (PullToRefreshHasChildScrollView) view.findViewById(R.id.mine_sv);
        RelativeLayout rlMinePersonalData = view.findViewById(R.id.rl_mine_personal_data);
        RelativeLayout rlMineRecyclingRecords = view.findViewById(R.id.rl_mine_recycling_records);
        RelativeLayout rlMineMyBank = view.findViewById(R.id.rl_mine_my_bank);
        RelativeLayout rlMineMyAddress = view.findViewById(R.id.rl_mine_my_address);
        RelativeLayout rlMineHelpCenter = view.findViewById(R.id.rl_mine_help_center);
        RelativeLayout rlMineSetting = view.findViewById(R.id.rl_mine_setting);
        RelativeLayout rl_zshs_mine_message = view.findViewById(R.id.rl_zshs_mine_message);
        rlMinePersonalData.setOnClickListener(this);
        rlMineRecyclingRecords.setOnClickListener(this);
        rlMineMyBank.setOnClickListener(this);
        rlMineMyAddress.setOnClickListener(this);
        rlMineHelpCenter.setOnClickListener(this);
        rlMineSetting.setOnClickListener(this);
        rl_zshs_mine_message.setOnClickListener(this);
        // This listener is the only path from a pull gesture or a setRefreshing call to a data
        // load.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refreshData();
            }
        });
        scrollView.setRefreshing();//触发第一次刷新
    }

    @Override
    public void onClick(View view) {
        Intent intent ;
        switch (view.getId()) {
            case R.id.rl_zshs_mine_message:
                intent = new Intent(getActivity(), LoanWebViewActivity.class);
                intent.putExtra("url", SPApi.config().getUrlMessageCenter());
                getActivity().startActivity(intent);
                break;
            case R.id.rl_mine_personal_data:
                Intent intent01 = new Intent(mActivity, ZshsCertificationCenterActivity.class);
                // The showTip dialog's positive button sends the same from=mine extra, so both
                // routes open the certification center the same way.
                intent01.putExtra("from", "mine");
                mActivity.startActivity(intent01);
                break;
            case R.id.rl_mine_recycling_records:
                mActivity.startActivity(new Intent(mActivity, ZshsTransactionRecordActivity.class));
                break;

            case R.id.rl_mine_my_bank:
                // The bank entry decides as follows. If no bean is loaded yet, nothing happens. If
                // real_verify_status and real_bind_bank_card_status are both 1, the card URL opens
                // in a web view. If the user is verified but not bound, AddBankCardActivity opens.
                // If the user is not verified, the certification prompt appears. The statuses are
                // compared only with 1, so any other value counts as not done.
                if (mMoreContentBean != null) {
                    if (mMoreContentBean.getVerify_info().getReal_verify_status()==1) {
                        if (mMoreContentBean.getVerify_info().getReal_bind_bank_card_status() == 1) {
                            Intent intent1 = new Intent(mActivity, LoanWebViewActivity.class);
                            intent1.putExtra("url", mMoreContentBean.getCard_url());
                            mActivity.startActivity(intent1);
                        } else {
                            startActivity(new Intent(mActivity, AddBankCardActivity.class));
                        }
                    }else {
                        showTip("请您先完成实名认证");
                    }
                }

                break;
            case R.id.rl_mine_my_address:
                mActivity.startActivity(new Intent(mActivity, ZshsShippingAddressActivity.class));
                break;
            case R.id.rl_mine_help_center:
                intent = new Intent(getActivity(), LoanWebViewActivity.class);
                intent.putExtra("url", SPApi.config().getUrlHelp());
                getActivity().startActivity(intent);
                break;
            case R.id.rl_mine_setting:
                // Settings opens only after a bean has loaded, because the bean itself is passed
                // as the "bean" extra.
                if (mMoreContentBean != null) {
                    Intent intent1 = new Intent(mActivity, ZshsSettingActivity.class);
                    intent1.putExtra("bean", mMoreContentBean);
                    mActivity.startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone label is set on every resume from the stored login name, before any network
        // reply arrives.
        mTvMinePhone.setText(StringUtil.changeMobile(SPApi.user().getLoginUserName()));
        // post runs the Runnable on a later pass of the view's message queue, so a refresh starts
        // at once and then repeats every five minutes.
        scrollView.post(refreshRunnable);

    }

    /**
     * EventBus subscriber method for FragmentRefreshEvent. It sets the refresh state and also
     * calls refreshData directly.
     */
    public void onEvent(FragmentRefreshEvent event) {
        scrollView.setRefreshing();
        refreshData();
    }

    private void refreshData() {
        // Nothing is requested while logged out, and the last loaded bean stays in place; the
        // refresh just ends.
        if (UserCenter.instance().getLoginStatus()) {
            mTvMinePhone.setText(StringUtil.changeMobile(SPApi.user().getLoginUserName()));
            // getMoreListener ends the refresh state whether the call succeeds or fails.
            HttpApi.user().getUserInfo(this, new MoreRequesBean(), getMoreListener);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * Holds the last user info loaded. It is null until the first successful load, and it keeps
     * its old value after a failure or an empty reply, so bank and settings taps may use older
     * data.
     */
    @Nullable
    private MoreContentBean mMoreContentBean;
    /**
     * 获取用户信息的回调
     */
    private HttpCallback<MoreBean> getMoreListener = new HttpCallback<MoreBean>() {
        @Override
        public void onSuccess(int code, String message, MoreBean data) {
            // The indicator stops first, so it also ends when the reply has no item.
            scrollView.onRefreshComplete();
            if (data != null && data.getItem() != null) {
                mMoreContentBean = data.getItem();
                // The item is also stored as JSON in the user preferences.
                SPApi.user().setMoreContentBean(ConvertUtil.toJsonString(data.getItem()));
                // The card URL is saved for replacing the bank card only when both statuses are 1;
                // otherwise the saved URL is left as it was.
                if (mMoreContentBean.getVerify_info().getReal_verify_status() == 1 && mMoreContentBean.getVerify_info().getReal_bind_bank_card_status() == 1) {
                    SPApi.config().saveUrlReplaceBankCard(mMoreContentBean.getCard_url());
                }
            }
        }

        @Override
        public void onFailed(HttpError error) {
            // On failure only the indicator stops, and mMoreContentBean keeps its previous value.
            scrollView.onRefreshComplete();
        }
    };

    protected void showTip(String msg) {
        // Built with setCancelable(false). The positive button opens the certification center with
        // from=mine, and the negative button's listener does nothing itself.
        AlertDialog dialog = new AlertDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setMsg(msg)
                .setPositiveBold()
                .setPositiveColor(R.color.theme_color)
                .setPositiveButton("去认证", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(mActivity, ZshsCertificationCenterActivity.class);
                        intent.putExtra("from", "mine");
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", false, getResources().getColor(R.color.color_666666), new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {

                    }
                });
        dialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic chain while the fragment is paused. onResume starts it again, so only
        // one chain runs at a time.
        scrollView.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps EventBus from calling onEvent, which touches
        // scrollView, after the view is gone. The next onCreateView registers the fragment again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

}
