/*
 * Builds a centered coupon hint dialog from an inflated layout and fills its views from a
 * CashVoucherBean. The constructor captures the default display. builder() must run next, since it
 * inflates the layout, assigns every view field and creates the Dialog that setData(), show() and
 * dismiss() then use. Tapping the close image dismisses the dialog and the back key cancels it,
 * but touches outside it do not.
 */
package com.galvovo.mcc.coupon.repay_cash_voucher;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;

import me.grantland.widget.AutofitTextView;

public class RepayCashVoucherHintDialog {
    private AutofitTextView tv_coupon_name2;
    private AutofitTextView tv_vouchermoney;
    private TextView tv_main_title;
    private TextView tv_sub_title;
    private TextView tv_loan_amount;
    private TextView tv_loan_term;
    private TextView tv_time;
    private TextView tv_confirm;
    private TextView tv_symbol;
    private ImageView img_cloose;
    private KDLCImageView iv_card;
    private MainActivity mActivity;
    /**
     * Captured at construction; builder() subtracts 30dp from its width to get the dialog's
     * minimum width.
     */
    private Display display;
    /**
     * Null until builder() runs, which is why show() and dismiss() check it first.
     */
    private Dialog dialog;

    public RepayCashVoucherHintDialog(MainActivity context) {
        this.mActivity = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so it can be chained after the constructor; calling setData() before it would
     * fail on unassigned view fields.
     */
    public RepayCashVoucherHintDialog builder() {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.repayment_voucher_hint_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度减去30dp
        view.setMinimumWidth(display.getWidth() - ConvertUtil.dip2px(mActivity, 30));
        // 获取自定义Dialog布局中的控件
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_symbol = (TextView) view.findViewById(R.id.tv_symbol);
        tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
        tv_loan_amount = (TextView) view.findViewById(R.id.tv_loan_amount);
        tv_loan_term = (TextView) view.findViewById(R.id.tv_loan_term);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_vouchermoney = (AutofitTextView) view.findViewById(R.id.tv_vouchermoney);
        tv_coupon_name2 = (AutofitTextView) view.findViewById(R.id.tv_coupon_name2);
        iv_card = (KDLCImageView) view.findViewById(R.id.iv_card);
        img_cloose = (ImageView) view.findViewById(R.id.img_cloose);
        // Must come after the lookups above, because initClick() reads img_cloose.
        initClick();
        // 定义Dialog布局和参数
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        return this;
    }

    /** 绑定点中事件 **/
    public void initClick() {
        img_cloose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // dismiss() is guarded, so a tap after the dialog has closed does nothing.
                dismiss();
            }
        });
    }

    /**
     * A null bean returns at once and leaves every view as it was. Otherwise each text view is
     * overwritten, while the card image changes only when a non-blank value is given.
     */
    public void setData(final CashVoucherBean bean) {
        if (bean == null) return;
        if (!StringUtil.isBlank(bean.getColor())) {
            // The bean's color value is passed to the image loader as the card image source; a
            // blank value keeps whatever image was loaded before.
            MyApplication.getFrescoImageLoader().loadImage(bean.getColor(), iv_card);
        }
        // Use case "3" shows the numeric amount next to the visible currency symbol. Any other
        // value, null included, hides the symbol and shows the title text instead.
        if ("3".equals(bean.getUse_case())) {
            tv_vouchermoney.setText(bean.getAmount() + "");
            tv_symbol.setVisibility(View.VISIBLE);
        } else {
            tv_symbol.setVisibility(View.GONE);
            tv_vouchermoney.setText(bean.getTitle());
        }
        tv_coupon_name2.setText(bean.getCoupon_name2());
        tv_sub_title.setText(bean.getSub_title());
        tv_loan_term.setText(bean.getLoan_term());
        tv_time.setText(bean.getTime());
        tv_main_title.setText(bean.getMain_title());
        tv_loan_amount.setText(bean.getLoan_amount());
        // Local final copies let the one-shot layout listeners below refer to these views.
        final AutofitTextView vouchermoney = tv_vouchermoney;

        // After the next layout (once: setting the params lays out again), the width is set to the
        // measured text width plus 2px so the box hugs its text. For example, 57.8px truncates to
        // 57 and gives a width of 59. The parent must be a LinearLayout, or the cast fails.
        tv_vouchermoney.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vouchermoney.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = vouchermoney.getPaint();
                float len = paint.measureText(vouchermoney.getText().toString());
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) vouchermoney.getLayoutParams();
                para.width = (int) len + 2;
                vouchermoney.setLayoutParams(para);
            }
        });
        final AutofitTextView coupon_name = tv_coupon_name2;

        // Same sizing as above, applied to the coupon name; every setData() call registers a new
        // one-shot listener on each of the two views.
        tv_coupon_name2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coupon_name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = coupon_name.getPaint();
                float len = paint.measureText(coupon_name.getText().toString());
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) coupon_name.getLayoutParams();
                para.width = (int) len + 2;
                coupon_name.setLayoutParams(para);
            }
        });
    }


    /**
     * Shows only if builder() has created the dialog and it is not already visible, so repeated
     * calls show it once.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses only a created, visible dialog; calls before builder() or after closing do
     * nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
