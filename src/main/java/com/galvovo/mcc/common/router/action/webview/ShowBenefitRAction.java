/*
 * Turns a type-6 web-view request that carries an offer item into an offer popup, a small floating
 * icon, sharing and a success popup. start stores the item in one of two fields by its type, 2 in
 * redPackageBean and 1 in redPackageSlowBean, and every later step takes the same int type to pick
 * which field to read. The popup built by showBenefit lets the user open the offer's link or share
 * it. doShare sends the offer's share block through ShareUtil, and the matching listener reports
 * the share to the server through HttpApi. A reported share leads to showBenefitSuccessByTag,
 * which closes the offer, shows the amount and clears that type's field.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.coupon.BenefitActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.notice.RedPackageBean;
import com.galvovo.mcc.repository.http.param.notice.UpdateRedPackageRequestBean;
import com.galvovo.platform.share.ShareUtil;
import com.galvovo.platform.share.bean.ShareImageBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShowBenefitRAction extends VRAction {

    /**
     * The offer popup from the latest showBenefit call; each call replaces it, and the close
     * button and showBenefitSuccessByTag dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * The success popup; its button sets it and popupWindow to null before it opens
     * BenefitActivity.
     */
    private PopupWindow pop_success;

    /**
     * The type-2 offer, set by start and read by showBenefit, doShare and umJuShareListener. It is
     * set to null once its success popup shows, so a later doShare for type 2 returns early.
     */
    private RedPackageBean redPackageBean;
    /**
     * The type-1 offer; it follows the same rules as redPackageBean but is read by
     * umSlowShareListener.
     */
    private RedPackageBean redPackageSlowBean;
    /**
     * The floating icon of the web-view page; its String tag "1" or "2", set by showSmallIcon,
     * records which offer a tap reopens.
     */
    private ImageView iv_redpackage;

    static {
        // Registers this class with VRActionSelecter for request type 6; this runs once, when the
        // class is loaded.
        VRActionSelecter.injectSupportTypes(ShowBenefitRAction.class,
                6
        );
    }

    public ShowBenefitRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        // Requests that are not web-view pages, or that have no item, leave the page unchanged.
        if (request.isWebViewPage()){
            final RedPackageBean redPackageBeanType = request.getData().getItem();

            if (redPackageBeanType != null) {

                XWebView.WebViewPage webViewPage = request.getWebViewPage();
                this.iv_redpackage = webViewPage.getRedPackageView();

                // The icon is hidden and given its click listener before the type is checked, so
                // showSmallIcon only has to set the image, the tag and the visibility. An is_open
                // other than "1" or "2", or a type other than 1 or 2, leaves the icon hidden.
                iv_redpackage.setVisibility(View.GONE);
                iv_redpackage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag picks the offer: "1" reopens the type-1 offer and "2" the type-2
                        // offer.
                        if (iv_redpackage.getTag().equals("1")){
                            showBenefit(1);
                        }else if (iv_redpackage.getTag().equals("2")){
                            showBenefit(2);
                        }
                    }
                });


                // An is_open of "1" opens the offer popup at once. An is_open of "2" only shows the
                // small icon with its tag, and a tap on it opens the popup.
                if (redPackageBeanType.getType() == 2) {
                    redPackageBean = redPackageBeanType;
                    if ("1".equals(redPackageBean.getIs_open())) {
                        showBenefit(2);
                    } else if ("2".equals(redPackageBean.getIs_open())) {
                        showSmallIcon(2);
                    }

                } else if (redPackageBeanType.getType() == 1) {
                    redPackageSlowBean = redPackageBeanType;
                    if ("1".equals(redPackageSlowBean.getIs_open())) {
                        showBenefit(1);
                    } else if ("2".equals(redPackageSlowBean.getIs_open())) {
                        showSmallIcon(1);
                    }
                }
            }
        }
    }

    /** Shows the small icon of the given type, tagged so that a tap reopens that offer. */
    private void showSmallIcon(int type) {
        iv_redpackage.setImageResource(type == 2 ? R.drawable.icon_redpackage_small : R.drawable.icon_redpackage_slow_small);
        iv_redpackage.setTag(String.valueOf(type));
        iv_redpackage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a full-screen offer popup for the type (2 reads redPackageBean, 1 reads
     * redPackageSlowBean), with a detail link, four share buttons and a share bar that slides in
     * and out. It dims the activity window while the popup shows.
     */
    private void showBenefit(final int type) {
        LayoutInflater inflator = LayoutInflater.from(request.getActivity());
        final View rootView = inflator.inflate(R.layout.fragment_lend_popup, null);
        ImageView iv_popup = (ImageView) rootView.findViewById(R.id.iv_popup);
        // Only types 1 and 2 set the large image; any other value keeps the layout's default.
        if (type == 2) {
            iv_popup.setImageResource(R.drawable.icon_redpackage_lend);
        } else if (type == 1) {
            iv_popup.setImageResource(R.drawable.icon_redpackage_slow_big);
        }
        final RelativeLayout rl_content = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        final LinearLayout ll_shareplat = (LinearLayout) rootView.findViewById(R.id.ll_shareplat);
        LinearLayout ll_share_qq = (LinearLayout) rootView.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_wechat = (LinearLayout) rootView.findViewById(R.id.ll_share_wechat);
        LinearLayout ll_share_wxcircle = (LinearLayout) rootView.findViewById(R.id.ll_share_wxcircle);
        LinearLayout ll_share_qzone = (LinearLayout) rootView.findViewById(R.id.ll_share_qzone);
        TextView tv_action_detail = (TextView) rootView.findViewById(R.id.tv_action_detail);
        // Opens the offer's link_url in LoanWebViewActivity with an empty title;
        // NoDoubleClickListener filters out quick repeat taps.
        tv_action_detail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(request.getActivity(), LoanWebViewActivity.class);
                intent.putExtra("title", "");
                if (type == 2) {
                    intent.putExtra("url", redPackageBean.getLink_url());
                } else if (type == 1) {
                    intent.putExtra("url", redPackageSlowBean.getLink_url());
                }
                request.startActivity(intent);
            }
        });
        // Each share button hides the share bar first and then calls doShare with its platform and
        // this popup's type.
        ll_share_qq.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_shareplat.setVisibility(View.GONE);
                doShare(SHARE_MEDIA.QQ, type);
            }
        });
        ll_share_wechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_shareplat.setVisibility(View.GONE);
                doShare(SHARE_MEDIA.WEIXIN, type);
            }
        });

        ll_share_wxcircle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_shareplat.setVisibility(View.GONE);
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE, type);
            }
        });
        ll_share_qzone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_shareplat.setVisibility(View.GONE);
                doShare(SHARE_MEDIA.QZONE, type);
            }
        });

        // A tap on the image only opens the share bar, a tap on the root view only closes it, and
        // a tap on rl_content toggles it.
        iv_popup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (ll_shareplat.getVisibility() != View.VISIBLE) {
                    ll_shareplat.setAnimation(AnimationUtils.loadAnimation(request.getActivity(), R.anim.umeng_socialize_slide_in_from_bottom));
                    ll_shareplat.setVisibility(View.VISIBLE);
                }
            }
        });

        rootView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (ll_shareplat.getVisibility() == View.VISIBLE) {
                    ll_shareplat.setAnimation(AnimationUtils.loadAnimation(request.getActivity(), R.anim.umeng_socialize_slide_out_from_bottom));
                    ll_shareplat.setVisibility(View.GONE);
                }
            }
        });

        View iv_close = rootView.findViewById(R.id.iv_close);
        // parentView is newly inflated and never attached; it serves only as the anchor for
        // showAtLocation, and with Gravity.CENTER and offsets 0, 0 the popup is centred in the
        // window.
        View parentView = inflator.inflate(R.layout.fragment_lend_maintext, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        if (popupWindow != null) {
            // The dim to alpha 0.5 is set before the popup shows, and only the dismiss listener
            // sets alpha back to 1. Every way of dismissing, whether the close button or
            // showBenefitSuccessByTag, therefore restores the window.
            WindowManager.LayoutParams lp = request.getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            request.getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams lp = request.getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    request.getActivity().getWindow().setAttributes(lp);
                }
            });
        }
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // The close button dismisses the popup only if it is still showing.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Closing the offer leaves its small icon, whose tap opens it again.
                showSmallIcon(type);
            }
        });

        ViewTreeObserver viewTreeObserver = rl_content.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // On a screen 1080 px wide, the width becomes (int)(1080 / 1.8) = 600. The height
                // comes from rl_content's current width, so once that width is 600 the height is
                // (int)(600 / 473 * 510) = 646. The size settles after that pass, because the
                // early return then stops any further change.
                int adjustWidth = (int) (ConvertUtil.getScreenWidth(request.getActivity()) / 1.8f);
                // 计算出原图宽度：高度=按屏幕的宽度和原图的比，按这个比变换图片的高度
                int adjustHeight = (int) (rl_content.getWidth() / 473f * 510f);

                RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                if (relLayoutParams.width == adjustWidth && relLayoutParams.height == adjustHeight) return;
                relLayoutParams.width = adjustWidth;
                relLayoutParams.height = adjustHeight;
                rl_content.setLayoutParams(relLayoutParams);
            }
        };
        // This runs on every layout pass of rl_content, so the size tracks later width changes; an
        // unchanged size is not set again, which would lay out once more.
        viewTreeObserver.addOnGlobalLayoutListener(listener);

        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_shareplat.getVisibility() == View.VISIBLE) {
                    ll_shareplat.setAnimation(AnimationUtils.loadAnimation(request.getActivity(), R.anim.umeng_socialize_slide_out_from_bottom));
                    ll_shareplat.setVisibility(View.GONE);
                } else {
                    ll_shareplat.setAnimation(AnimationUtils.loadAnimation(request.getActivity(), R.anim.umeng_socialize_slide_in_from_bottom));
                    ll_shareplat.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * QQ and QZONE both need the client checked with SHARE_MEDIA.QQ, and WEIXIN and WEIXIN_CIRCLE
     * need the one checked with SHARE_MEDIA.WEIXIN. If that client is missing, a toast is shown
     * and nothing is shared.
     */
    private void doShare(SHARE_MEDIA media, int type) {

        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            if (!UMShareAPI.get(request.getActivity()).isInstall(request.getActivity(), SHARE_MEDIA.QQ)) {
                request.showToast("请安装QQ客户端");
                return;
            }
        }
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!UMShareAPI.get(request.getActivity()).isInstall(request.getActivity(), SHARE_MEDIA.WEIXIN)) {
                request.showToast("请安装微信客户端");
                return;
            }
        }

        // The offer of this type and its share block must both exist, or the method returns
        // without a message. A type other than 1 or 2 does nothing.
        if (type == 2) {
            if (redPackageBean == null) {
                return;
            }
            if (redPackageBean.getShare() == null) {
                return;
            }

            // The share title, body, logo and URL all come from the offer's share block.
            ShareImageBean shareImageBean = new ShareImageBean();
            shareImageBean.setTitle(redPackageBean.getShare().getShare_title());
            shareImageBean.setText(redPackageBean.getShare().getShare_body());
            shareImageBean.setImage(redPackageBean.getShare().getShare_logo());
            shareImageBean.setTargetUrl(redPackageBean.getShare().getShare_url());

            ShareUtil shareUtil = new ShareUtil(request.getActivity());
            // The type-2 listener is used so that a finished share reports redPackageBean's id
            // with type 2.
            shareUtil.doShare(media, shareImageBean, umJuShareListener);
        } else if (type == 1) {
            if (redPackageSlowBean == null) {
                return;
            }
            if (redPackageSlowBean.getShare() == null) {
                return;
            }

            ShareImageBean shareImageBean = new ShareImageBean();
            shareImageBean.setTitle(redPackageSlowBean.getShare().getShare_title());
            shareImageBean.setText(redPackageSlowBean.getShare().getShare_body());
            shareImageBean.setImage(redPackageSlowBean.getShare().getShare_logo());
            shareImageBean.setTargetUrl(redPackageSlowBean.getShare().getShare_url());

            ShareUtil shareUtil = new ShareUtil(request.getActivity());
            // The type-1 listener reports redPackageSlowBean's id with type 1.
            shareUtil.doShare(media, shareImageBean, umSlowShareListener);
        }


    }

    /**
     * When a share succeeds, this reports the packet id with type 1 to the server, and shows the
     * success popup once the server has recorded it. A failed report only shows its message.
     */
    private UMShareListener umSlowShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            request.showToast("分享成功");
            UpdateRedPackageRequestBean updateRedPackage = new UpdateRedPackageRequestBean();
            updateRedPackage.setPack_id(redPackageSlowBean.getId());
            updateRedPackage.setType(1);
            HttpApi.notice().updateRedPacketInfo(request.getActivity(), updateRedPackage, new HttpCallback<String>() {

                @Override
                public void onSuccess(int code, String message, String data) {
                    showBenefitSuccessByTag(1);
                }

                @Override
                public void onFailed(HttpError error) {
                    request.showToast(error.getErrMessage());
                }

            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            request.showToast("分享失败");
        }

        // A cancelled share shows nothing and leaves the offer popup as it is.
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * Works like umSlowShareListener for the type-2 offer: it reads redPackageBean's id when the
     * share finishes, reports type 2, and shows the type-2 success popup once the server accepts
     * it.
     */
    private UMShareListener umJuShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            request.showToast("分享成功");
            UpdateRedPackageRequestBean updateRedPackage = new UpdateRedPackageRequestBean();
            updateRedPackage.setPack_id(redPackageBean.getId());
            updateRedPackage.setType(2);
            HttpApi.notice().updateRedPacketInfo(request.getActivity(), updateRedPackage, new HttpCallback<String>() {

                @Override
                public void onSuccess(int code, String message, String data) {
                    showBenefitSuccessByTag(2);
                }

                @Override
                public void onFailed(HttpError error) {
                    request.showToast(error.getErrMessage());
                }

            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            request.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Hides the icon and closes the offer popup, then shows a success popup with the amount
     * prefixed by "¥ " and the subtitle of the offer of this type.
     */
    private void showBenefitSuccessByTag(final int type) {

        iv_redpackage.setVisibility(View.GONE);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The method returns only when neither offer remains, and by then the icon is hidden and
        // the offer popup is closed.
        if (redPackageBean == null && redPackageSlowBean == null) {
            return;
        }


        LayoutInflater inflator = LayoutInflater.from(request.getActivity());
        View rootView = inflator.inflate(R.layout.fragment_lend_popup_success, null);

        TextView tv_subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        TextView tv_amountsuccess = (TextView) rootView.findViewById(R.id.tv_amount);
        View parentView = inflator.inflate(R.layout.fragment_lend_maintext, null);
        ImageView iv_benefitbtn = (ImageView) rootView.findViewById(R.id.iv_benefitbtn);
        if (type == 2) {
            tv_amountsuccess.setText("¥ " + redPackageBean.getAmount());
            tv_subtitle.setText(redPackageBean.getSub_title());
        } else if (type == 1) {
            tv_amountsuccess.setText("¥ " + redPackageSlowBean.getAmount());
            tv_subtitle.setText(redPackageSlowBean.getSub_title());
        }

        // This uses the same dimming as the offer popup: alpha 0.5 while it shows, and 1 again in
        // its dismiss listener.
        pop_success = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_success.setAnimationStyle(R.style.popwin_anim_style);
        if (pop_success != null) {
            WindowManager.LayoutParams lp = request.getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            request.getActivity().getWindow().setAttributes(lp);
            pop_success.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams lp = request.getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    request.getActivity().getWindow().setAttributes(lp);
                }
            });
        }
        pop_success.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // The field is cleared only after its amount and subtitle have been copied into the text
        // views, so the popup still shows them.
        if (type == 2) {
            redPackageBean = null;
        } else if (type == 1) {
            redPackageSlowBean = null;
        }

        // The button dismisses the success popup, drops both popup references and starts
        // BenefitActivity directly on the activity.
        iv_benefitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop_success.isShowing()) {
                    pop_success.dismiss();
                    popupWindow = null;
                    pop_success = null;
                    Intent intent = new Intent(request.getActivity(), BenefitActivity.class);
                    request.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a success popup for the type-2 offer only, with the amount but no subtitle, animation
     * or dimming, and then clears redPackageBean. It returns after closing the offer popup and
     * hiding the icon if no type-2 offer remains.
     */
    private void showPopSuccess() {

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (iv_redpackage.getVisibility() == View.VISIBLE) {
            iv_redpackage.setVisibility(View.GONE);
        }
        if (redPackageBean == null) {
            return;
        }


        LayoutInflater inflator = LayoutInflater.from(request.getActivity());
        View rootView = inflator.inflate(R.layout.fragment_lend_popup_success, null);
        TextView tv_amountsuccess = (TextView) rootView.findViewById(R.id.tv_amount);
        View parentView = inflator.inflate(R.layout.fragment_lend_maintext, null);
        ImageView iv_benefitbtn = (ImageView) rootView.findViewById(R.id.iv_benefitbtn);
        tv_amountsuccess.setText("¥ " + redPackageBean.getAmount());

        pop_success = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_success.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        redPackageBean = null;

        iv_benefitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop_success.isShowing()) {
                    pop_success.dismiss();
                    Intent intent = new Intent(request.getActivity(), BenefitActivity.class);
                    request.getActivity().startActivity(intent);
                }
            }
        });
    }
}
