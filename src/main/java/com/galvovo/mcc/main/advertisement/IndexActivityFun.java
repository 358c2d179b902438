/*
 * Fetches the home popups for this start from the server, sending the stored record of popups
 * already shown. It then shows them one at a time. popDatas is a queue whose head is the popup on
 * screen. Each dialog's dismiss listener removes the closed item and shows the new head, until the
 * list is empty. Before each popup appears, its type and unique id are saved in SPApi through
 * addHomePopStorage, which keeps one entry per type. pop_type 3 picks the coupon dialog, 2 the
 * repayment tip, and any other value the image activity dialog.
 */
package com.galvovo.mcc.main.advertisement;

import android.content.DialogInterface;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.bean.HomePopRequestBean;
import com.galvovo.mcc.main.bean.HomePopResponseBean;
import com.galvovo.mcc.main.bean.HomePopStorage;
import com.galvovo.mcc.main.pop.dialog.FirstUserWelfareDialog;
import com.galvovo.mcc.repayment.tip.RepayTipDialog;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.IndexActivityHintResponseBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 主界面活动dialog
* */
public class IndexActivityFun {

    private MainActivity mActivity;
    /**
     * Pending popups in display order. Index 0 is the one on screen.
     */
    private List<HomePopResponseBean> popDatas;

    public IndexActivityFun(MainActivity mActivity) {
        this.mActivity = mActivity;
        popDatas = new ArrayList<>();
    }

    /**
     * 查询首页活动弹窗
     */
    public void LoadNewWindowData() {
        // Sends the JSON kept by addHomePopStorage, so the request carries every type and id
        // recorded so far.
        String homePopJson = SPApi.app().getHomePopInfos();
        HomePopRequestBean popRequestBean = new HomePopRequestBean();
        popRequestBean.setPopJson(homePopJson);
        HttpApi.notice().getAllHomeDialog(mActivity, popRequestBean, new HttpCallback<List<HomePopResponseBean>>() {

            @Override
            public void onSuccess(int code, String message, List<HomePopResponseBean> datas) {
                // A null or empty result, or a failed request, leaves the queue as it is and shows
                // nothing.
                if (datas != null && !datas.isEmpty()) {
                    popDatas.clear();
                    popDatas.addAll(datas);
                    // null means no popup has been closed yet, so the head of the new list is
                    // shown first.
                    showHomePopWindow(null);

                }
            }


            @Override
            public void onFailed(HttpError error) {
            }
        });

    }

    /**
     * 弹出首页活动和主界面弹窗
     *
     * @param data 记录当前被关闭的弹窗数据
     */
    private void showHomePopWindow(HomePopResponseBean data) {
        // Removes the first element equal to the closed popup. Example: with [A, B], closing A
        // leaves [B] and shows B, then closing B leaves [] and returns.
        if (data != null)
            popDatas.remove(data);
        if (popDatas == null || popDatas.isEmpty()) {
            return;
        }
        HomePopResponseBean popBean = popDatas.get(0);
        // The popup is recorded when it is chosen, before its dialog is even built.
        addHomePopStorage(popBean);
        // Compared with the constants below. Type_Activity (1) and any unlisted type take the
        // default branch.
        switch (popBean.getPop_type()) {
            case Type_Coupon: //弹框1
                showCouponDialog(popBean);
                break;
            case Type_Repayment: //弹框2
                showRepayTipDialog(popBean);
                break;
            default: //活动弹窗
                showActivityDialog(popBean);
                break;
        }

    }

    /**
     * 显示领券dialog
     */
    private void showCouponDialog(HomePopResponseBean data) {
        FirstUserWelfareDialog welfareDialog = new FirstUserWelfareDialog(mActivity).setLink(data.getLink_url()).setMoney(data.getMain_title()).setTime(data.getUse_period());
        welfareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each popup's dismiss starts the next one, which keeps the queue moving one
                // dialog at a time.
                showHomePopWindow(data);
            }
        });
        welfareDialog.show();
    }

    /**
     * 显示首页活动dialog
     *
     * @param data
     */
    private void showActivityDialog(HomePopResponseBean data) {
        IndexActivityHintResponseBean responseBean = new IndexActivityHintResponseBean();
        responseBean.setType(data.getPop_type());
        responseBean.setSub_type(data.getSub_type());
        responseBean.setLink_url(data.getLink_url());
        responseBean.setImage_url(data.getImage_url());

        IndexActivityDialog dialog = new IndexActivityDialog(mActivity);
        // builder() must come before setData and setOnDismissListener, since both need the dialog
        // it creates.
        dialog.builder();
        dialog.setData(responseBean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showHomePopWindow(data);
            }
        });

        // Shows the dialog right away, before the image loads. The show from the image callback
        // then does nothing because the dialog is already open.
        dialog.show();
    }

    /**
     * 显示还款提示dialog
     *
     * @param data
     */
    private void showRepayTipDialog(HomePopResponseBean data){
        // Like the other two dialogs, its dismiss listener passes the closed bean back to show the
        // next popup.
        RepayTipDialog repayTipDialog = new RepayTipDialog(mActivity).builder().setData(data.getMain_title(), data.getTip_text()).setOnClick(data.getLink_url()).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showHomePopWindow(data);
            }
        });
        repayTipDialog.show();
    }

    /*记录已经显示过的弹窗类型和弹窗活动唯一ID*/
    private void addHomePopStorage(HomePopResponseBean data) {
        // If the stored JSON parses to null, the record starts as an empty list.
        String homePopJson = SPApi.app().getHomePopInfos();
        List<HomePopStorage> homePopStorages = ConvertUtil.toList(homePopJson, HomePopStorage.class);
        if (homePopStorages == null)
            homePopStorages = new ArrayList<>();
        boolean isExist = false;
        // An existing entry of the same type gets its uid overwritten. Otherwise a new entry is
        // appended. Example: [{2, X}] plus a type 2 popup with id Y becomes [{2, Y}], and a type 3
        // popup with id Z then appends {3, Z}.
        for (HomePopStorage popStorage : homePopStorages) {
            if (popStorage.getType() == data.getPop_type()) {
                popStorage.setUid(data.getUnique_id());
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            HomePopStorage popStorage = new HomePopStorage();
            popStorage.setType(data.getPop_type());
            popStorage.setUid(data.getUnique_id());
            homePopStorages.add(popStorage);
        }
        String json = ConvertUtil.toJsonString(homePopStorages);
        SPApi.app().setHomePopInfos(json);
    }

    private static final int Type_Activity = 1; //首页启动活动弹窗
    /**
     * Matched against getPop_type() in showHomePopWindow's switch.
     */
    private static final int Type_Repayment = 2; //前端弹窗二（还款建议）
    private static final int Type_Coupon = 3; //前端弹窗一（领券）

}
