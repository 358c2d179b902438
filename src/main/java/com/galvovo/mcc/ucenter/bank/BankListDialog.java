/*
 * Builds a Dialog with an optional HTML tip line above a plain list of bank names. create inflates
 * the layout, fills the list through an ArrayAdapter and keeps the ListView, so getBanklist
 * returns null until create has run. The caller attaches its item listener to that list.
 */
package com.galvovo.mcc.ucenter.bank;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.cc.bank.BankItem;
import com.galvovo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行的对话框：列出银行名称和提示文字，点选由调用方通过getBanklist()处理
 */
public class BankListDialog {

    public static class Builder {
        private final Context context;
        private final List<BankItem> list;
        private final String tips;
        /**
         * Set only by create; each call to create replaces it with the list of the new dialog.
         */
        private ListView banklist;

        public Builder(Context context, List<BankItem> list, String tips) {
            this.context = context;
            this.list = list;
            this.tips = tips;
        }

        public Dialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.ucenter_bank_list_dialog, null);
            TextView tv_bank_tips = (TextView) view.findViewById(R.id.tv_bank_tips);
            // A blank tip hides the view instead of leaving an empty line.
            if (StringUtil.isBlank(tips)) {
                tv_bank_tips.setVisibility(View.GONE);
            } else {
                tv_bank_tips.setText(Html.fromHtml(tips));
            }
            List<String> names = new ArrayList<>();
            // Names keep the list's order, so a clicked position indexes back into the same
            // BankItem; a null list throws here.
            for (BankItem item : list) {
                names.add(item.getBank_name());
            }
            banklist = (ListView) view.findViewById(R.id.lv_bank_list);
            // Each name shows as plain text in a zshs_picker_item row.
            banklist.setAdapter(new ArrayAdapter<>(context, R.layout.zshs_picker_item, names));
            Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public ListView getBanklist() {
            return banklist;
        }
    }
}
