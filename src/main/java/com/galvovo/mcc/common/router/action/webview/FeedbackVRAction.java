/*
 * Opens the native feedback screens for requests of type 11, 2101 or 2102, the three codes
 * registered in the static block. start() switches on the type. Types 2101 and 2102 start
 * ProductActivity and CollectionActivity with no extras. Type 11 opens FeedBackActivity, either at
 * once or, on a web view page, from a toolbar button. Any other type falls through the switch and
 * does nothing.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;
import android.view.View;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.ucenter.feedback.FeedBackActivity;
import com.galvovo.mcc.ucenter.feedback.collection.CollectionActivity;
import com.galvovo.mcc.ucenter.feedback.product.ProductActivity;

/**
 *   意见反馈 native页面跳转入口
 */

public class FeedbackVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(FeedbackVRAction.class, 11,2101,2102);
    }

    public FeedbackVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        switch (type){
            case 11: gotoFeedback();
                break;
            case 2101:gotoProduct();
                break;
            case 2102:gotoCollectionComplaint();
                break;
        }
    }

    private void gotoFeedback() {
        // Outside a web view page the feedback screen opens right away. Inside one, nothing opens
        // until the user taps the right toolbar button labelled "催收投诉".
        if (!request.isWebViewPage()) {
            innerGotoFeedBack();
        } else {
            XWebView.WebViewPage webViewPage = request.getWebViewPage();
            webViewPage.getToolBarTitleView().setRightButtonText("催收投诉");
            webViewPage.getToolBarTitleView().setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    innerGotoFeedBack();
                }
            });
        }
    }

    /**
     * Both paths of gotoFeedback go through this method, so the direct launch and the button
     * launch pass the same extras: "fragment" and the collection type both set to 1, plus the
     * order id from the request data.
     */
    private void innerGotoFeedBack(){
        Intent intent = new Intent(request.getActivity(), FeedBackActivity.class);
        intent.putExtra("fragment",1);
        intent.putExtra(FeedBackActivity.collectionType, 1);
        intent.putExtra(FeedBackActivity.orderId,request.getData().getOrder_id());
        request.startActivity(intent);
    }

    private void gotoProduct() {
        Intent intent = new Intent(request.getActivity(), ProductActivity.class);
        request.startActivity(intent);
    }

    /**
     * 催收投诉
     */
    private void gotoCollectionComplaint() {
        Intent intent = new Intent(request.getActivity(), CollectionActivity.class);
        request.startActivity(intent);
    }


}
