/*
 * Builds and shows a bottom-anchored share sheet holding a grid of platforms. Call order matters:
 * setDataList must run before builder so the grid receives the adapter, and builder must run
 * before show, which uses the dialog that builder creates. Picking a cell reaches the adapter's
 * select listener, which calls onShareEvent and then dismisses; the cancel text only dismisses.
 */
package com.galvovo.mcc.common.webview.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galvovo.mcc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

public class WebShareDialog {

    private Activity context;
    private Dialog dialog;
    private GridView gv_share_list;
    private Display display;
    private List<SHARE_MEDIA> datas;
    private WebShareAdapter adapter;
    /**
     * Read at click time, so setOnShareEvent may be called before or after setDataList.
     */
    ShareEvent onShareEvent;

    public WebShareDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept only to give the sheet the screen width in builder.
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public WebShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.webshare_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        gv_share_list = (GridView)view.findViewById(R.id.gv_share_list);
        // The adapter is null unless setDataList ran first; the height helper then returns early
        // and the grid stays empty.
        gv_share_list.setAdapter(adapter);
        setGridViewHeightBasedOnChildren(gv_share_list);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The back key does not close the sheet, but a touch outside it does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);

        // 设置Dialog在底部弹出的位置
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero offsets keep the window flush against the bottom edge set by the gravity.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        setCancel(view);

        return this;
    }

    private void setCancel(View view) {
        view.findViewById(R.id.share_cancel_txt)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    public WebShareDialog setDataList(List<SHARE_MEDIA> datas) {
        this.datas = datas;
        adapter = new WebShareAdapter(context, this.datas);
        // The share callback fires before the dismiss, so the listener runs while the dialog is
        // still open.
        adapter.setOnItemSelectEvent(new MyBaseAdapter.OnItemSelectEvent<SHARE_MEDIA>() {
            @Override
            public void selected(SHARE_MEDIA data, int pos) {
                if (onShareEvent != null) onShareEvent.onShare(data);
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Caps the grid at two rows, measuring only the first cell of each row and assuming three
     * columns. Example: 7 items give row starts 0, 3 and 6; with 100 px cells totalHeight is 300,
     * which exceeds 2*100, so the height becomes 200 and the third row must be scrolled to.
     */
    private static void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 每行显示的item个数
        int columns = 3;
        int rowHeight=0;
        int totalHeight = 0;
        // 累加每行首个子项的高度
        for (int i = 0; i < listAdapter.getCount(); i+=columns) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height
            // whatever the grid width is.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            // rowHeight comes from the first row only, so rows of other heights are capped by the
            // first row's size.
            if (i == 0) rowHeight = listItem.getMeasuredHeight();
        }

        // 获取GridView布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 高度最多为两行
        if (totalHeight > 2 * rowHeight) {
            params.height = 2 * rowHeight;
        } else {
            params.height = totalHeight;
        }
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The cast above needs the parent to supply MarginLayoutParams; the margins are raw
        // pixels.
        gridView.setLayoutParams(params);
    }

    public void show() {
        // dialog is created in builder, so calling show without builder throws a
        // NullPointerException.
        dialog.show();
    }

    public interface ShareEvent {
        void onShare(SHARE_MEDIA platform);
    }

    public WebShareDialog setOnShareEvent(ShareEvent onShareEvent) {
        this.onShareEvent = onShareEvent;
        return this;
    }
}
