/*
 * Builds a dialog that lists a set of strings and offers one button, which routes through
 * VRRequest with a web-view bean of type 14 and then closes the dialog. setSelectList must be
 * called before builder, because builder hands the list the adapter created in setSelectList.
 */
package com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.apply;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.utils.ViewUtil;

import java.util.List;

public class WithdrawalsApplyDialog extends Dialog {
   private Activity context;
   private ListView lv_apply_list;
   private WithdrawalsApplyAdapter adapter;
   private List<String> datas;

   public WithdrawalsApplyDialog(Activity context) {
      super(context, R.style.sweet_dialog);
      this.context = context;
   }

   public WithdrawalsApplyDialog setSelectList(List<String> list) {
      this.datas = list;
      this.adapter = new WithdrawalsApplyAdapter(context,list);
      return this;
   }

   public WithdrawalsApplyDialog builder() {
      // Taps outside the dialog do not close it.
      setCanceledOnTouchOutside(false);
      Window window = getWindow();
      window.setContentView(R.layout.coupon_cash_red_envelope_withdrawals_apply_dialog);
      // The dialog is 80% of the screen width; a 1080-pixel screen gives 864.
      final int width = (int) (ViewUtil.getScreenWidth(context)*0.8);
      findViewById(R.id.root).getLayoutParams().width = width;
      final ImageView titleImg = (ImageView) findViewById(R.id.coupon_red_envelope_apply_title);
      titleImg.post(new Runnable() {
         @Override
         public void run() {
            ViewGroup.LayoutParams lps = titleImg.getLayoutParams();
            // Keeps the title image at a 580:274 aspect ratio. Multiplying before dividing keeps
            // the fraction in integer math: 864 * 274 / 580 gives 408.
            lps.height = width * 274/580;
            titleImg.setLayoutParams(lps);
         }
      });
      findViewById(R.id.coupon_goto_wechat).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            WebViewJSBean data = new WebViewJSBean();
            data.setType("14");
            new VRRequest(data).setActivity(context).router();
            dismiss();
         }
      });
      lv_apply_list = (ListView) window.findViewById(R.id.coupon_red_envelope_apply_list);
      lv_apply_list.setAdapter(adapter);
      return this;
   }
}
