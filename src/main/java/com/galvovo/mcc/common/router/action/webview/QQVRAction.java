/*
 * Opens QQ through Jump2QQ for requests of types 5 and 12. start() never reads the type, so both
 * codes behave the same.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.view.View;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.common.webview.share.Jump2QQ;

public class QQVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(QQVRAction.class, 5,12);
    }

    public QQVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        // Outside a web view page, or when the data's is_help is "1", the jump happens at once.
        // Otherwise it waits for the user to tap a right toolbar button labelled "咨询客服".
        if (!request.isWebViewPage()) {
            Jump2QQ.jump2QQ(request.getActivity());
        } else {
            if("1".equals(request.getData().getIs_help())){
                Jump2QQ.jump2QQ(request.getActivity());
            }else{
                XWebView.WebViewPage webViewPage = request.getWebViewPage();
                webViewPage.getToolBarTitleView().setRightButtonText("咨询客服");
                webViewPage.getToolBarTitleView().setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Jump2QQ.jump2QQ(request.getActivity());
                    }
                });
            }
        }
    }
}
