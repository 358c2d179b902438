/*
 * Shows the discover screen as one of two pull-to-refresh lists, a white list and a black list,
 * chosen by the type the server returns. onCreateView() inflates the layout, registers with
 * EventBus, builds the views, adapters and header holders, attaches listeners and asks the
 * selected list to auto refresh. A pull down on either list calls requestData(). Its callback
 * stops both refresh indicators, switches show_type to the returned type and fills the matching
 * header and rows; on failure it clears everything and shows the no-network view. The adapters and
 * header holders receive this fragment as their DiscoverItemClick.
 */
package com.galvovo.mcc.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.discover.adapter.DiscoverBlackListAdapter;
import com.galvovo.mcc.discover.adapter.DiscoverWhiteListAdapter;
import com.galvovo.mcc.discover.head.BlackListHeadViewHolder;
import com.galvovo.mcc.discover.head.WhiteListHeadViewHolder;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverActivityListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverResponseBean;
import com.galvovo.mcc.repository.http.param.discover.DiscoverRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends MyBaseFragment implements DiscoverItemClick{
    /**
     * Shared instance behind getInstance(), created on first call.
     */
    public static DiscoverFragment discoverFragment;
    private View mView;
    private MainActivity mActivity;

    public NoDataViewHolder noDataViewHolder;

    private PullToRefreshListView refresh_black_list;
    private PullToRefreshListView refresh_white_list;


    private View whiteHeadView;
    private WhiteListHeadViewHolder whitelistHeadViewHolder;

    private View blackHeadView;
    private BlackListHeadViewHolder blacklistHeadViewHolder;


    /**
     * Row data for the white list adapter; cleared and refilled in place, then the adapter is
     * notified.
     */
    private List<DiscoverActivityListBean> discoverActivityListBeans;
    /**
     * Row data for the black list adapter, filled only through clickItem() and emptied by
     * hideView().
     */
    private List<DiscoverListBean> discoverListBeans;
    private DiscoverWhiteListAdapter discoverWhiteListAdapter;
    private DiscoverBlackListAdapter discoverBlackListAdapter;

    private ToolBarTitleView toolBarTitleView;
    /**
     * Type codes compared with the type the server returns. A value matching neither leaves both
     * lists untouched in showView() and in the callback.
     */
    private final int SHOW_VIEW_TYPE_WHITE_LIST=1;
    private final int SHOW_VIEW_TYPE_BLACK_LIST=2;
    /**
     * Starts on the black list until a response reports a type.
     */
    private int show_type=SHOW_VIEW_TYPE_BLACK_LIST;
    private int lastShow_type=-1;
    private boolean lastLoginStatus;

    public static MyBaseFragment getInstance() {
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
        }
        return discoverFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.discover_main_fragment, null);
        // Balanced by the unregister in onDestroyView(), so each created view registers once for
        // onEventMainThread().
        EventBus.getDefault().register(this);
        mActivity = (MainActivity) getActivity();
        // Order matters: initData() needs the lists and header views from initView(),
        // initLisenter() needs noDataViewHolder, and refresh() needs both lists.
        initView();
        initData();
        initLisenter();
        refresh();
        BuriedPointCount.Find.buriedPoint("发现页面事件");
        return mView;
    }

    /**
     * 初始化view
     */
    private void initView() {
        toolBarTitleView = (ToolBarTitleView) mView.findViewById(R.id.title);
        refresh_black_list = (PullToRefreshListView) mView.findViewById(R.id.refresh_black_list);
        refresh_white_list = (PullToRefreshListView) mView.findViewById(R.id.refresh_white_list);


        whiteHeadView = LayoutInflater.from(getContext()).inflate(R.layout.discover_white_head_item, null);
        blackHeadView = LayoutInflater.from(getContext()).inflate(R.layout.discover_black_head_item, null);

        noDataViewHolder = new NoDataViewHolder(mView);

        // Headers are added here, before initData() sets the adapters.
        refresh_white_list.addHeaderView(whiteHeadView);
        refresh_black_list.addHeaderView(blackHeadView);

    }

    private void initData() {
        discoverListBeans=new ArrayList<>();
        discoverActivityListBeans=new ArrayList<>();

        discoverBlackListAdapter = new DiscoverBlackListAdapter(discoverListBeans, mActivity,this);
        discoverWhiteListAdapter = new DiscoverWhiteListAdapter(discoverActivityListBeans, mActivity,this);

        refresh_white_list.setAdapter( discoverWhiteListAdapter);
        refresh_black_list.setAdapter(discoverBlackListAdapter);

        whitelistHeadViewHolder=new WhiteListHeadViewHolder(mActivity, whiteHeadView,this);
        blacklistHeadViewHolder=new BlackListHeadViewHolder(mActivity, blackHeadView,this);


    }

    private void initLisenter() {
        noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {
            @Override
            public void onEmotionClick() {
                // Tapping the empty view retries by refreshing whichever list show_type selects.
                refresh();
            }

            @Override
            public void onConfirmClick() {

            }
        });

        refresh_black_list.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullDownRefresh() {
                requestData();
            }
            // Nothing loads on pull up; onSuccess also turns pull loading off for the list it
            // fills.
            @Override
            public void onPullUpLoad() {

            }
        });

        refresh_white_list.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullDownRefresh() {
                requestData();
            }
            @Override
            public void onPullUpLoad() {

            }
        });
    }

    /**
     * 刷新当前显示的列表
     */
    public void refresh(){
        // Only the list selected by show_type gets the auto refresh, and showView() then makes
        // that list the visible one.
        if(show_type==SHOW_VIEW_TYPE_WHITE_LIST){
            refresh_white_list.setIsNeedAutoRefresh(true, true,100);
        }else if(show_type==SHOW_VIEW_TYPE_BLACK_LIST){
            refresh_black_list.setIsNeedAutoRefresh(true, true,100);
        }
        showView();
    }
    /**
     * 结束刷新
     */
    public void stopRefresh(){
        // Both lists are stopped because the response may change show_type away from the list
        // whose pull started the request.
        refresh_white_list.onFinishRefresh();
        refresh_black_list.onFinishRefresh();

    }

    /**
     * 显示view
     */
    public void showView()  {
        if(show_type==SHOW_VIEW_TYPE_WHITE_LIST){
            refresh_white_list.setVisibility(View.VISIBLE);
            refresh_black_list.setVisibility(View.GONE);

        }else if(show_type==SHOW_VIEW_TYPE_BLACK_LIST){
            refresh_white_list.setVisibility(View.GONE);
            refresh_black_list.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 请求发现页数据
     */
    private void requestData() {
        // Hides the empty view first so a retry after an error does not leave the error message
        // showing under the new data.
        noDataViewHolder.getRoot().setVisibility(View.GONE);
        DiscoverRequestBean model = new DiscoverRequestBean();
        HttpApi.app().getDiscoverInfo(this, model, getDiscoverListener);
    }

    /**
     * 请求回调
     */
    HttpCallback<DiscoverResponseBean> getDiscoverListener= new HttpCallback<DiscoverResponseBean>() {
        @Override
        public void onSuccess(int code, String message, DiscoverResponseBean data) {
            stopRefresh();
            // A null body is handled the same as a failed request.
            if (data != null) {
                lastShow_type=show_type;
                // For example, with show_type 2 and a returned type of 1, showView() hides the
                // black list and shows the white list, and the white branch below replaces its
                // rows with the activity list.
                show_type=data.getType();
                showView();

                if(show_type==SHOW_VIEW_TYPE_WHITE_LIST ){
                    refresh_white_list.setPullLoadEnable(false);
                    discoverActivityListBeans.clear();
                    discoverActivityListBeans.addAll(data.getActivity_list());
                    whitelistHeadViewHolder.setData(data);
                    discoverWhiteListAdapter.notifyDataSetChanged();
                }else if(show_type==SHOW_VIEW_TYPE_BLACK_LIST){
                    refresh_black_list.setPullLoadEnable(false);
                   // Only the header is filled here; black list rows arrive later through
                   // clickItem().
                   blacklistHeadViewHolder.setData(data);
                   discoverBlackListAdapter.notifyDataSetChanged();
                }

            } else {
                showToast("网络出错,请稍候再试");
                showNoNetWork();
            }

        }

        @Override
        public void onFailed(HttpError error) {
            stopRefresh();
            showToast("网络出错,请稍候再试");
            showNoNetWork();
        }
    };


    /**
     * 无网络
     */
    public void showNoNetWork() {
        // Clears both lists, their rows and their headers before the empty view gets the
        // no-network icon and text.
        hideView();
        noDataViewHolder.setInfo(R.drawable.icon_noconnect,  "网络出错,请重试~");
    }

    /**
     * 无数据
     */
    public void showNodata() {
        hideView();
        noDataViewHolder.setInfo(R.drawable.icon_norecord, "暂无数据~");
    }


    /**
     * 隐藏view
     */
    public void hideView() {
        refresh_white_list.setVisibility(View.GONE);
        refresh_black_list.setVisibility(View.GONE);

        discoverActivityListBeans.clear();
        discoverWhiteListAdapter.notifyDataSetChanged();

        discoverListBeans.clear();
        discoverBlackListAdapter.notifyDataSetChanged();

        whitelistHeadViewHolder.hideView();
        blacklistHeadViewHolder.hideView();
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration from onCreateView(); clearing the shared instance makes
        // getInstance() build a new fragment next time.
        super.onDestroyView();
        removeStatus();
        EventBus.getDefault().unregister(this);
        discoverFragment = null;
    }

    @Override
    public void skipWebView(String url) {
        // URLUtil.isNetworkUrl accepts only http and https addresses, so any other URL, null
        // included, is ignored.
        if (URLUtil.isNetworkUrl(url)) {
            Intent intent = new Intent(mActivity, LoanWebViewActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void clickItem(List<DiscoverListBean> beanList) {
        // A null list just empties the black list.
        discoverListBeans.clear();
        if(beanList!=null){
            discoverListBeans.addAll(beanList);
        }
        discoverBlackListAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RefreshUIEvent event) {
        // Event types 0 and 1 both refresh the visible list; any other type is ignored.
        if (event.getType() == 0) {
            refresh();
        } else if (1 == event.getType()) {
            refresh();
        }
    }
}
